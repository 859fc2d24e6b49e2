package com.belrelia.sdk.auth.ui.notifications

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.auth.R
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import com.belrelia.sdk.ui.utils.launchAppSettings
import com.belrelia.sdk.ui.widgets.AxsAlertDialog

internal object NotificationsSetupScreen : AxsScreen<NotificationsSetupViewModel> {

    @Composable
    override fun Show(
        model: NotificationsSetupViewModel
    ) {
        val navController = localNavController.current
        val context = LocalContext.current

        val uiState = model.state

        // Local flags set by effects and cleared only by the dialog buttons.
        val showNotificationSettingsDialog = remember { mutableStateOf(false) }
        val showFailureDialog = remember { mutableStateOf(false) }

        // The first callback shows the permission dialog and the second shows the failure dialog.
        LaunchedEffect(Unit) {
            model.effects.collect(
                NotificationsSetupEffectCollector(
                    navController,
                    { showNotificationSettingsDialog.value = true },
                    { showFailureDialog.value = true }
                )
            )
        }
        if (showNotificationSettingsDialog.value) {
            // Both buttons hide the dialog first. Continue saves with SaveForced, while Settings
            // opens app settings without saving.
            AxsNotificationPermissionsDialog(
                onContinueClick = {
                    showNotificationSettingsDialog.value = false
                    model.setEvent(NotificationsSetupContract.Event.SaveForced)
                },
                onSettingsClick = {
                    showNotificationSettingsDialog.value = false
                    launchAppSettings(context)
                }
            )
        }
        if (showFailureDialog.value) {
            // Dismissing does nothing, so the dialog stays until OK, which leaves the screen.
            AxsAlertDialog(
                R.string.axs_notification_preferences_alert_failure_title,
                R.string.axs_notification_preferences_alert_failure_message,
                R.string.axs_notification_preferences_alert_failure_btn_ok,
                onConfirm = navController::navigateUp,
                onDismiss = {}
            )
        }
        UI(uiState, model::setEvent)
    }
}
