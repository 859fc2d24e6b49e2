/*
 * Builds a dependency-injection module for the payments SDK that registers its analytics,
 * managers, validators, API clients, JSON parsers, repositories and view models. Managers,
 * validators and the analytics provider are singletons that live as long as the container. API
 * clients, parsers, repositories and handlers are built fresh on each lookup. API clients find
 * host resolvers and parsers by qualifier name, so each name they request must match a definition
 * that registers it.
 */
package org.koin.ksp.generated

import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.auth.managers.AuthSecurityManager
import com.belrelia.sdk.auth.managers.BaseAuthorizedManager
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.auth.providers.SignInTracker
import com.belrelia.sdk.auth.providers.SignOutTracker
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.payments.Payments
import com.belrelia.sdk.payments.analytics.PaymentAnalytics
import com.belrelia.sdk.payments.analytics.PayoutAccountAnalytics
import com.belrelia.sdk.payments.analytics.PayoutAnalytics
import com.belrelia.sdk.payments.analytics.PayoutAnalyticsProvider
import com.belrelia.sdk.payments.analytics.PayoutResaleAnalytics
import com.belrelia.sdk.payments.api.PaymentsApi
import com.belrelia.sdk.payments.api.PaymentsApiParser
import com.belrelia.sdk.payments.api.PaymentsRepository
import com.belrelia.sdk.payments.api.form1099.Form1099Api
import com.belrelia.sdk.payments.api.form1099.Form1099Repository
import com.belrelia.sdk.payments.api.hyperwallet.HyperwalletApi
import com.belrelia.sdk.payments.api.hyperwallet.HyperwalletApiParser
import com.belrelia.sdk.payments.api.hyperwallet.HyperwalletQueryProvider
import com.belrelia.sdk.payments.api.hyperwallet.HyperwalletRepository
import com.belrelia.sdk.payments.managers.BrainTreeManager
import com.belrelia.sdk.payments.managers.Form1099Manager
import com.belrelia.sdk.payments.managers.Form1099UrlsProvider
import com.belrelia.sdk.payments.managers.HyperwalletManager
import com.belrelia.sdk.payments.managers.PaymentsManager
import com.belrelia.sdk.payments.managers.PayoutsManager
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.payments.ui.payment.PaymentMethodsViewModel
import com.belrelia.sdk.payments.ui.payment.details.PaymentMethodDetailsHandler
import com.belrelia.sdk.payments.ui.payment.details.add.AddPaymentMethodViewModel
import com.belrelia.sdk.payments.ui.payment.details.edit.EditPaymentMethodViewModel
import com.belrelia.sdk.payments.ui.payout.PayoutMethodsViewModel
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsHandler
import com.belrelia.sdk.payments.ui.payout.details.add.AddPayoutMethodValidator
import com.belrelia.sdk.payments.ui.payout.details.add.AddPayoutMethodViewModel
import com.belrelia.sdk.payments.ui.payout.details.edit.EditPayoutMethodViewModel
import com.belrelia.sdk.payments.ui.payout.transfer.TransferBalanceViewModel
import com.belrelia.sdk.payments.ui.shared.CardValidator
import com.belrelia.sdk.payments.ui.shared.address.AddressValidator
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.managers.GeoManager
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

