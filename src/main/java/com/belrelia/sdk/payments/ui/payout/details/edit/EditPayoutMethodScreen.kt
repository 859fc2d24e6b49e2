/*
 * Renders the edit screen for an existing payout method, with a bank-account form or a Hyperwallet
 * form depending on the state's editingAccount. Show binds the view model: it passes state and a
 * remembered setEvent reference into UI, and starts effectsHandler once with the navigator, a
 * NavDirections instance and the banner state. User actions reach the view model only as Contract
 * events: ChangePayoutMethod for field edits, SaveEdits from the Hyperwallet bottom panel, and
 * DeleteBankAccount after the delete dialog is confirmed. Closing the screen and opening links go
 * straight to the navigator through directions, without an event.
 */
package com.belrelia.sdk.payments.ui.payout.details.edit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.navigation.NavDirections
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.base.ui.R
import com.belrelia.sdk.payments.PayoutMethodsPreviewProvider
import com.belrelia.sdk.payments.R.drawable
import com.belrelia.sdk.payments.R.string
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract
import kotlinx.coroutines.flow.flowOf
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.payments.ui.payout.details.edit.EditPayoutMethodContract as Contract
import com.belrelia.sdk.payments.ui.payout.details.shared.CountryCurrencyInfo
import com.belrelia.sdk.payments.ui.payout.details.shared.PayoutInput
import com.belrelia.sdk.payments.ui.payout.shared.PayoutMethodEditHyperwalletOption
import com.belrelia.sdk.payments.ui.shared.AxsHyperwalletTerms
import com.belrelia.sdk.ui.navigation.Navigator
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AxsAlertDialog
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel

/**
 * Screen entry bound to EditPayoutMethodViewModel; Show runs with the model as receiver, so state,
 * setEvent and effectsHandler are resolved on it.
 */
internal object EditPayoutMethodScreen : AxsScreen<EditPayoutMethodViewModel> {

  @Composable
  override fun Show(model: EditPayoutMethodViewModel) = with(model) {
    // The same banner state goes to the layout through UI and to effectsHandler, so banners raised
    // by effects appear in this screen's scaffold.
    val bannerState = rememberBannerState()
    val navController = NavDirections()
    val navigator = LocalNavigator.current

    UI(
      state = state,
      sendEvent = remember(this) { this::setEvent },
      navigator = navigator,
      bannerState = bannerState
    )

    // Keyed on Unit, so effect handling starts once when Show enters composition, is not restarted
    // on recomposition, and is cancelled when Show leaves.
    LaunchedEffect(Unit) {
      effectsHandler(navigator, navController, bannerState)
    }
  }
}

@Composable
internal fun UI(
  state: Contract.State,
  sendEvent: (Contract.Event) -> Unit = {},
  directions: NavDirections = NavDirections(),
  navigator: Navigator = Navigator {},
  bannerState: AxsBannerState = rememberBannerState(),
) {
  // Chooses the form from the account type; a bank account gets the delete-capable form, a
  // Hyperwallet account the form with terms and a save panel.
  when (state.editingAccount) {
    is AXSPayoutMethod.BankAccount -> {
      EditForteBankAccount(state, sendEvent, directions, navigator, bannerState)
    }

    is AXSPayoutMethod.HyperwalletAccount -> {
      EditHyperwalletAccount(state, sendEvent, directions, navigator, bannerState)
    }
  }
}

