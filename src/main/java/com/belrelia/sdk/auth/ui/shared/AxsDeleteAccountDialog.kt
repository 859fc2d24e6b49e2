/*
 * Shows a delete-account confirmation through AxsAlertDialog built from string resource ids, and
 * passes the resolved delete-account URL to the caller when the user confirms.
 */
package com.belrelia.sdk.auth.ui.shared

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.belrelia.sdk.auth.R
import com.belrelia.sdk.ui.widgets.AxsAlertDialog

/**
 * Confirmation dialog for "Delete Account".
 *
 * Calls [onConfirm] with the `axs_url_delete_account` web-URL string and closes
 * the dialog.
 */
@Composable
fun AxsDeleteAccountDialog(
    onConfirm: (deleteAccountUrl: String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Resolved here during composition because stringResource is composable and cannot be called
    // inside the plain onConfirm lambda below.
    val deleteAccountUrl = stringResource(R.string.axs_url_delete_account)
    // Confirming calls the caller's onConfirm first and then onDismiss, so the dialog closes after
    // a confirm as well; dismissing calls only onDismiss.
    AxsAlertDialog(
        titleRes = R.string.axs_account_account_settings_delete_account_dialog_title,
        descriptionRes = R.string.axs_account_account_settings_delete_account_dialog_text,
        confirmTextRes = R.string.axs_account_account_settings_delete_account_dialog_confirm,
        dismissTextRes = R.string.axs_account_account_settings_delete_account_dialog_cancel,
        onConfirm = {
            onConfirm(deleteAccountUrl)
            onDismiss()
        },
        onDismissRequest = onDismiss,
    )
}
