/*
 * Builds the account landing screen's state and turns its events into manager calls. Five flows
 * feed one AccountContract.State: the profile, location data, the unread notification count,
 * biometric availability and payment support. The state is rebuilt whenever any of these emits.
 * Values read inside the combine lambda, such as the help URL, region data and the sell tab check,
 * are read again only on those emissions. Each event is passed to the base class before it is
 * handled here.
 */
package com.belrelia.sdk.account.ui.landing

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.account.AXSAccount
import com.belrelia.sdk.account.analytics.AccountAnalytics
import com.belrelia.sdk.account.settings.SettingsManager
import com.belrelia.sdk.auth.managers.MarketingNotificationsManager
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.managers.biometrics.BiometricLoginManager
import com.belrelia.sdk.biometrics.managers.BiometricManager
import com.belrelia.sdk.features.FeatureFlag
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.location.managers.LocationManager
import com.belrelia.sdk.notifications.managers.NotificationManager
import com.belrelia.sdk.payments.managers.PayoutsManager
import com.belrelia.sdk.regions.managers.RegionsManager
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.shared.models.AXSSignOutMethod
import com.belrelia.sdk.ui.WebLoginManager
import com.belrelia.sdk.ui.base.BaseStateViewModel
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel

/**
 * A null config leaves every config-gated option enabled, because each check compares with !=
 * false.
 */
@KoinViewModel
internal class AccountViewModel(
    profileManager: ProfileManager,
    settingsManager: SettingsManager,
    private val regionsManager: RegionsManager,
    private val notificationManager: NotificationManager,
    private val marketingNotificationsManager: MarketingNotificationsManager,
    private val webLoginManager: WebLoginManager,
    private val locationManager: LocationManager,
    private val analytics: AccountAnalytics,
    private val biometricLoginManager: BiometricLoginManager,
    private val payoutsManager: PayoutsManager,
    featureFlagManager: FeatureFlagManager,
    private val load: AsyncLoader,
    private val config: AXSAccount.Config? = null,
) : BaseStateViewModel<AccountContract.State, AccountContract.Event, UIEffect>() {
    /**
     * Null means the device has no biometric support, so the option can be hidden. Otherwise the
     * value is true only when a biometric session exists and the user did not sign in with a
     * social account. For example, a session with a social sign-in gives false.
     */
    private val isBiometricAuthEnabled =
        biometricLoginManager.biometricSessionAvailable.combine(
            profileManager.signedInWithSocial,
        ) { biometricSessionAvailable, signedInWithSocial ->
            if (biometricLoginManager.biometricLoginSupport == BiometricManager.BiometricSupportStatus.Unsupported) {
                null
            } else {
                biometricSessionAvailable && !signedInWithSocial
            }
        }

    private val isPaymentSupported =
        featureFlagManager.features.map {
            // A missing HideSellButton data set counts as not disabled, because the check uses ==
            // true.
            val isCurrentRegionDisabled =
                it.getFeatureData(FeatureFlag.HideSellButton::class)?.contains(AXSRegionData.current) == true

            val isPaymentMenuEnabled = it.isFeatureEnabled(FeatureFlag.PaymentsMenuEnabled::class)

            // Payments are shown only when the region is not hidden, the PaymentsMenuEnabled flag
            // is on, and config does not turn payment methods off.
            !isCurrentRegionDisabled && isPaymentMenuEnabled && config?.paymentMethodsEnabled != false
        }

    private val locationData =
        settingsManager.location.combine(
            locationManager.locationEnabled,
            AccountContract::LocationData,
        )

    /**
     * Each profile emission gives one count. The emissions are handled in order through the load
     * wrapper.
     */
    private val unreadNotificationsCount =
        profileManager.profileFlow.map { profile ->
            if (profile == null) {
                // A signed-out profile gives 0 without reloading notifications.
                return@map 0
            }

            load {
                // The reload finishes before the count is read, so the first value reflects fresh
                // data.
                notificationManager.reloadNotifications().execute()
                notificationManager.unreadNotificationsCount.first()
            }
        }.onStart { emit(0) }

    /**
     * Exposes the base class's effect stream unchanged.
     */
    override val effect: MutableSharedFlow<UIEffect> = _effect

    /**
     * combine emits nothing until all five flows have emitted once. The onStart 0 on the unread
     * count keeps that flow from being the one that holds the state back.
     */
    override val uiState: Flow<AccountContract.State> =
        combine(
            profileManager.profileFlow,
            locationData,
            unreadNotificationsCount,
            isBiometricAuthEnabled,
            isPaymentSupported,
        ) {
            profile,
            locationData,
            unreadCount,
            isBiometricAuthEnabled,
            isPaymentSupported,
            ->
            AccountContract.State(
                profile = profile,
                locationData = locationData,
                marketingNotificationsEnabled = marketingNotificationsManager.marketingNotificationsSupported,
                isBiometricAuthEnabled = isBiometricAuthEnabled,
                unreadNotificationsCount = unreadCount,
                helpUrl = regionsManager.getHelpUrl(),
                regionData = regionsManager.getCurrentLocaleData(),
                isPaymentSupported = isPaymentSupported,
                isSellTabEnabled = config?.payoutMethodsEnabled != false && payoutsManager.arePayoutMethodsEnabledForFlashUsers(),
                isOrdersTabEnabled = config?.inboxNotificationsEnabled != false,
            )
        }

    /**
     * The screen shows this default state until uiState first emits.
     */
    override val initialState: AccountContract.State = AccountContract.State()

    override fun handleEvent(event: AccountContract.Event) {
        super.handleEvent(event)

        when (event) {
            // Launched in viewModelScope, so the sign-out call is cancelled if the ViewModel is
            // cleared first.
            AccountContract.Event.SignOut ->
                viewModelScope.launch {
                    webLoginManager.endSession(AXSSignOutMethod.Manual).execute()
                }

            is AccountContract.Event.ToggleLocationServices ->
                load(viewModelScope, Dispatchers.Main) {
                    // The manager stores a force-disabled flag, so the value is inverted. For
                    // example, enabled true sets force-disabled to false.
                    locationManager.setLocationServicesForceDisabled(!event.enabled)
                }

            AccountContract.Event.UpdateLocationState ->
                locationManager.updateLocationState()

            // This event only turns biometric login off: it clears the saved session and reports
            // false to analytics.
            AccountContract.Event.ToggleBiometricAuth -> {
                biometricLoginManager.clearSavedLoginSession()
                analytics.bioAuthChanged(false)
            }
        }
    }
}
