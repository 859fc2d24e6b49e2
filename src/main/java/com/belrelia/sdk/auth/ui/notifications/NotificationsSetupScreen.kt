/*
 * Shows the notification preferences screen. Show collects the model's effects into
 * NotificationsSetupEffectCollector, which navigates or sets one of two dialog flags kept in
 * composition state; the dialogs clear their flag and send SaveForced, open app settings, or
 * navigate up. UI collects the items and loading flows and passes them to
 * AxsNotificationsSetupContent. That content renders three fixed rows, looked up by notification
 * type, and a save button. Toggles and save go back to the model as ChangeSelection and Save
 * events. Each row uses the AxsCommunicationItem overload that maps a possibly missing
 * CommunicationInfo to a switch state.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.auth.CommunicationInfoPreviewProvider
import com.belrelia.sdk.auth.models.AXSNotificationType
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AxsFlatButton
import com.belrelia.sdk.ui.widgets.AxsLoadingButton
import com.belrelia.sdk.ui.widgets.inputs.AxsSwitch
import kotlinx.coroutines.flow.flowOf

/**
 * Screen entry bound to NotificationsSetupViewModel; dialogs and effect handling live here, while
 * layout lives in UI.
 */
internal object NotificationsSetupScreen : AxsScreen<NotificationsSetupViewModel> {

    @Composable
    override fun Show(
        model: NotificationsSetupViewModel
    ) {
        val navController = localNavController.current
        val context = LocalContext.current

        val uiState = model.state

        // Plain remembered flags: the effect collector's two callbacks set them true, and reading
        // them below decides whether each dialog is composed on the next recomposition.
        val showNotificationSettingsDialog = remember { mutableStateOf(false) }
        val showFailureDialog = remember { mutableStateOf(false) }

        // Collects effects for as long as the screen is composed; keyed on Unit, so recomposition
        // does not restart collection.
        LaunchedEffect(Unit) {
            model.effect.collect(
                NotificationsSetupEffectCollector(
                    navController,
                    { showNotificationSettingsDialog.value = true },
                    { showFailureDialog.value = true }
                )
            )
        }
        // Both buttons clear the flag first so the dialog closes. Agree asks the model to save
        // with SaveForced, and openSettings calls launchAppSettings on the context without saving.
        if (showNotificationSettingsDialog.value) {
            AxsNotificationPermissionsDialog(
                agree = {
                    showNotificationSettingsDialog.value = false
                    model.setEvent(NotificationsSetupContract.Event.SaveForced)
                },
                openSettings = {
                    showNotificationSettingsDialog.value = false
                    context.launchAppSettings()
                }
            )
        }
        // onDismissRequest is a no-op and the flag is never cleared here, so the dialog stays
        // until OK navigates up from the screen.
        if (showFailureDialog.value) {
            AxsAlertDialog(
                R.string.axs_notification_preferences_alert_failure_title,
                R.string.axs_notification_preferences_alert_failure_message,
                R.string.axs_notification_preferences_alert_failure_btn_ok,
                onConfirm = { navController.navigateUp() },
                onDismissRequest = {}
            )
        }
        UI(uiState, model::setEvent)
    }
}

/**
 * Renders the screen from the State flows and reports actions through onEvent; the default no-op
 * lets previews call it without a model.
 */
@Composable
internal fun UI(
    state: NotificationsSetupContract.State,
    onEvent: (NotificationsSetupContract.Event) -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
            .testTag("Root"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // statusBarsPadding comes after the top padding in the chain, so the title clears the
        // status bar with 24dp more above it.
        Text(
            stringResource(id = R.string.axs_notification_preferences_title),
            Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 24.dp)
                .statusBarsPadding(),
            style = MaterialTheme.typography.displayMedium,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(24.dp))

        // ---- Communication preferences content (passes state as args) ----
        val items by state.items.collectAsState(emptyList())
        // Before the flows emit, the list is empty and the save button is not loading; an empty
        // list still draws all three rows through the null-info path.
        val isLoading by state.isLoading.collectAsState(false)
        val saveLabel = stringResource(R.string.axs_notification_preferences_button_save)

        // The save label is resolved here and passed as a string, so the content composable takes
        // no resource id for the button.
        AxsNotificationsSetupContent(
            items = items,
            loading = isLoading,
            saveAction = saveLabel,
            toggle = { item, b ->
                onEvent(NotificationsSetupContract.Event.ChangeSelection(item, b))
            },
            save = { onEvent(NotificationsSetupContract.Event.Save) }
        )
    }
}

/**
 * Shared preferences body for a Column: three rows in a fixed order, a weighted spacer, then the
 * save button. Rows are found by type, so list order does not matter; with duplicate types, find
 * takes the first.
 */
