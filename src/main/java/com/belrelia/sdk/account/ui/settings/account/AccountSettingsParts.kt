package com.belrelia.sdk.account.ui.settings.account

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.account.R
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.widgets.AxsLoadingButton

/** The dialogs the account settings screen opens over itself. */
internal enum class Modal { Countries, PhoneNumberChange }

/** The read-only fields whose lock icon explains why they can't be edited. */
internal enum class TooltipType { FirstName, LastName, Email }

/** The settings body: the account's fields, the further options and the save bar. */
@Composable
internal fun ColumnScope.UIContent(
    state: AccountSettingsContract.State,
    requester: FocusRequester,
    onEvent: (AccountSettingsContract.Event) -> Unit,
    onModal: (Modal) -> Unit,
    navigate: (AccountSettingsDirections.() -> (AxsNavHostController.() -> Unit)) -> Unit,
    onDeleteAccount: (String) -> Unit,
) = AccountSettingsContent(
    state = state,
    focusRequester = requester,
    sendEvent = onEvent,
    openModal = { modal -> modal?.let(onModal) },
    navigate = { direction -> navigate { direction(this) ?: {} } },
    deleteAccount = onDeleteAccount,
)(this)

/** The save bar: saving is offered while the input is valid, with progress while it saves. */
@Composable
internal fun surfaceContent(
    sendEvent: (AccountSettingsContract.Event) -> Unit,
    isUserInputValid: State<Boolean>,
    isLoading: State<Boolean>,
) = AxsLoadingButton(
    text = stringResource(R.string.axs_account_account_settings_save),
    modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp)
        .testTag("SaveButton"),
    isLoading = isLoading.value,
    enabled = isUserInputValid.value,
    onClick = { sendEvent(AccountSettingsContract.Event.Save) },
)
