/*
 * Lays out the payout-methods screen body inside a column. A region selector sits on top, and
 * below it comes a loading placeholder, nothing, or the loaded content, depending on the loading
 * flag and the region. Most inputs are held as Compose State, so Content reads their latest values
 * on recomposition; PayoutMethodsContent wraps them with rememberUpdatedState and calls Content in
 * the caller's ColumnScope. User actions leave the class in two ways: as events through sendEvent
 * (region change, transfer-balance check), or as navigation through Navigator to destinations
 * built by PayoutMethodsNavDirections.
 */
package com.belrelia.sdk.payments.ui.payout

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.payments.ui.shared.AxsHyperwalletTerms
import com.belrelia.sdk.payments.ui.shared.payout.PayoutMethodsUI
import com.belrelia.sdk.ui.navigation.Navigator
import com.belrelia.sdk.ui.providers.BottomSheetProvider

internal class PayoutMethodsToolbarContent(
    private val bottomSheet: BottomSheetProvider,
    private val availableCountries: State<List<PayoutMethodsContract.FlashAccountData>>,
    private val sendEvent: (PayoutMethodsContract.Event) -> Unit,
    private val currentRegion: PayoutMethodsContract.FlashAccountData?,
    private val navigate: Navigator,
    private val navDirections: PayoutMethodsNavDirections,
    private val autoTransfer: Boolean,
    private val state: PayoutMethodsContract.State,
    private val selectedRegion: State<PayoutMethodsContract.FlashAccountData?>,
    private val isLoading: State<Boolean>,
    private val payoutMethods: State<List<AXSPayoutMethod>>,
    private val accountBalance: State<PayoutMethodsContract.AccountBalance>
) {

    @Composable
    fun ColumnScope.Content() {
        // Shared padding for the region selector, with no bottom padding, so the next block sits
        // directly under it.
        val contentModifier = Modifier.padding(
            PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp)
        )

        // Opens a bottom sheet listing the available regions; picking one closes it and switches the region
        val selectCountry = remember(bottomSheet, availableCountries, sendEvent) {
            {
                // The sheet content is composed when the sheet shows, so availableCountries.value
                // is read then, not when this callback was remembered. Keying on the State object
                // rather than its list keeps the callback stable while the list changes.
                bottomSheet.show {
                    // Hides the sheet first, then passes the picked entry to the event handler as
                    // ChangeRegion.
                    val onCountrySelected = remember(bottomSheet, sendEvent) {
                        { country: PayoutMethodsContract.FlashAccountData ->
                            bottomSheet.hide()
                            sendEvent(PayoutMethodsContract.Event.ChangeRegion(country))
                        }
                    }
                    AvailableRegionsPicker(
                        list = availableCountries.value,
                        onSelect = onCountrySelected
                    )
                }
            }
        }
        // Reads selectedRegion, which PayoutMethodsContent fills from the same region as
        // currentRegion, so the selector shows its latest value, null included.
        CountrySelector(
            data = selectedRegion.value,
            onClick = selectCountry,
            modifier = contentModifier
        )
        // Order matters: loading is checked first, so the placeholder shows even when no region is
        // set. With no region and not loading, only the selector above is shown.
        when {
            // weight(1f) makes the placeholder take the column's leftover height, pushing the
            // transfer stub to the bottom.
            isLoading.value -> {
                PayoutMethodsUI.Loading(
                    Modifier
                        .weight(1f)
                )
                TransferMoneyLoadingStub(Modifier.padding(16.dp))
            }

            currentRegion == null -> {

            }

            else -> {
                // Here currentRegion is smart-cast to non-null, which the edit and add callbacks
                // rely on to read its account. Those callbacks are rebuilt when the navigator,
                // directions or region change.
                PayoutMethodsUI.Loaded(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    payoutMethods = payoutMethods.value,
                    description = {
                        PayoutDescription(
                            autoTransfer,
                            Modifier.padding(16.dp)
                        )
                    },
                    edit = remember(navigate, navDirections, currentRegion) {
                        { payoutMethod: AXSPayoutMethod ->
                            navigate(
                                navDirections.editPayoutMethod(payoutMethod, currentRegion.account)
                            )
                        }
                    },
                    addNew = remember(navigate, navDirections, currentRegion) {
                        {
                            navigate(navDirections.addPayoutMethod(currentRegion.account))
                        }
                    }
                )
                if (autoTransfer) {
                    AutoTransferNote(Modifier.padding(horizontal = 16.dp))
                }

                // The term and policy URLs are read from state at click time; keying on state
                // rebuilds both callbacks when a new state object arrives.
                AxsHyperwalletTerms(
                    modifier = Modifier.padding(16.dp),
                    openTerms = remember(navigate, navDirections, state) {
                        { navigate(navDirections.url(state.hyperWalletTermsUrl)) }
                    },
                    openPolicy = remember(navigate, navDirections, state) {
                        { navigate(navDirections.url(state.hyperWalletPrivacyPolicyUrl)) }
                    }
                )

                // Copied to a local val so the is-check below can smart-cast it; the qualified
                // this reaches the field this local shadows.
                val accountBalance = this@PayoutMethodsToolbarContent.accountBalance.value
                // The transfer control starts enabled until the flow emits its first value.
                val transferBalanceAvailable =
                    state.transferBalanceAvailable.collectAsState(initial = true)
                if (accountBalance is PayoutMethodsContract.AccountBalance.ManualTransfer) {
                    // Shown only for manual-transfer balances. Clicking sends
                    // CheckTransferBalanceAbility, and the control shows loading while
                    // isForm1099Reloading is true.
                    TransferMoney(
                        amount = accountBalance.balance,
                        isEnabled = transferBalanceAvailable.value,
                        isLoading = accountBalance.isForm1099Reloading,
                        data = currentRegion.account.region,
                        onClick = remember(sendEvent) {
                            { sendEvent(PayoutMethodsContract.Event.CheckTransferBalanceAbility) }
                        },
                        modifier = Modifier.padding(16.dp)
                    )
                }
            }
        }
    }
}

/**
 * The screen's body under its toolbar: the collected values are handed to the content as states,
 * so it reads their latest value.
 */
@Composable
internal fun ColumnScope.PayoutMethodsContent(
    bottomSheetProvider: BottomSheetProvider,
    flashAccounts: List<PayoutMethodsContract.FlashAccountData>,
    onEvent: (PayoutMethodsContract.Event) -> Unit,
    region: PayoutMethodsContract.FlashAccountData?,
    navigator: Navigator,
    directions: PayoutMethodsNavDirections,
    isAutoTransfer: Boolean,
    currentState: PayoutMethodsContract.State,
    userDataLoading: Boolean,
    payoutMethods: List<AXSPayoutMethod>,
    accountBalance: PayoutMethodsContract.AccountBalance,
) = with(
    PayoutMethodsToolbarContent(
        bottomSheetProvider,
        rememberUpdatedState(flashAccounts),
        onEvent,
        region,
        navigator,
        directions,
        isAutoTransfer,
        currentState,
        rememberUpdatedState(region),
        rememberUpdatedState(userDataLoading),
        rememberUpdatedState(payoutMethods),
        rememberUpdatedState(accountBalance),
    )
) { Content() }
