/*
 * Registers the tickets feature's objects with Koin so they can be injected elsewhere: managers,
 * APIs, repositories, response mappers, parsers, migrations, reducers, navigation directions and
 * view models. Definitions fill their constructor arguments through get(), so a lookup walks the
 * dependency chain, for example from a view model to managers, then to repositories, APIs,
 * qualified clients and mappers. Definitions declared with single are built on first request and
 * then reused by the container, while factory definitions are rebuilt on every lookup. Some view
 * models also take caller-supplied parameters, and three definitions come from methods on a
 * Tickets instance rather than from a constructor.
 */
@file:JvmName("TicketsGencom_axs_sdk_ticketsKt")

package org.koin.ksp.generated

import androidx.work.WorkManager

import com.belrelia.sdk.api.ApiResponseMapper
import com.belrelia.sdk.api.BaseRepository
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.auth.managers.BaseAuthorizedManager
import com.belrelia.sdk.auth.providers.SignInTracker
import com.belrelia.sdk.auth.providers.SignOutTracker
import com.belrelia.sdk.events.managers.OrderProvider
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.migrations.Migration
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.tickets.Tickets
import com.belrelia.sdk.tickets.analytics.OrderDetailsAnalytics
import com.belrelia.sdk.tickets.analytics.PaymentAnalytics
import com.belrelia.sdk.tickets.analytics.SellAnalytics
import com.belrelia.sdk.tickets.analytics.TransferAnalytics
import com.belrelia.sdk.tickets.analytics.YourEventsAnalytics
import com.belrelia.sdk.tickets.api.OrderHistoryRepository
import com.belrelia.sdk.tickets.api.conversion.TicketsConversionApi
import com.belrelia.sdk.tickets.api.conversion.TicketsConversionRepository
import com.belrelia.sdk.tickets.api.history.OrderHistoryApi
import com.belrelia.sdk.tickets.api.history.StringProvider
import com.belrelia.sdk.tickets.api.history.mappers.BillingInfoMapper
import com.belrelia.sdk.tickets.api.history.mappers.DateMapper
import com.belrelia.sdk.tickets.api.history.mappers.EventMapper
import com.belrelia.sdk.tickets.api.history.mappers.ForwardInformationMapper
import com.belrelia.sdk.tickets.api.history.mappers.ListingMapper
import com.belrelia.sdk.tickets.api.history.mappers.OrderHistoryMapper
import com.belrelia.sdk.tickets.api.history.mappers.OrderMapper
import com.belrelia.sdk.tickets.api.history.mappers.RefundMapper
import com.belrelia.sdk.tickets.api.history.mappers.RelatedMediaMapper
import com.belrelia.sdk.tickets.api.history.mappers.SafetyIconMapper
import com.belrelia.sdk.tickets.api.history.mappers.SeatMapper
import com.belrelia.sdk.tickets.api.history.mappers.TaxMapper
import com.belrelia.sdk.tickets.api.history.mappers.VenueMapper
import com.belrelia.sdk.tickets.api.listing.ListingApiParser
import com.belrelia.sdk.tickets.api.listing.ResaleApi
import com.belrelia.sdk.tickets.api.listing.ResaleRepository
import com.belrelia.sdk.tickets.api.purchased.PurchasedOrdersApi
import com.belrelia.sdk.tickets.api.purchased.mappers.PurchasedOrderMapper
import com.belrelia.sdk.tickets.api.purchased.mappers.PurchasedOrdersMapper
import com.belrelia.sdk.tickets.api.tickets.TicketsApi
import com.belrelia.sdk.tickets.api.tickets.TicketsRepository
import com.belrelia.sdk.tickets.api.transfers.TransfersApi
import com.belrelia.sdk.tickets.api.transfers.TransfersApiParser
import com.belrelia.sdk.tickets.api.transfers.TransfersRepository
import com.belrelia.sdk.tickets.api.wallet.GoogleWalletApi
import com.belrelia.sdk.tickets.barcode.BarcodeGenerator
import com.belrelia.sdk.tickets.barcode.MobileIdDataGenerator
import com.belrelia.sdk.tickets.cache.CacheManager
import com.belrelia.sdk.tickets.managers.AccountCovidManager
import com.belrelia.sdk.tickets.managers.BarcodeManager
import com.belrelia.sdk.tickets.managers.BarcodeUpdateManager
import com.belrelia.sdk.tickets.managers.BrandingManager
import com.belrelia.sdk.tickets.managers.ConversionManager
import com.belrelia.sdk.tickets.managers.DayOfEventManager
import com.belrelia.sdk.tickets.managers.MobileIdTicketsManager
import com.belrelia.sdk.tickets.managers.MobileIdUserManager
import com.belrelia.sdk.tickets.managers.OrderDetailsManager
import com.belrelia.sdk.tickets.managers.OrderHistoryBackgroundUpdatesManager
import com.belrelia.sdk.tickets.managers.OrderPatcher
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.PendingTransferManagerStub
import com.belrelia.sdk.tickets.managers.PendingTransfersManager
import com.belrelia.sdk.tickets.managers.RefundManager
import com.belrelia.sdk.tickets.managers.ResaleManager
import com.belrelia.sdk.tickets.managers.SellDetailsManager
import com.belrelia.sdk.tickets.managers.TicketUpgradeManager
import com.belrelia.sdk.tickets.managers.TicketsCovidManager
import com.belrelia.sdk.tickets.managers.TicketsManager
import com.belrelia.sdk.tickets.managers.TransferClaimManager
import com.belrelia.sdk.tickets.managers.TransferClaimManagerStub
import com.belrelia.sdk.tickets.managers.TransferDetailsManager
import com.belrelia.sdk.tickets.managers.TransfersManager
import com.belrelia.sdk.tickets.managers.UpcomingOrderProvider
import com.belrelia.sdk.tickets.migrations.EncryptedOrdersMigration
import com.belrelia.sdk.tickets.migrations.Migration60
import com.belrelia.sdk.tickets.migrations.Migration64
import com.belrelia.sdk.tickets.notifications.schedulers.DayOfEventNotificationScheduler
import com.belrelia.sdk.tickets.ui.YourEventsDirections
import com.belrelia.sdk.tickets.ui.YourEventsMenuProvider
import com.belrelia.sdk.tickets.ui.YourEventsViewModel
import com.belrelia.sdk.tickets.ui.mobileid.MobileIdBarcodeViewModel
import com.belrelia.sdk.tickets.ui.order.OrderDetailsDirections
import com.belrelia.sdk.tickets.ui.order.OrderDetailsViewModel
import com.belrelia.sdk.tickets.ui.order.donate.DonateViewModel
import com.belrelia.sdk.tickets.ui.order.refund.RefundViewModel
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsViewModel
import com.belrelia.sdk.tickets.ui.order.sell.details.ListingDetailsViewModel
import com.belrelia.sdk.tickets.ui.order.sell.success.SellSuccessViewModel
import com.belrelia.sdk.tickets.ui.order.sell.success.ViewActiveListingsHandler
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsViewModel
import com.belrelia.sdk.tickets.ui.order.transfer.details.eticket.TransferEticketDetailsViewModel
import com.belrelia.sdk.tickets.ui.order.transfer.details.flash.TransferFlashDetailsViewModel
import com.belrelia.sdk.tickets.ui.order.transfer.success.TransferSuccessViewModel
import com.belrelia.sdk.tickets.ui.order.upgrade.UpgradeOrderViewModel
import com.belrelia.sdk.tickets.ui.order.wallet.WalletExplanationViewModel
import com.belrelia.sdk.tickets.ui.reducers.BannersReducer
import com.belrelia.sdk.tickets.ui.reducers.EventsReducer
import com.belrelia.sdk.tickets.ui.reducers.OfflineBarcodeReducer
import com.belrelia.sdk.tickets.ui.reducers.UserReducer
import com.belrelia.sdk.tickets.ui.upcoming.UpcomingEventViewModel
import com.belrelia.sdk.tickets.utils.contacts.ContactProvider
import com.belrelia.sdk.ui.navigation.NavDirections

