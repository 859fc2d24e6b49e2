/*
 * Backs the payout methods screen for the user's linked accounts, with the selected account as the
 * driver. The linked accounts are narrowed to payout-enabled ones in known regions, and one is
 * picked as the selected region. Each new selection reloads that account's payout methods and,
 * where its region allows manual transfers, its sales balance. The balance, the 1099 requirement
 * and the reload flags are combined into the state flows. Messages from the add, edit and transfer
 * screens, and the banner, become one-shot effects.
 */
package com.belrelia.sdk.payments.ui.payout

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.auth.managers.FlashAccountsManager
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.auth.ui.base.authorized.AxsAuthorizedViewModel
import com.belrelia.sdk.payments.analytics.PayoutAnalyticsProvider
import com.belrelia.sdk.payments.managers.Form1099Manager
import com.belrelia.sdk.payments.managers.Form1099UrlsProvider
import com.belrelia.sdk.payments.managers.HyperwalletManager
import com.belrelia.sdk.payments.managers.PayoutsManager
import com.belrelia.sdk.payments.ui.payout.details.add.AddPayoutMethodContract
import com.belrelia.sdk.payments.ui.payout.details.edit.EditPayoutMethodContract
import com.belrelia.sdk.payments.ui.payout.transfer.TransferBalanceContract
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.AxsLoadable
import com.belrelia.sdk.ui.base.createLoadableFlow
import com.belrelia.sdk.ui.managers.GeoManager
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.ui.utils.combineLoading
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

/**
 * isFromResale is used only to choose the analytics instance.
 */