@Composable
fun ColumnScope.AxsNotificationsSetupContent(
    items: List<AXSUserProfile.CommunicationInfo>,
    loading: Boolean,
    saveAction: String,
    enabled: Boolean = true,
    toggle: (AXSUserProfile.CommunicationInfo, Boolean) -> Unit,
    save: () -> Unit
) {
    // let also runs on null, so a row is drawn even when the list has no item of this type; it
    // shows as on and ignores toggles.
    items.find { it.type == AXSNotificationType.OffersForYou }.let {
        AxsCommunicationItem(
            Modifier.testTag("OffersForYou"),
            it,
            R.string.axs_notification_preferences_option_ticket_offers_title,
            R.string.axs_notification_preferences_option_ticket_offers_description,
            toggle
        )
    }

    items.find { it.type == AXSNotificationType.EventAlerts }.let {
        AxsCommunicationItem(
            Modifier.testTag("EventAlerts"),
            it,
            R.string.axs_notification_preferences_option_event_alerts_title,
            R.string.axs_notification_preferences_option_event_alerts_description,
            toggle
        )
    }

    items.find { it.type == AXSNotificationType.PartnerOffers }.let {
        AxsCommunicationItem(
            Modifier.testTag("PartnerOffers"),
            it,
            R.string.axs_notification_preferences_option_partner_offers_title,
            R.string.axs_notification_preferences_option_partner_offers_description,
            toggle
        )
    }

    // Takes all leftover height in the parent Column, pinning the save button to the bottom; this
    // needs a ColumnScope receiver.
    Spacer(Modifier.weight(1f))

    // enabled defaults to true, and UI does not override it, so the button is disabled only by
    // callers that pass false.
    AxsLoadingButton(
        saveAction,
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .testTag("NavigationButton"),
        isLoading = loading,
        enabled = enabled,
        onClick = save,
    )
}

/**
 * Two-button prompt about notification permission. The caller decides what agree and openSettings
 * do, and the empty onDismissRequest means the caller's flag is not cleared on dismissal.
 */
@Composable
fun AxsNotificationPermissionsDialog(
    agree: () -> Unit,
    openSettings: () -> Unit,
) {
    AxsAlertDialog(
        titleRes = R.string.axs_notification_preferences_alert_title,
        descriptionRes = R.string.axs_notification_preferences_alert_message,
        confirmButton = {
            AxsFlatButton(
                stringResource(R.string.axs_notification_preferences_alert_btn_ok),
                onClick = agree
            )
        },
        dismissButton = {
            AxsFlatButton(
                stringResource(R.string.axs_notification_preferences_alert_btn_settings),
                onClick = openSettings
            )
        },
        onDismissRequest = {}
    )
}

/**
 * Adapts a possibly null CommunicationInfo to the switch row. A null info shows as checked, and
 * toggling it is dropped, so no event with a missing item reaches toggle.
 */
@Composable
fun AxsCommunicationItem(
    modifier: Modifier = Modifier,
    info: AXSUserProfile.CommunicationInfo?,
    titleRes: Int? = null,
    descriptionRes: Int,
    toggle: (AXSUserProfile.CommunicationInfo, Boolean) -> Unit
) {
    // Example: info with isActive false shows unchecked; flipping the switch calls toggle(info,
    // true), and the model decides whether checked changes.
    AxsCommunicationItem(
        modifier = modifier,
        titleRes = titleRes,
        descriptionRes = descriptionRes,
        checked = info?.isActive ?: true,
        onToggle = {
            if (info != null) {
                toggle(info, it)
            }
        }
    )
}

/**
 * A row with text on the left and a switch on the right. checked comes from the caller, and
 * onToggle only reports the requested value; the row keeps no state of its own.
 */
@Composable
fun AxsCommunicationItem(
    modifier: Modifier = Modifier,
    titleRes: Int? = null,
    descriptionRes: Int,
    checked: Boolean,
    onToggle: (Boolean) -> Unit
) {
    // The caller's modifier is applied after the full-width 16dp padding, so tags and extra
    // modifiers act inside that padding.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .then(modifier),
        Arrangement.Start,
        Alignment.CenterVertically
    ) {

        // weight(1f) lets the text take all width not used by the switch, so long descriptions
        // wrap instead of pushing the switch off screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The title is optional; when present it is marked as a heading so screen readers can
            // jump between rows.
            titleRes?.let {
                Text(
                    stringResource(it),
                    Modifier.semantics { heading() },
                    style = MaterialTheme.typography.titleMedium
                )
            }

            Text(
                stringResource(descriptionRes),
                Modifier.padding(top = 4.dp),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        val description = stringResource(descriptionRes)
        // clearAndSetSemantics replaces the switch's own semantics, so accessibility services see
        // one Switch node. Its state reads "On, " or "Off, " followed by the description, for
        // example "Off, " plus the event-alerts text.
        Column(
            modifier = Modifier.clearAndSetSemantics {
                role = Role.Switch
                stateDescription =
                    (if (checked) "On, " else "Off, ") + description
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The switch reports taps through onToggle and redraws only when the caller passes a
            // new checked value.
            AxsSwitch(checked = checked, onCheckedChange = onToggle)
        }


    }
}

/**
 * Builds the three rows from one provided CommunicationInfo by copying it with each type, so every
 * row is drawn from data in the light theme.
 */
@Composable
private fun PreviewLight(
    @PreviewParameter(CommunicationInfoPreviewProvider::class) communicationInfo: AXSUserProfile.CommunicationInfo
) {
    AxsThemePreview {
        UI(
            NotificationsSetupContract.State(
                flowOf(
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
 * Same three copied rows as the light preview, drawn with darkTheme set to true.
 */
@Composable
private fun PreviewDark(
    @PreviewParameter(CommunicationInfoPreviewProvider::class) communicationInfo: AXSUserProfile.CommunicationInfo
) {
    AxsThemePreview(darkTheme = true) {
        UI(
            NotificationsSetupContract.State(
                flowOf(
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
