package com.belrelia.sdk.payments.ui.payout

import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.Flow

/** The payout methods and the sales balance of the member's linked accounts, one region at a time. */
internal object PayoutMethodsContract {
    /** A linked account; the e-mail is shown only when several accounts share its region. */
    data class FlashAccountData(
        val account: AXSFlashUser,
        val displayCountry: String,
        val displayEmail: String?,
    )

    sealed interface AccountBalance {
        /** The region pays sales out by itself; there is no balance to move. */
        data object AutoTransfer : AccountBalance

        data class ManualTransfer(
            val balance: Float,
            val currencyCode: String,
            val isForm1099Reloading: Boolean = false,
        ) : AccountBalance
    }

    sealed interface Banner {
        data class Form1099Required(val url: String) : Banner
        data class Error(val error: Throwable) : Banner
        data class BalanceTransferred(val transferredAmount: AXSPayoutMethod) : Banner
    }

    data class State(
        val flashAccounts: Flow<List<FlashAccountData>>,
        val selectedRegion: Flow<FlashAccountData?>,
        val isTransferButtonVisible: Flow<Boolean>,
        val hyperwalletTermsUrl: String,
        val hyperwalletPrivacyPolicyUrl: String,
        val isLoading: Flow<Boolean>,
        val payoutMethods: Flow<List<AXSPayoutMethod>>,
        val accountBalance: Flow<AccountBalance>,
    ) : UIState

    sealed interface Event : UIEvent {
        data class ChangeRegion(val region: FlashAccountData) : Event
        data object ReloadForm1099 : Event
        data object CheckTransferBalanceAbility : Event
    }

    sealed interface Effect : UIEffect {
        data class ShowBanner(val banner: Banner) : Effect
        data object PayoutMethodAdded : Effect
        data object PayoutMethodEdited : Effect
        data object PayoutMethodDeleted : Effect
        data class GoToTransferBalance(val user: AXSFlashUser) : Effect
    }
}