@KoinViewModel
internal class PayoutMethodsViewModel(
    @InjectedParam isFromResale: Boolean,
    private val geoManager: GeoManager,
    private val flashAccountsManager: FlashAccountsManager,
    private val payoutsManager: PayoutsManager,
    private val hyperwalletManager: HyperwalletManager,
    private val form1099Manager: Form1099Manager,
    private val form1099UrlsProvider: Form1099UrlsProvider,
    private val asyncLoader: AsyncLoader,
    analyticsProvider: PayoutAnalyticsProvider,
    profileManager: ProfileManager,
    messageQueue: MessageQueue,
) : AxsAuthorizedViewModel<PayoutMethodsContract.State, PayoutMethodsContract.Event, PayoutMethodsContract.Effect>(
    profileManager
) {
    /**
     * Stays null until the account list first emits, and nothing that filters nulls reacts before
     * then; it is written both by the account listener and by ChangeRegion events.
     */
    private val selectedRegion = MutableStateFlow<PayoutMethodsContract.FlashAccountData?>(null)
    /**
     * Starts as a loaded AutoTransfer so the transfer button stays hidden until a manual-transfer
     * balance is actually loaded; reloadSalesBalance writes Loading and results here through
     * asyncLoader.
     */
    private val accountBalance = createLoadableFlow<PayoutMethodsContract.AccountBalance>(
        AxsLoadable.Loaded(PayoutMethodsContract.AccountBalance.AutoTransfer)
    )
    /**
     * Loading flags toggled by asyncLoader.load while the matching reload runs.
     */
    private val payoutMethodsReloading = MutableStateFlow(false)
    private val isForm1099Reloading = MutableStateFlow(false)

    /**
     * Yields a banner only when a region is selected, the manager reports the form as required and
     * it applies to that region; otherwise null, which also lets the transfer button show.
     */
    private val form1099Banner = combine(selectedRegion, form1099Manager.form1099Required) { selectedRegion, form1099Required ->
        selectedRegion != null && form1099Required && form1099Manager.is1099FormApplicableForRegion(region = selectedRegion.account.region)
    }
        .map { required -> if (required) PayoutMethodsContract.Banner.Form1099Required(form1099UrlsProvider.getForm1099Url()) else null }

    private val analytics = analyticsProvider.analytics(isFromResale)

    init {
        // Prefer the account of the current region, otherwise the first one
        listen(state.flashAccounts) { accounts -> selectedRegion.value = accounts.firstOrNull { it.account.region == AXSRegionData.current } ?: accounts.firstOrNull() }
        // A new account triggers the reloads, and a region without manual transfer resets the
        // balance to AutoTransfer so the previous region's manual balance is not kept.
        listen(selectedRegion.filterNotNull().map { it.account }) { user ->
            reloadPayoutMethods(user)

            if (payoutsManager.isManualTransferBalanceAvailable(user.region)) {
                reloadSalesBalance(user)
            } else {
                accountBalance.value = AxsLoadable.Loaded(PayoutMethodsContract.AccountBalance.AutoTransfer)
            }
        }
        // Results posted by other payout screens; anything else is ignored.
        listen(messageQueue.messages) { message ->
            when (message) {
                is AddPayoutMethodContract.Message.HyperwalletAccountCreated -> analytics.hyperwalletAccountCreated(message.flashUser)
                is AddPayoutMethodContract.Message.PayoutAccountAdded -> {
                    // Analytics are recorded before the effect is emitted.
                    analytics.payoutMethodAdded(message.account, message.flashUser)
                    setEffect { PayoutMethodsContract.Effect.PayoutMethodAdded }
                }

                is EditPayoutMethodContract.Message.AccountEdited -> setEffect { PayoutMethodsContract.Effect.PayoutMethodEdited }
                // Matched as a single object, so no type check is needed.
                EditPayoutMethodContract.Message.AccountDeleted -> setEffect { PayoutMethodsContract.Effect.PayoutMethodDeleted }
                is TransferBalanceContract.Message.BalanceTransferred -> setEffect {
                    PayoutMethodsContract.Effect.ShowBanner(
                        PayoutMethodsContract.Banner.BalanceTransferred(
                            payout = message.payout
                        )
                    )
                }

                else -> {}
            }
        }
        // Every non-null emission of the combined banner flow becomes a ShowBanner effect, so a
        // banner can be shown again when either input re-emits.
        listen(form1099Banner.filterNotNull()) { form1099BannerToShow ->
            setEffect { PayoutMethodsContract.Effect.ShowBanner(form1099BannerToShow) }
        }
    }

    /**
     * Builds the state as flows derived from the fields, so later writes to those fields reach the
     * UI without rebuilding state.
     */
    override fun createInitialState(): PayoutMethodsContract.State {
        // A null account list is treated as empty; accounts with an UNKNOWN region are dropped.
        // Example: two US accounts and one CA account give the two US entries their e-mail and the
        // CA entry null, and all are sorted by regionId.
        val flashAccounts = flashAccountsManager.linkedFlashUsers.map { it.orEmpty() }.map { accounts ->
            accounts.filter { payoutsManager.arePayoutMethodsEnabledForFlashUser(it) }
        }.map { payoutEnabledAccounts ->
            payoutEnabledAccounts.filter { it.region != AXSRegionData.UNKNOWN }.map { flashUser ->
                PayoutMethodsContract.FlashAccountData(
                    account = flashUser,
                    displayName = geoManager.getDisplayCountry(flashUser.region),
                    // The e-mail is shown only when several accounts share a region
                    email = flashUser.email.takeIf { payoutEnabledAccounts.count { it.region == flashUser.region } > 1 }
                )
            }.sortedBy { it.account.regionId }
        }

        // Loading is derived from the balance being in Loading and from the payout methods reload
        // flag.
        val isLoading = combineLoading(
            accountBalance.map { it is AxsLoadable.Loading },
            payoutMethodsReloading
        )

        // Only Loaded balances pass, so the last loaded value stays visible while a reload runs; a
        // ManualTransfer balance is copied with the current 1099 reload flag.
        val accountBalance = combine(
            accountBalance.filterIsInstance<AxsLoadable.Loaded<PayoutMethodsContract.AccountBalance>>()
                .map { it.data },
            isForm1099Reloading
        ) { accountBalance, isForm1099Reloading ->
            when (accountBalance) {
                is PayoutMethodsContract.AccountBalance.ManualTransfer -> accountBalance.copy(isForm1099Reloading = isForm1099Reloading)
                else -> accountBalance
            }
        }

        // Example: ManualTransfer with balance 0 hides the button; balance 25 with no 1099 banner
        // shows it; AutoTransfer always hides it.
        val isTransferButtonVisible = combine(
            accountBalance,
            form1099Banner
        ) { accountBalance, form1099Banner ->
            accountBalance is PayoutMethodsContract.AccountBalance.ManualTransfer
                    && accountBalance.balance > 0
                    && form1099Banner == null
        }

        // transformLatest cancels the previous account's methods flow when the region changes, so
        // stale results never follow a newer selection.
        val payoutMethods = selectedRegion.filterNotNull()
            .map { payoutsManager.getPayoutMethods(it.account) }
            .transformLatest { emitAll(it) }

        // The selected region flow is handed over as is, so the UI reads the same value that
        // drives reloads.
        return PayoutMethodsContract.State(
            flashAccounts = flashAccounts,
            selectedRegion = selectedRegion,
            transferBalanceAvailable = isTransferButtonVisible,
            hyperWalletTermsUrl = hyperwalletManager.termsUrl,
            hyperWalletPrivacyPolicyUrl = hyperwalletManager.privacyPolicyUrl,
            userDataLoading = isLoading,
            payoutMethods = payoutMethods,
            accountBalance = accountBalance
        )
    }

    /**
     * The base class handles the event first.
     */
    override fun handleEvent(event: PayoutMethodsContract.Event) {
        super.handleEvent(event)

        when (event) {
            is PayoutMethodsContract.Event.ChangeRegion -> selectedRegion.value = event.region
            // Runs in viewModelScope, so it is cancelled with the ViewModel.
            PayoutMethodsContract.Event.ReloadForm1099 -> viewModelScope.launch { forceReloadForm1099() }
            // Used before opening the transfer screen; navigation happens only after the 1099
            // status comes back.
            PayoutMethodsContract.Event.CheckTransferBalanceAbility -> reloadForm1099IfNeeded()
        }
    }

    /**
     * Reads the current banner once with first(); the forced reload runs only while the banner is
     * showing.
     */
    private suspend fun forceReloadForm1099() = asyncLoader.invoke {
        if (form1099Banner.first() != null) {
            form1099Manager.reload1099Status(forceReload = true).execute()
        }
    }

    /**
     * While loading, isForm1099Reloading is true and is copied into a ManualTransfer balance. Only
     * a success whose result equals false navigates; true or null leaves the user here.
     */
    private fun reloadForm1099IfNeeded() {
        asyncLoader.load(
            scope = viewModelScope,
            data = { form1099Manager.reload1099Status().execute() },
            flow = isForm1099Reloading,
            onLoadingFinished = { result ->
                result.onSuccess { isRequired ->
                    if (isRequired == false) {
                        // Uses the account selected when the load finishes, not when it started.
                        selectedRegion.value?.account?.let { user ->
                            setEffect { PayoutMethodsContract.Effect.GoToTransferBalance(user) }
                        }
                    }
                }
            }
        )
    }

    /**
     * Failures surface as an error banner; results reach the UI through the manager's payout
     * methods flow.
     */
    private fun reloadPayoutMethods(flashUser: AXSFlashUser) {
        asyncLoader.load(
            scope = viewModelScope,
            data = { payoutsManager.reloadPayoutMethods(flashUser).execute() },
            flow = payoutMethodsReloading,
            onLoadingFinished = { result ->
                result.onFailure { setEffect { PayoutMethodsContract.Effect.ShowBanner(PayoutMethodsContract.Banner.Error(it)) } }
            }
        )
    }

    /**
     * The raw balance is wrapped as ManualTransfer in the account region's currency, so the
     * transfer button can appear once it is above zero.
     */
    private fun reloadSalesBalance(flashUser: AXSFlashUser) {
        asyncLoader.load(
            scope = viewModelScope,
            data = {
                payoutsManager
                    .reloadAccountBalance(flashUser)
                    .execute()
                    .map { accountBalance ->
                        PayoutMethodsContract.AccountBalance.ManualTransfer(
                            balance = accountBalance,
                            currencyCode = flashUser.region.currencyCode
                        )
                    }
            },
            flow = accountBalance,
            onLoadingFinished = { result ->
                result.onFailure { setEffect { PayoutMethodsContract.Effect.ShowBanner(PayoutMethodsContract.Banner.Error(it)) } }
            }
        )
    }

}
