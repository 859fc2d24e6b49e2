/*
 * Handles the one-shot effects of the add-payout-method screen. Close navigates away, DismissError
 * hides the banner, and ShowError goes to the banner. Two known bank-account error types become a
 * localized closeable message, and any other error is passed unchanged to the banner's own error
 * display. The collector holds no state of its own and only acts on the navigator, banner state
 * and context it is given.
 */
package com.belrelia.sdk.payments.ui.payout.details.add

import android.content.Context
import com.belrelia.sdk.payments.R
import com.belrelia.sdk.payments.api.hyperwallet.models.AXSHyperwalletError
import com.belrelia.sdk.payments.ui.payout.details.add.AddPayoutMethodContract.Effect
import com.belrelia.sdk.ui.navigation.NavDirections
import com.belrelia.sdk.ui.navigation.Navigator
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.BannerColorType
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for effects of flow produced by [AddPayoutMethodViewModel].
 * It simply takes effects and handles their behaviour considering dependencies.
 */
internal class AddPayoutMethodEffectCollector<T>(
    private val navigator: Navigator,
    private val navDirections: NavDirections,
    private val bannerState: AxsBannerState,
    private val context: Context,
) : FlowCollector<Effect> {

    /**
     * The when is exhaustive over Effect, so each branch's result is the emit result.
     */
    override suspend fun emit(effect: Effect) = when (effect) {
        Effect.Close -> navigator(navDirections.close())
        is Effect.ShowError -> effect.e
            .takeIf { it is AXSHyperwalletError }
            ?.let { (it as AXSHyperwalletError).type }
            ?.let {
                // Errors that are not AXSHyperwalletError are already null at this point, and
                // unlisted error types map to null here, so both fall through to the generic
                // banner below.
                when (it) {
                    // A duplicate bank account gets the same message as the limit-exceeded case.
                    AXSHyperwalletError.ErrorType.DuplicateBankAccount,
                    AXSHyperwalletError.ErrorType.BankAccountLimitExceeded -> R.string.axs_add_payout_method_error_bank_account_limit_exceeded
                    // A duplicate external account is the only other error type with its own
                    // message.
                    AXSHyperwalletError.ErrorType.DuplicateExternalAccount -> R.string.axs_add_payout_method_error_duplicate_external_account
                    else -> null
                }
            }
            .let {
                // A null resource id means there is no specific message, so the throwable goes to
                // showError. Otherwise a closeable error banner shows the resolved string.
                when (it) {
                    null -> bannerState.showError(effect.e)
                    else -> AxsBannerData.Closeable(
                        colorType = BannerColorType.Error,
                        text = context.getString(it)
                    ).run(bannerState::show)
                }
            }
        Effect.DismissError -> bannerState.hide()
    }
}
