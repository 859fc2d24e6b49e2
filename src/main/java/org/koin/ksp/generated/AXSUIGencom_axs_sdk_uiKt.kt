/*
 * Builds the dependency-injection module for the UI layer. Singletons hold shared state, factories
 * hand out a fresh object on every lookup, and a view model is built from four positional
 * parameters. GeoManager and LocalCountriesSource each resolve one constructor argument from the
 * same container, so that dependency must be registered in some loaded module.
 */
package org.koin.ksp.generated

import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.ui.AXSUI
import com.belrelia.sdk.ui.AxsNotificationQueue
import com.belrelia.sdk.ui.managers.CookieConsentProvider
import com.belrelia.sdk.ui.managers.GeoManager
import com.belrelia.sdk.ui.managers.LocationLabelProvider
import com.belrelia.sdk.ui.managers.NotSupportedCookieConsentProvider
import com.belrelia.sdk.ui.managers.NotificationsCountProvider
import com.belrelia.sdk.ui.providers.AppearanceSettingProvider
import com.belrelia.sdk.ui.providers.DefaultAppearanceSettingProvider
import com.belrelia.sdk.ui.providers.DefaultDistanceUnitSettingProvider
import com.belrelia.sdk.ui.providers.DefaultImageManager
import com.belrelia.sdk.ui.providers.DistanceUnitSettingProvider
import com.belrelia.sdk.ui.providers.LocationProvider
import com.belrelia.sdk.ui.providers.LocationStubProvider
import com.belrelia.sdk.ui.source.LocalCountriesSource
import com.belrelia.sdk.ui.tools.CoroutineFlowTimer
import com.belrelia.sdk.ui.tools.FlowTimer
import com.belrelia.sdk.ui.tools.Timer
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.ui.utils.input.DynamicInputValidator
import com.belrelia.sdk.ui.utils.sharing.ContentSharingProvider
import com.belrelia.sdk.ui.utils.sharing.PngSharingProvider
import com.belrelia.sdk.ui.web.WebPageViewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.androidx.viewmodel.dsl.viewModel

/**
 * Each call creates a new Module value, but a single definition still yields one instance per
 * started Koin container.
 */
public fun getCom_axs_sdk_ui_AXSUI(): Module = module {
	single { _ -> AxsNotificationQueue() }
	// Because of bind, asking for the AppearanceSettingProvider interface returns this same
	// singleton.
	single { _ -> DefaultAppearanceSettingProvider() } bind AppearanceSettingProvider::class
	single { _ -> DefaultDistanceUnitSettingProvider() } bind DistanceUnitSettingProvider::class
	single { _ -> LocationStubProvider() } bind LocationProvider::class
	single { _ -> AsyncLoader() }
	single { _ -> DynamicInputValidator() }
	
	// GeoManager is also resolvable as BaseManager, and a new instance is made on every request.
	factory { _ -> GeoManager(get()) } bind BaseManager::class
	factory { _ -> LocationLabelProvider() }
	factory { _ -> NotSupportedCookieConsentProvider() } bind CookieConsentProvider::class
	factory { _ -> NotificationsCountProvider() }
	factory { _ -> DefaultImageManager() }
	factory { _ -> LocalCountriesSource(get()) }
	// CoroutineFlowTimer is resolvable only by its own type, so a request for Timer returns
	// FlowTimer.
	factory { _ -> CoroutineFlowTimer() }
	factory { _ -> FlowTimer() } bind Timer::class
	factory { _ -> PngSharingProvider() } bind ContentSharingProvider::class
	
	// Parameters are passed positionally by the caller: three strings followed by a boolean
	viewModel { (firstArg: String, secondArg: String, thirdArg: String, flag: Boolean) ->
		WebPageViewModel(firstArg, secondArg, thirdArg, flag)
	}
}
/**
 * Lets code holding an AXSUI reference obtain the module without naming the top-level builder.
 */
public fun AXSUI.getModule(): Module = getCom_axs_sdk_ui_AXSUI()
