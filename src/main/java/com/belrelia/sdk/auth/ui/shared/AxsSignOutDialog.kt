/*
 * Displays a sign-out confirmation through AxsAlertDialog, passing already resolved strings
 * instead of resource ids, with the user's e-mail formatted into the message.
 */
package com.belrelia.sdk.auth.ui.shared

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.belrelia.sdk.auth.R
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.ui.widgets.AxsAlertDialog

/**
 * Sign-out confirmation dialog showing the user's e-mail in its message.
 */
@Composable
fun AxsSignOutDialog(
    user: AXSUserProfile,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Unlike the delete-account dialog, confirming does not also call onDismiss, so closing the
    // dialog after a confirm is left to the caller's onConfirm.
    AxsAlertDialog(
        title = stringResource(R.string.axs_sign_out_alert_title),
        description = stringResource(R.string.axs_sign_out_alert_message, user.email),
        confirmText = stringResource(R.string.axs_sign_out_alert_positive_btn),
        dismissText = stringResource(R.string.axs_sign_out_alert_negative_btn),
        onConfirm = onConfirm,
        onDismissRequest = onDismiss,
    )
}
