/*
 * Asks the user, through a shared alert widget, whether to open biometric settings: the settings
 * button leads to onConfirm and the cancel button to onDismiss.
 */
package com.belrelia.sdk.auth.legacy.ui.shared

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.belrelia.sdk.auth.legacy.R
import com.belrelia.sdk.ui.widgets.AxsAlertDialog

@Composable
fun AxsBiometricDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Title, message and settings label come from this module's resources, while the cancel label
    // comes from the shared base UI resources.
    AxsAlertDialog(
        title = stringResource(id = R.string.axs_biometrics_alert_title),
        message = stringResource(id = R.string.axs_biometrics_alert_message),
        confirm = stringResource(id =R.string.axs_biometrics_alert_settings_btn),
        dismiss = stringResource(id = com.belrelia.sdk.base.ui.R.string.axs_app_shared_cancel),
        false,
        onConfirm = onConfirm,
        onDismiss = onDismiss
    )
}