public fun getCom_axs_sdk_payments_Payments(): Module = module {
	singleOf(::PayoutAnalyticsProvider)
	// The bind lets the same singleton also be resolved as SignInTracker, without creating a
	// second instance.
	singleOf(::Form1099Manager).bind<SignInTracker>()
	// One shared instance answers to PaymentsManager, BaseAuthorizedManager and SignOutTracker.
	singleOf(::PaymentsManager).binds(arrayOf(BaseAuthorizedManager::class, SignOutTracker::class))
	// PaymentsManager is also bound to BaseAuthorizedManager, so collecting all definitions of
	// that type yields both managers.
	singleOf(::PayoutsManager).bind<BaseAuthorizedManager>()
	singleOf(::CardValidator)
	singleOf(::AddressValidator)
	factoryOf(::PaymentAnalytics)
	// Both analytics factories are bound to PayoutAnalytics, and each lookup builds a new
	// instance.
	factoryOf(::PayoutAccountAnalytics).bind<PayoutAnalytics>()
	factoryOf(::PayoutResaleAnalytics).bind<PayoutAnalytics>()
	// The "Payments" qualifier picks the parser defined just below, and renaming either side makes
	// resolution fail at runtime.
	factory<PaymentsApi> {
		PaymentsApi(
			get<RequestCommonSettingsManager>(),
			get<ApiAuthenticator>(),
			get<HostResolver>(named("UnifiedAccounts")),
			get<JsonParser>(named("Payments")),
		)
	}
	// Registered under its name and also bound to JsonParser, so it can be matched by that type as
	// well.
	factory<PaymentsApiParser>(named("Payments")) { PaymentsApiParser(
		get<GeoManager>(),
	) }.bind<JsonParser>()
	factoryOf(::PaymentsRepository)
	// Its argument order differs from PaymentsApi, with the host resolver before the
	// authenticator, and it asks for JsonParser without a qualifier.
	factory<Form1099Api> {
		Form1099Api(
			get<RequestCommonSettingsManager>(),
			get<HostResolver>(named("UnifiedAccounts")),
			get<ApiAuthenticator>(),
			get<JsonParser>(),
		)
	}
	factoryOf(::Form1099Repository)
	// All three host resolvers share one type and differ only by name, so swapping names or
	// positions would hand the API the wrong host without a type error.
	factory<HyperwalletApi> {
		HyperwalletApi(
			get<RequestCommonSettingsManager>(),
			get<ApiAuthenticator>(),
			get<HostResolver>(named("UnifiedAccounts")),
			get<HostResolver>(named("Paylution")),
			get<HostResolver>(named("Dotcom")),
			get<HyperwalletQueryProvider>(),
			get<ProfileManager>(),
			get<JsonParser>(named("Hyperwallet")),
		)
	}
	// Built on each lookup with the current AuthSecurityManager, under the "Hyperwalet"-free name
	// "Hyperwallet" that HyperwalletApi requests.
	factory<HyperwalletApiParser>(named("Hyperwallet")) { HyperwalletApiParser(
		get<AuthSecurityManager>(),
	) }.bind<JsonParser>()
	factoryOf(::HyperwalletQueryProvider)
	factoryOf(::HyperwalletRepository)
	// A factory, unlike the singleton managers above, so each BaseManager lookup for it gets a new
	// BrainTreeManager.
	factoryOf(::BrainTreeManager).bind<BaseManager>()
	factoryOf(::Form1099UrlsProvider)
	factoryOf(::HyperwalletManager)
	factoryOf(::PaymentMethodDetailsHandler)
	factoryOf(::PayoutMethodDetailsHandler)
	factoryOf(::AddPayoutMethodValidator)
	// Every constructor argument is resolved from the container by type.
	viewModelOf(::PaymentMethodsViewModel)
	viewModelOf(::AddPaymentMethodViewModel)
	// Definitions below take their leading arguments from the injected parameters, by position
	viewModel { (s: String) ->
		EditPaymentMethodViewModel(s, get(), get(), get())
	}
	// The Boolean comes from the caller's parameters, and the other ten arguments are resolved by
	// type.
	viewModel { (booleanValue: Boolean) ->
		PayoutMethodsViewModel(booleanValue, get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
	}
	// Callers must pass a nullable Long and then AXSRegionData, in that order, because parameters
	// are destructured by position.
	viewModel { (l: Long?, data: AXSRegionData) ->
		AddPayoutMethodViewModel(l, data, get(), get(), get(), get(), get(), get(), get(), get())
	}
	viewModel { (method: AXSPayoutMethod, user: AXSFlashUser) ->
		EditPayoutMethodViewModel(method, user, get(), get(), get(), get())
	}
	// Here the region data comes before the Long, the reverse of the order used for
	// AddPayoutMethodViewModel.
	viewModel { (data: AXSRegionData, longValue: Long) ->
		TransferBalanceViewModel(data, longValue, get(), get(), get(), get(), get())
	}
}

/**
 * Each call delegates to the builder, which creates a new Module instance.
 */
public fun Payments.getModule(): Module = getCom_axs_sdk_payments_Payments()