@Composable
private fun EditHyperwalletAccount(
  state: Contract.State,
  sendEvent: (Contract.Event) -> Unit = {},
  directions: NavDirections = NavDirections(),
  navigator: Navigator = Navigator {},
  bannerState: AxsBannerState = rememberBannerState(),
) {
  val payoutState = state.payoutState
  val editingAccount = state.editingAccount

  ToolbarScreenLayout(
    modifier = Modifier.imePadding(),
    title = stringResource(string.axs_add_payout_method_step_edit),
    state = bannerState,
    containerColor = MaterialTheme.colorScheme.background,
    onClose = {
      navigator(directions.close())
    },
  ) {
    // weight(1f) lets the scrolling column take the height left over by the bottom action panel
    // below it.
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .weight(1f)
        .verticalScroll(rememberScrollState())
        .padding(horizontal = 16.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      PayoutMethodLabel(editingAccount)
      PayoutInput(
        payoutData = payoutState,
        sendEvent = { sendEvent(Contract.Event.ChangePayoutMethod(it)) },
      )
      // Takes the remaining space so country info and the terms links sit after a gap below the
      // inputs.
      Spacer(Modifier.weight(1f))
      CountryCurrencyInfo(payoutState.country, payoutState.region)
      AxsHyperwalletTerms(
        openTerms = { navigator(directions.url(payoutState.hyperWalletTermsUrl)) },
        openPolicy = { navigator(directions.url(payoutState.hyperWalletPolicyUrl)) },
        modifier = Modifier.padding(vertical = 16.dp),
      )
    }

    // Both flows start as false, so Save is disabled and shows no progress until the flows emit.
    val isReady by state.isValid.collectAsState(initial = false)
    val isSaving by state.isSaving.collectAsState(initial = false)
    AxsBottomActionPanel(
      confirmText = stringResource(string.axs_add_payout_method_btn_save),
      cancelText = stringResource(R.string.axs_app_shared_cancel),
      enabled = isReady,
      isInProgress = isSaving,
      onClick = { sendEvent(Contract.Event.SaveEdits) },
      onClickCancel = {
        navigator(directions.close())
      },
    )
  }
}

@Composable
private fun EditForteBankAccount(
  state: Contract.State,
  sendEvent: (Contract.Event) -> Unit = {},
  directions: NavDirections = NavDirections(),
  navigator: Navigator = Navigator {},
  bannerState: AxsBannerState = rememberBannerState(),
) {
  // Dialog visibility is kept only in this composable with remember, not in view model state.
  var deleteBankAccountModalVisible by remember { mutableStateOf(false) }

  ToolbarScreenLayout(
    modifier = Modifier
      .imePadding()
      .padding(horizontal = 16.dp),
    title = stringResource(string.axs_add_payout_method_step_edit),
    state = bannerState,
    containerColor = MaterialTheme.colorScheme.background,
    onClose = {
      navigator(directions.close())
    },
    trailingIcon = {
      IconButton(onClick = { deleteBankAccountModalVisible = true }) {
        Icon(imageVector = Icons.Filled.Delete, contentDescription = null)
      }
    },
  ) {
    val payoutState = state.payoutState
    // The bank form shows only the inputs; it has no save panel or terms, and its only action
    // besides closing is delete.
    PayoutInput(
      payoutData = payoutState,
      sendEvent = { sendEvent(Contract.Event.ChangePayoutMethod(it)) },
    )
  }

  AnimatedVisibility(
    visible = deleteBankAccountModalVisible,
  ) {
    // Confirm sends DeleteBankAccount and then hides the dialog; dismiss only hides it and sends
    // nothing.
    AxsAlertDialog(
      titleRes = string.axs_add_payout_method_modal_delete_title,
      descriptionRes = string.axs_add_payout_method_modal_delete_description,
      confirmTextRes = string.axs_add_payout_method_modal_delete_btn_confirm,
      dismissTextRes = R.string.axs_app_shared_cancel,
      onConfirm = {
        sendEvent(Contract.Event.DeleteBankAccount)
        deleteBankAccountModalVisible = false
      },
      onDismissRequest = {
        deleteBankAccountModalVisible = false
      },
    )
  }
}

@Composable
internal fun PayoutMethodLabel(method: AXSPayoutMethod) {
  when (method) {
    is AXSPayoutMethod.BankAccount -> {
      // Bank accounts show no label here.
    }

    is AXSPayoutMethod.HyperwalletAccount -> {
      PayoutMethodEditHyperwalletOption(
        method.account,
        Modifier.padding(vertical = 20.dp),
      )
    }
  }
}

@Preview
@Composable
private fun Preview(
  @PreviewParameter(PayoutMethodsPreviewProvider::class)
  method: AXSPayoutMethod,
) {
  AxsThemePreview {
    // Each flow argument emits just false, and the payout details use their default state, so
    // every provided method renders through UI with its default callbacks.
    UI(Contract.State(method, flowOf(false), flowOf(false), flowOf(false), PayoutMethodDetailsContract.State()))
  }
}
