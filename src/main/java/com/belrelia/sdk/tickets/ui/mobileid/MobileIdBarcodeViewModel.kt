/*
 * Drives the mobile ID barcode screen. Its state combines the manager's barcode flow, the non-null
 * profile and a timer that calls refresh on each tick, so any of the three emitting rebuilds the
 * state with current legal data, the user's full name and a branding flag. Events either start an
 * explicit barcode reload through the async loader or emit one-off effects when a barcode is
 * chosen or an agreement is saved.
 */
package com.belrelia.sdk.tickets.ui.mobileid

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.ui.base.authorized.AxsAuthorizationEntryHandler
import com.belrelia.sdk.regions.managers.RegionsManager
import com.belrelia.sdk.tickets.managers.BrandingManager
import com.belrelia.sdk.tickets.managers.MobileIdUserManager
import com.belrelia.sdk.ui.base.BaseStateViewModel
import com.belrelia.sdk.ui.tools.CoroutineFlowTimer
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import org.koin.android.annotation.KoinViewModel
import kotlin.time.Duration.Companion.minutes

@KoinViewModel
internal class MobileIdBarcodeViewModel(
    private val mobileIdManager: MobileIdUserManager,
    private val regionsManager: RegionsManager,
    private val brandingManager: BrandingManager,
    private val profileManager: ProfileManager,
    val authEntryHandler: AxsAuthorizationEntryHandler,
    barcodeTimer: CoroutineFlowTimer,
    private val asyncLoader: AsyncLoader,
) : BaseStateViewModel<MobileIdBarcodeContract.State, MobileIdBarcodeContract.Event, MobileIdBarcodeContract.Effect>() {

    init {
        // Kotlin runs init blocks and property initializers in declaration order, so this runs
        // before the uiState initializer calls launch(), and the timer starts with the one-minute
        // period.
        barcodeTimer.tickTime = TIMER_REFRESH_PERIOD
    }

    override val effect: MutableSharedFlow<MobileIdBarcodeContract.Effect> = _effect

    // Each timer tick refreshes the barcodes, which re-emits the combined state.
    override val uiState: Flow<MobileIdBarcodeContract.State> =
        combine(
            mobileIdManager.barcodes,
            profileManager.profileFlow.filterNotNull(),
            barcodeTimer.launch().onEach { mobileIdManager.refresh() },
        ) { mobileIdBarcodes, profile, _ ->
            val localizedRegionData = regionsManager.getCurrentLocaleData()
            // A missing full name becomes an empty string rather than null.
            val profileName = profileManager.getFullUserName().orEmpty()
            // Branding is shown when at least one linked user's region requires it; with no linked
            // users this is false.
            val isUserFromAxs = profile.linkedFlashUsers.any { axsUserModel ->
                brandingManager.isAxsBrandingRequired(axsUserModel.region)
            }
            MobileIdBarcodeContract.State(
                barcodes = mobileIdBarcodes,
                legals = localizedRegionData,
                showBranding = isUserFromAxs,
                name = profileName,
            )
        }

    override val initialState: MobileIdBarcodeContract.State = MobileIdBarcodeContract.State()

    override fun handleEvent(event: MobileIdBarcodeContract.Event) {
        super.handleEvent(event)
        when (event) {
            // The reload runs asynchronously; its result reaches the screen through the barcodes
            // flow, not through a return value.
            MobileIdBarcodeContract.Event.RefreshBarcodes -> reloadMobileIdBarcodes()
            is MobileIdBarcodeContract.Event.ChangeActiveBarcode -> {
                setEffect {
                    when {
                        // A barcode that needs the agreement yields an alert for its user; any
                        // other choice dismisses the offline barcode.
                        event.barcode.covidAgreementRequired -> MobileIdBarcodeContract.Effect.ShowCovidAlert(event.barcode.user)
                        else -> MobileIdBarcodeContract.Effect.DismissOfflineBarcode
                    }
                }
            }

            is MobileIdBarcodeContract.Event.SaveCovidAgreement -> {
                val isSuccessOperation = mobileIdManager.saveCovidAgreement(event.user)
                // On failure no effect is emitted, so the screen gets no dismiss signal.
                if (isSuccessOperation.isSuccess) {
                    setEffect { MobileIdBarcodeContract.Effect.DismissOfflineBarcode }
                }
            }
        }
    }

    private fun reloadMobileIdBarcodes() {
        // Launching in viewModelScope ties the reload to the view model's lifetime, so it is
        // cancelled when the view model is cleared.
        asyncLoader(viewModelScope, block = {
            mobileIdManager.reloadBarcodes()
        })
    }

    companion object {
        private val TIMER_REFRESH_PERIOD = 1.minutes
    }
}
