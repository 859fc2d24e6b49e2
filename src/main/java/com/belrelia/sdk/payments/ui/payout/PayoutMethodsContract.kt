package com.belrelia.sdk.payments.ui.payout

import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** The payout methods and the sales balance of the member's linked accounts, one region at a time. */
internal object PayoutMethodsContract {
    /** A linked account; the e-mail is shown only when several accounts share its region. */
    data class FlashAccountData(
        val account: AXSFlashUser,
        val displayName: String,
        val email: String? = null,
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
        data class Error(val e: Throwable) : Banner
        data class BalanceTransferred(val payout: AXSPayoutMethod) : Banner
    }

    data class State(
        val flashAccounts: Flow<List<FlashAccountData>> = flowOf(emptyList()),
        val selectedRegion: Flow<FlashAccountData?> = flowOf(null),
        val transferBalanceAvailable: Flow<Boolean> = flowOf(false),
        val hyperWalletTermsUrl: String = "",
        val hyperWalletPrivacyPolicyUrl: String = "",
        val userDataLoading: Flow<Boolean> = flowOf(false),
        val payoutMethods: Flow<List<AXSPayoutMethod>> = flowOf(emptyList()),
        val accountBalance: Flow<AccountBalance> = flowOf(AccountBalance.AutoTransfer),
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
