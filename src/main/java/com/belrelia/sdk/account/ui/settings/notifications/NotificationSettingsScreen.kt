/*
 * Shows the notification settings screen inside an authorized wrapper and connects the view
 * model's state, events and effects to a stateless UI. NotificationSettingsEffectCollector handles
 * effects and can raise a remembered flag that shows the permissions dialog. Agreeing in that
 * dialog sends a forced save. The regular save button first logs the active types to analytics and
 * then sends a normal save.
 */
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.belrelia.sdk.account.R
import com.belrelia.sdk.auth.CommunicationInfoPreviewProvider
import com.belrelia.sdk.auth.models.AXSNotificationType
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.ui.notifications.AxsNotificationsSetupContent
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import kotlinx.coroutines.flow.flowOf

internal object NotificationSettingsScreen : AxsScreen<NotificationSettingsViewModel> {
    @Composable
    override fun Show(model: NotificationSettingsViewModel) {
        Authorized(model) {
            val navController = LocalNavController.current
            val context = LocalContext.current
            val state = model.state
            // This flag is shared by the effect collector and both dialog callbacks. It lives only
            // as long as this composition.
            val permissionsPromptVisible = remember { mutableStateOf(false) }
            val analytics = koinInject<AccountAnalytics>()

            // Collected here as well as in UI so the save callback can read the latest list for
            // its analytics payload.
            val items by state.items.collectAsState(initial = emptyList())

            // Keyed on Unit, so collection starts once when this content enters composition and is
            // cancelled when it leaves.
            LaunchedEffect(Unit) {
                model.effect.collect(NotificationSettingsEffectCollector(navController, permissionsPromptVisible))
            }

            if (permissionsPromptVisible.value) {
                AxsNotificationPermissionsDialog(
                    agree = remember(model) {
                        {
                            // The flag is cleared before the event is sent, so the dialog closes
                            // whatever the save does.
                            permissionsPromptVisible.value = false
                            model.setEvent(Event.SaveForced)
                        }
                    },
                    openSettings = remember(context) {
                        {
                            // Opening app settings closes the prompt without sending any save
                            // event.
                            permissionsPromptVisible.value = false
                            context.launchAppSettings()
                        }
                    }
                )
            }

            UI(
                state = state,
                sendEvent = remember(model) { model::setEvent },
                onBack = remember(navController) { { navController.navigateUp() } },
                onSave = remember(analytics, items, model) {
                    {
                        // Example: with OffersForYou active and EventAlerts inactive, the logged
                        // list holds only OffersForYou. The log happens before the save event is
                        // sent.
                        analytics.notificationsSettingsSaved(items.filter { it.isActive }.map { it.type })
                        model.setEvent(Event.Save)
                    }
                }
            )
        }
    }
}

/**
 * Stateless and driven only by the state flows and callbacks. Its no-op defaults let previews pass
 * just a state.
 */
@Composable
internal fun UI(
    state: NotificationSettingsContract.State,
    sendEvent: (event: NotificationSettingsContract.Event) -> Unit = {},
    onBack: () -> Unit = {},
    onSave: () -> Unit = {}
) {
    ToolbarScreenLayout(
        title = stringResource(id = R.string.axs_account_notification_settings_title),
        onClose = onBack,
    ) {
        // Each flow has its own initial value, so before the first emissions the screen is not
        // loading, lists nothing and keeps save disabled.
        val isLoading = state.isLoading.collectAsState(false).value
        val items = state.items.collectAsState(emptyList()).value
        val changed = state.changed.collectAsState(false).value
        val saveText = stringResource(id = R.string.axs_account_notification_settings_save)

        // A toggle does not change items here. It becomes a ChangeSelection event, and the list
        // updates only when the items flow emits again.
        AxsNotificationsSetupContent(
            items = items,
            loading = isLoading,
            saveAction = saveText,
            enabled = changed,
            toggle = { item, isChecked ->
                sendEvent(NotificationSettingsContract.Event.ChangeSelection(item, isChecked))
            },
            save = onSave
        )
    }
}

/**
 * Renders three copies of one provided item that differ only in type. The other State flows keep
 * their constructor defaults.
 */
@Preview
@Composable
private fun PreviewLight(
    @PreviewParameter(CommunicationInfoPreviewProvider::class) communicationInfo: AXSUserProfile.CommunicationInfo
) {
    AxsThemePreview {
        UI(
            NotificationSettingsContract.State(
                items = flowOf(
                    listOf(
                        communicationInfo.copy(type = AXSNotificationType.OffersForYou),
                        communicationInfo.copy(type = AXSNotificationType.EventAlerts),
                        communicationInfo.copy(type = AXSNotificationType.PartnerOffers),
                    )
                )
            )
        )
    }
}

/**
 * Same data as the light preview, rendered with the dark theme.
 */
@Preview
@Composable
private fun PreviewDark(
    @PreviewParameter(CommunicationInfoPreviewProvider::class) communicationInfo: AXSUserProfile.CommunicationInfo
) {
    AxsThemePreview(darkTheme = true) {
        UI(
            NotificationSettingsContract.State(
                items = flowOf(
                    listOf(
                        communicationInfo.copy(type = AXSNotificationType.OffersForYou),
                        communicationInfo.copy(type = AXSNotificationType.EventAlerts),
                        communicationInfo.copy(type = AXSNotificationType.PartnerOffers),
                    )
                )
            )
        )
    }
}