import kotlin.reflect.KClass

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * The getter runs module { } on every read, so each access yields a fresh Module object with its
 * own Tickets instance; load the result once rather than reading the property repeatedly and
 * expecting the same object.
 */
public val com_belrelia_sdk_tickets_Tickets: Module
    get() = module {
        // one shared instance serves all of the module's provider methods
        val moduleInstance = Tickets()

        // Declared single, so cache() runs once, on the first request for CacheManager, and its
        // three arguments are resolved at that moment; later requests get that same cache.
        single<CacheManager>() { moduleInstance.cache(get(), get(), get())
        }.bind(CacheManager::class)

        // Declared factory, so every injection of WorkManager calls workManager() again instead of
        // keeping a reference in the container.
        factory<WorkManager>() { moduleInstance.workManager(get()) }.bind(WorkManager::class)

        // A new menu provider is produced for each request, with its four dependencies resolved
        // from the container at that time.
        factory<YourEventsMenuProvider>() { moduleInstance.yourEventsMenuProvider(get(), get(), get(), get())
        }.bind(YourEventsMenuProvider::class)

        // The BaseManager binding adds a secondary type, so this singleton is also found by
        // lookups for BaseManager, alongside the other managers bound to it below.
        single<ConversionManager>() { ConversionManager(get())
        }.bind(BaseManager::class)

        single<DayOfEventManager>() { DayOfEventManager(get(), get(), get(), get(), get())
        }

        single<MobileIdUserManager>() { MobileIdUserManager(get(), get(), get())
        }

        single<OrderHistoryBackgroundUpdatesManager>() { OrderHistoryBackgroundUpdatesManager(get())
        }

        // One OrdersManager instance answers requests for its own type and for BaseManager,
        // SignInTracker and SignOutTracker, so sign-in and sign-out callbacks reach the same
        // object whose orders the rest of the module reads.
        single<OrdersManager>() { OrdersManager(get(), get(), get(), get())
        }.binds(arrayOf<KClass<*>>(BaseManager::class, SignInTracker::class, SignOutTracker::class))

        // Anything asking for PendingTransfersManager receives this no-argument singleton;
        // changing which class serves that type means changing this definition.
        single<PendingTransferManagerStub>() { PendingTransferManagerStub()
        }.bind(PendingTransfersManager::class)

        single<RefundManager>() { RefundManager(get(), get(), get(), get())
        }.bind(BaseManager::class)

        // Nine dependencies are resolved when the singleton is first built; if any of them is
        // missing from the container, creation fails at that first request rather than at startup.
        single<ResaleManager>() { ResaleManager(get(), get(), get(), get(), get(), get(), get(), get(), get())
        }.bind(BaseAuthorizedManager::class)

        single<TicketUpgradeManager>() { TicketUpgradeManager(get(), get(), get(), get(), get())
        }.bind(BaseManager::class)

        single<TicketsCovidManager>() { TicketsCovidManager(get(), get())
        }

        single<TicketsManager>() { TicketsManager(get(), get(), get(), get(), get(), get(), get(), get())
        }.bind(BaseAuthorizedManager::class)

        // Requests for TransferClaimManager are served by this one argument-free instance.
        single<TransferClaimManagerStub>() { TransferClaimManagerStub()
        }.bind(TransferClaimManager::class)

        single<TransfersManager>() { TransfersManager(get())
        }.bind(BaseManager::class)

        // Bound to OrderProvider, so consumers that ask only for OrderProvider get this singleton
        // without depending on its concrete class.
        single<UpcomingOrderProvider>() { UpcomingOrderProvider(get(), get())
        }.bind(OrderProvider::class)

        // Shares the SignOutTracker secondary type with OrdersManager, so a lookup of
        // SignOutTracker can match either definition.
        single<DayOfEventNotificationScheduler>() { DayOfEventNotificationScheduler()
        }.bind(SignOutTracker::class)

        single<ViewActiveListingsHandler>() { ViewActiveListingsHandler()
        }

        // The analytics helpers are factories, so each consumer gets its own instance rather than
        // sharing one.
        factory<OrderDetailsAnalytics>() { OrderDetailsAnalytics(get(), get(), get(), get(), get()) }

        factory<PaymentAnalytics>() { PaymentAnalytics(get(), get()) }

        factory<SellAnalytics>() { SellAnalytics(get()) }

        factory<TransferAnalytics>() { TransferAnalytics(get(), get()) }

        factory<YourEventsAnalytics>() { YourEventsAnalytics(get(), get()) }

        // The BaseRepository binding lets this repository also be looked up through that type; it
        // is still built anew for each lookup.
        factory<OrderHistoryRepository>() { OrderHistoryRepository(get(), get(), get(), get(), get()) }.bind(BaseRepository::class)

        // named("UnifiedAccounts") selects the definition registered under that qualifier for the
        // second argument; an unqualified get() for that argument would look for an unqualified
        // definition instead, so the qualifier must stay in this position.
        factory<TicketsConversionApi>() { TicketsConversionApi(get(), get(named("UnifiedAccounts")), get(), get()) }

        factory<TicketsConversionRepository>() { TicketsConversionRepository(get()) }

        factory<OrderHistoryApi>() { OrderHistoryApi(get(), get(), get(named("UnifiedAccounts")), get(), get(), get()) }

        factory<StringProvider>() { StringProvider(get()) }

        // Each mapper in this group is also registered under ApiResponseMapper as a secondary
        // type, so a lookup of all ApiResponseMapper instances can include every one of them.
        factory<BillingInfoMapper>() { BillingInfoMapper() }.bind(ApiResponseMapper::class)

        factory<DateMapper>() { DateMapper() }.bind(ApiResponseMapper::class)

        factory<EventMapper>() { EventMapper(get(), get(), get()) }.bind(ApiResponseMapper::class)

        factory<ForwardInformationMapper>() { ForwardInformationMapper() }.bind(ApiResponseMapper::class)

        factory<ListingMapper>() { ListingMapper(get()) }.bind(ApiResponseMapper::class)

        factory<OrderHistoryMapper>() { OrderHistoryMapper(get(), get()) }.bind(ApiResponseMapper::class)

        // OrderMapper takes seven dependencies, each resolved by its declared parameter type; each
        // OrderMapper instance gets freshly built copies of any factory-declared dependencies.
        factory<OrderMapper>() { OrderMapper(get(), get(), get(), get(), get(), get(), get()) }.bind(ApiResponseMapper::class)

        factory<RefundMapper>() { RefundMapper(get()) }.bind(ApiResponseMapper::class)

        factory<RelatedMediaMapper>() { RelatedMediaMapper() }.bind(ApiResponseMapper::class)

        factory<SafetyIconMapper>() { SafetyIconMapper() }.bind(ApiResponseMapper::class)

        factory<SeatMapper>() { SeatMapper(get(), get(), get(), get()) }.bind(ApiResponseMapper::class)

        factory<TaxMapper>() { TaxMapper() }.bind(ApiResponseMapper::class)

        factory<VenueMapper>() { VenueMapper() }.bind(ApiResponseMapper::class)

        // The "Listing" qualifier is what ResaleApi uses to pick this parser; the JsonParser
        // binding keeps that qualifier, so asking for a JsonParser named "Listing" resolves here
        // too.
        factory<ListingApiParser>(qualifier = named("Listing")) { ListingApiParser() }.bind(JsonParser::class)

        // The arguments are positional: the first is the "UnifiedAccounts" client and the last is
        // the "Listing" parser defined above, so reordering them breaks the match with the
        // constructor.
        factory<ResaleApi>() { ResaleApi(get(named("UnifiedAccounts")), get(), get(),
            get(named("Listing"))) }

        factory<ResaleRepository>() { ResaleRepository(get()) }

        factory<PurchasedOrdersApi>() { PurchasedOrdersApi(get(), get(named("UnifiedAccounts")), get(), get()) }

        factory<PurchasedOrderMapper>() { PurchasedOrderMapper(get(), get(), get(), get(), get()) }.bind(ApiResponseMapper::class)

        factory<PurchasedOrdersMapper>() { PurchasedOrdersMapper(get()) }.bind(ApiResponseMapper::class)

        // Four differently qualified dependencies ("Dotcom", "UnifiedAccounts", "Web",
        // "UnifiedSockets") sit between unqualified ones, and each qualifier must line up with the
        // constructor parameter it feeds.
        factory<TicketsApi>() { TicketsApi(get(), get(),
            get(named("Dotcom")), get(named("UnifiedAccounts")),
            get(named("Web")), get(named("UnifiedSockets")),
            get()) }

        factory<TicketsRepository>() { TicketsRepository(get(), get()) }

        // The final argument is the parser registered below under the "Transfers" qualifier; the
        // qualified lookup finds it even though its definition appears later, because resolution
        // happens when TransfersApi is requested, not when the module is declared.
        factory<TransfersApi>() { TransfersApi(get(), get(),
            get(named("Dotcom")), get(named("UnifiedAccounts")),
            get(), get(named("Transfers"))) }

        // Registered under the "Transfers" qualifier with JsonParser as a secondary type, so only
        // lookups naming "Transfers" match it.
        factory<TransfersApiParser>(qualifier = named("Transfers")) { TransfersApiParser(get()) }.bind(JsonParser::class)

        factory<TransfersRepository>() { TransfersRepository(get()) }

        factory<GoogleWalletApi>() { GoogleWalletApi(get(), get(named("UnifiedAccounts")), get(), get()) }

        factory<BarcodeGenerator>() { BarcodeGenerator(get()) }

        factory<MobileIdDataGenerator>() { MobileIdDataGenerator() }

        factory<AccountCovidManager>() { AccountCovidManager(get(), get()) }

        factory<BarcodeManager>() { BarcodeManager(get(), get(), get()) }

        factory<BarcodeUpdateManager>() { BarcodeUpdateManager(get(), get(), get()) }

        factory<BrandingManager>() { BrandingManager(get()) }

        factory<MobileIdTicketsManager>() { MobileIdTicketsManager(get(), get(), get()) }

        factory<OrderDetailsManager>() { OrderDetailsManager(get(), get(), get(), get()) }

        factory<OrderPatcher>() { OrderPatcher(get()) }

        // The last argument uses getOrNull(), so when no matching definition is loaded the manager
        // receives null instead of resolution failing.
        factory<SellDetailsManager>() { SellDetailsManager(get(), get(), get(), get(), get(), get(), get(), getOrNull()) }

        // As with SellDetailsManager, the final dependency is optional and becomes null when the
        // container has no definition for it.
        factory<TransferDetailsManager>() { TransferDetailsManager(get(), get(), get(), get(), getOrNull()) }

        // The three migrations share the Migration secondary type, so code that gathers Migration
        // instances can pick up each of them.
        factory<EncryptedOrdersMigration>() { EncryptedOrdersMigration(get()) }.bind(Migration::class)

        factory<Migration60>() { Migration60(get()) }.bind(Migration::class)

        factory<Migration64>() { Migration64(get()) }.bind(Migration::class)

        // Both direction classes are also bound to NavDirections, so either can be resolved
        // through that common type.
        factory<YourEventsDirections>() { YourEventsDirections(get()) }.bind(NavDirections::class)

        factory<OrderDetailsDirections>() { OrderDetailsDirections(get(), get()) }.bind(NavDirections::class)

        factory<BannersReducer>() { BannersReducer(get(), get(), get(), get(), get(), get(), get()) }

        factory<EventsReducer>() { EventsReducer(get(), get(), get(), get(), get(), get(), get(), get()) }

        factory<OfflineBarcodeReducer>() { OfflineBarcodeReducer(get(), get(), get(), get()) }

        factory<UserReducer>() { UserReducer(get(), get()) }

        factory<ContactProvider>() { ContactProvider(get(), get()) }

        // Thirteen dependencies are resolved on each creation; because this is a factory, every
        // lookup builds a new view model with new instances of any factory-declared dependencies.
        factory<YourEventsViewModel>() { YourEventsViewModel(get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get()) }

        factory<MobileIdBarcodeViewModel>() { MobileIdBarcodeViewModel(get(), get(), get(), get(), get(), get(), get()) }

        // The four destructured values come from the caller's parametersOf(...) in exactly this
        // order (a String followed by three Booleans); a different count or type order fails when
        // the parameters are read, before the constructor runs.
        factory<OrderDetailsViewModel>() { (orderId: String, firstFlag: Boolean, secondFlag: Boolean, thirdFlag: Boolean) ->
            OrderDetailsViewModel(orderId, firstFlag, secondFlag, thirdFlag,
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }

        // Callers must pass the order id as the single parameter; the remaining arguments come
        // from the container.
        factory<DonateViewModel>() { (orderId: String) -> DonateViewModel(orderId, get(), get(), get(), get()) }

        factory<RefundViewModel>() { (orderId: String) -> RefundViewModel(orderId, get(), get(), get(), get()) }

        factory<SellTicketsViewModel>() { (orderId: String) -> SellTicketsViewModel(orderId,
            get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get()) }

        // Takes two String parameters, order id first and item id second; since both are Strings,
        // swapping them at the call site would not fail resolution but would pass the values into
        // the wrong positions.
        factory<ListingDetailsViewModel>() { (orderId: String, itemId: String) -> ListingDetailsViewModel(orderId, itemId,
            get(), get(), get(), get(), get()) }

        factory<SellSuccessViewModel>() { (orderId: String) -> SellSuccessViewModel(orderId, get()) }

        factory<TransferTicketsViewModel>() { (orderId: String) -> TransferTicketsViewModel(orderId,
            get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get()) }

        // Same two-String parameter order as ListingDetailsViewModel, with one container-resolved
        // dependency.
        factory<TransferEticketDetailsViewModel>() { (orderId: String, itemId: String) -> TransferEticketDetailsViewModel(orderId, itemId,
            get()) }

        factory<TransferFlashDetailsViewModel>() { (orderId: String, itemId: String) -> TransferFlashDetailsViewModel(orderId, itemId,
            get(), get(), get(), get()) }

        // Four caller values are expected in order: order id String, a Boolean, an Int count and
        // the transfer recipient; for example parametersOf(id, true, 2, recipient) fills them
        // positionally before three dependencies are resolved.
        factory<TransferSuccessViewModel>() { (orderId: String, flag: Boolean, count: Int, recipient: AXSTransferRecipient) ->
            TransferSuccessViewModel(orderId, flag, count, recipient,
                get(), get(), get()) }

        factory<UpgradeOrderViewModel>() { (orderId: String) -> UpgradeOrderViewModel(orderId, get()) }

        factory<WalletExplanationViewModel>() { (orderId: String) -> WalletExplanationViewModel(orderId,
            get(), get(), get()) }

        // Unlike the other order screens, this view model takes no caller parameters and is built
        // only from two container dependencies.
        factory<UpcomingEventViewModel>() { UpcomingEventViewModel(get(), get()) }
    }

/**
 * The receiver is not used: reading module on any Tickets value returns the shared top-level
 * property, which itself builds a new Module with a separate Tickets instance on each read.
 */
public val Tickets.module: Module
    get() = com_belrelia_sdk_tickets_Tickets
