/*
 * Declares the Koin module for the resale feature, which Resale.module exposes. Most entries are
 * factories, so each lookup builds a new object. Only ViewActiveListingsResaleHandler is a
 * singleton. The two reducers and ResaleAnalytics feed ResaleViewModel. ListingsViewModel needs a
 * Boolean from the caller. The other managers and providers it asks for must come from other
 * modules loaded into the same Koin context.
 */
package org.koin.ksp.generated

import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.auth.managers.FlashAccountsManager
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.ui.base.authorized.AxsAuthorizationEntryHandler
import com.belrelia.sdk.managers.AppInfoManager
import com.belrelia.sdk.payments.managers.Form1099Manager
import com.belrelia.sdk.payments.managers.Form1099UrlsProvider
import com.belrelia.sdk.payments.managers.PaymentsManager
import com.belrelia.sdk.payments.managers.PayoutsManager
import com.belrelia.sdk.resale.Resale
import com.belrelia.sdk.resale.analytics.ResaleAnalytics
import com.belrelia.sdk.resale.handlers.ViewActiveListingsResaleHandler
import com.belrelia.sdk.resale.ui.ResaleDirections
import com.belrelia.sdk.resale.ui.ResaleViewModel
import com.belrelia.sdk.resale.ui.listings.ListingsViewModel
import com.belrelia.sdk.resale.ui.reducers.ResaleReducer
import com.belrelia.sdk.resale.ui.reducers.UserReducer
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.ResaleManager
import com.belrelia.sdk.tickets.ui.order.sell.success.ViewActiveListingsHandler
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.managers.NotificationsCountProvider
import com.belrelia.sdk.ui.navigation.AppNavDirections
import com.belrelia.sdk.ui.providers.LocationProvider
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

public val com_belrelia_sdk_resale_Resale: Module get() = module {
	// Bound to ViewActiveListingsHandler, so code that asks for that interface gets this resale
	// handler, and the same instance each time.
	single { ViewActiveListingsResaleHandler() }  bind ViewActiveListingsHandler::class
	factory {
		ResaleAnalytics(
			get<AnalyticsProvider>(),
			get<LocationProvider>(),
			get<ProfileManager>(),
		)
	}
	// Bound to AppNavDirections, so resolving that type returns a ResaleDirections.
	factory { ResaleDirections(
			get<AppInfoManager>(),
		) }  bind AppNavDirections::class
	// A factory, so each ResaleViewModel gets its own reducer rather than sharing one.
	factory {
		ResaleReducer(
			get<ResaleManager>(),
			get<OrdersManager>(),
		)
	}
	factory {
		// the sixth constructor parameter keeps its default value
		UserReducer(
			get<ProfileManager>(),
			get<NotificationsCountProvider>(),
			get<FlashAccountsManager>(),
			get<PayoutsManager>(),
			get<PaymentsManager>(),
			form1099UrlsProvider = get<Form1099UrlsProvider>(),
		)
	}
	// Registered through viewModel, so Koin ties each instance to the Android ViewModel lifecycle.
	// The UserReducer, ResaleReducer and ResaleAnalytics passed in are new per creation because
	// they are factories.
	viewModel {
		ResaleViewModel(
			get<AxsAuthorizationEntryHandler>(),
			get<ProfileManager>(),
			get<UserReducer>(),
			get<ResaleReducer>(),
			get<OrdersManager>(),
			get<Form1099Manager>(),
			get<Form1099UrlsProvider>(),
			get<ResaleAnalytics>(),
			get<AsyncLoader>(),
		)
	}
	// p0 is not looked up in Koin. The caller must pass a Boolean through parametersOf, and it
	// becomes the second constructor argument.
	viewModel { (p0: Boolean) -> ListingsViewModel(
			get<AxsAuthorizationEntryHandler>(),
			p0,
			get<MessageQueue>(),
			get<AsyncLoader>(),
			get<OrdersManager>(),
			get<ResaleManager>(),
		) }
}

/**
 * Extension property on Resale that hands back the module above, rebuilt on each read.
 */
public val Resale.module: Module get() = com_belrelia_sdk_resale_Resale
