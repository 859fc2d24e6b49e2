/*
 * Defines the state, one-shot effects and incoming events for the mobile ID barcode screen, each
 * built on the shared UI base types. State starts with no barcodes or legal data, branding hidden
 * and an empty name.
 */
package com.belrelia.sdk.tickets.ui.mobileid

import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.tickets.managers.FlashUserBarcode
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

object MobileIdBarcodeContract {
    data class State(
        val barcodes: List<FlashUserBarcode>? = null,
        val legals: AXSLegalData? = null,
        val showBranding: Boolean = false,
        val name: String = "",
    ) : UIState
    sealed class Effect : UIEffect {
        data object DismissOfflineBarcode : Effect()
        /**
         * This carries the same AXSFlashUser type as SaveCovidAgreement, so the user shown in the
         * alert can be passed back when the agreement is saved.
         */
        data class ShowCovidAlert(val user: AXSFlashUser) : Effect()
    }
    sealed class Event : UIEvent {
        data object RefreshBarcodes : Event()
        data class ChangeActiveBarcode(val barcode: FlashUserBarcode) : Event()
        data class SaveCovidAgreement(val user: AXSFlashUser) : Event()
    }
}
