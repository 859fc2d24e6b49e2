/*
 * Shows a generic unknown-error alert built from shared string resources; both the confirm button
 * and dismissing the dialog call the same onConfirm callback, so callers have one exit path.
 */
package com.belrelia.sdk.auth.legacy.ui.shared

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.belrelia.sdk.base.ui.R
import com.belrelia.sdk.ui.widgets.AxsAlertDialog

@Composable
fun AuthErrorDialog(onConfirm: () -> Unit){
    AxsAlertDialog(
        title = stringResource(id = R.string.axs_app_error_unknown_error_header),
        description = stringResource(id = R.string.axs_app_unknown_error_action_close),
        confirmText = stringResource(id = R.string.axs_app_ok),
        onConfirm = onConfirm,
        onDismissRequest = onConfirm
    )
}
