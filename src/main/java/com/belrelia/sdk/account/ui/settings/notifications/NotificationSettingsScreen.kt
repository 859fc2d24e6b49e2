package com.belrelia.sdk.account.ui.settings.notifications

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.belrelia.sdk.account.analytics.AccountAnalytics
import com.belrelia.sdk.account.ui.settings.notifications.NotificationSettingsContract.Event
import com.belrelia.sdk.auth.ui.base.authorized.Authorized
import com.belrelia.sdk.auth.ui.notifications.AxsNotificationPermissionsDialog
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.utils.launchAppSettings

import org.koin.compose.koinInject

object NotificationSettingsScreen : AxsScreen<NotificationSettingsViewModel> {
    @Composable
    override fun Show(model: NotificationSettingsViewModel) {
        Authorized(viewModel = model) {
            val navController = LocalNavController.current
            val context = LocalContext.current
            val state = model.state
            // Shared with the effect collector, which sets it true; the dialog's own callbacks set
            // it false again.
            val permissionsPromptVisible = remember { mutableStateOf(false) }
            val analytics = koinInject<AccountAnalytics>()

            val items by state.items.collectAsState(initial = emptyList())

            // Keyed on Unit so effects are collected once for this composition, not restarted on
            // recomposition.
            LaunchedEffect(Unit) {
                model.effect.collect(NotificationSettingsEffectCollector(navController, permissionsPromptVisible))
            }

            if (permissionsPromptVisible.value) {
                AxsNotificationPermissionsDialog(
                    onConfirmed = remember(model) {
                        {
                            permissionsPromptVisible.value = false
                            // Confirming the dialog sends SaveForced rather than Save.
                            model.setEvent(Event.SaveForced)
                        }
                    },
                    onDismissed = remember(context) {
                        {
                            // Dismissing still hides the dialog, then opens the app's system
                            // settings.
                            permissionsPromptVisible.value = false
                            context.launchAppSettings()
                        }
                    }
                )
            }

            UI(
                state = state,
                onToggle = remember(model) { { type -> model.setEvent(Event.ToggleItem(type)) } },
                onBack = remember(navController) { { navController.navigateUp() } },
                onSave = remember(analytics, items, model) {
                    {
                        // Keyed on items so the reported list reflects the latest emission; for
                        // example, three items with two active report only those two types.
                        analytics.notificationsSettingsSaved(items.filter { it.isActive }.map { it.type })
                        model.setEvent(Event.Save)
                    }
                }
            )
        }
    }
}
