/*
 * Shows the details of one inbox notification and turns the view model's effects into navigation.
 * Show collects the model's state and passes it to the private UI composable. A call-to-action
 * click logs an analytics event and sends OpenNotificationData to the model. The model answers
 * through its effect flow, which Show collects in a LaunchedEffect. Each effect maps to event
 * details, an in-app web page, the external browser or an error dialog whose buttons close the
 * screen.
 */
package com.belrelia.sdk.notifications.ui.notification

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.events.AXSEventsUI
import com.belrelia.sdk.notifications.analytics.NotificationAnalytics
import com.belrelia.sdk.ui.AXSWebUI
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.utils.launchInBrowser
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.koinInject
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.belrelia.sdk.base.ui.R as AXSR
import com.belrelia.sdk.notifications.models.AXSInboxNotification
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.widgets.AxsAlertDialog
import com.belrelia.sdk.ui.widgets.AxsLoadingButton

object NotificationDetailsScreen : AxsScreen<NotificationDetailsViewModel> {

    @Composable
    override fun Show(model: NotificationDetailsViewModel) {
        // Reading state.value inside the lambdas below gets the latest state at click time, not
        // the state from the last composition.
        val state = model.state.collectAsState()

        val navController = LocalNavController.current
        val context = LocalContext.current
        val analytics = koinInject<NotificationAnalytics>()

        // Only the NotificationNotFoundError effect sets this flag, and nothing resets it. Once
        // the dialog appears, it stays until the screen is closed.
        val showErrorDialog = remember { mutableStateOf(false) }
        UI(
            state = state.value,
            showErrorDialog = showErrorDialog.value,
            action = {
                state.value.notification?.let {
                    // Analytics fire only when a notification is loaded, but the event is sent to
                    // the model either way.
                    analytics.notificationCtaClicked(it)
                }
                model.setEvent(NotificationDetailsContract.Event.OpenNotificationData)
            },
            close = { navController.navigateUp(allowActivityFinish = true) }
        )

        // Keyed on Unit, so collection starts once when Show enters composition and is not
        // restarted on recomposition. collectLatest cancels the handling of an effect if a newer
        // one arrives first.
        LaunchedEffect(key1 = Unit) {
            model.effect.collectLatest {
                when (it) {
                    is NotificationDetailsContract.Effect.OpenEvent ->
                        navController.navigate(
                            AXSEventsUI.EventDetails(
                                id = it.event.id,
                                tags = it.tags
                            )
                        )

                    is NotificationDetailsContract.Effect.OpenInternalUrl ->
                        navController.navigate(AXSWebUI.WebPage(it.url))

                    is NotificationDetailsContract.Effect.OpenExternalUrl ->
                        context.launchInBrowser(Uri.parse(it.url))

                    // Matched by equality rather than with is, since this effect carries no data.
                    NotificationDetailsContract.Effect.NotificationNotFoundError ->
                        showErrorDialog.value = true
                }
            }
        }
    }

}

@Composable
private fun UI(state: NotificationDetailsContract.State, showErrorDialog: Boolean=false, action: () -> Unit={}, close: () -> Unit={}) {
    ToolbarScreenLayout(close = close) {
        // Until the state holds a notification, only the toolbar is drawn. Loading and not-found
        // states therefore show an empty page.
        state.notification?.let { notification: AXSInboxNotification ->
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // FillWidth with fillMaxWidth makes the image span the screen, and its height
                // follows the image's aspect ratio.
                AsyncImage(
                    model = notification.image,
                    contentScale = ContentScale.FillWidth,
                    contentDescription = "",
                    modifier = Modifier.fillMaxWidth()
                )
                Column(
                    modifier = Modifier.fillMaxSize().padding(horizontal=16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = notification.title,
                        style = MaterialTheme.typography.displayMedium,
                        modifier = Modifier.padding(top = 24.dp)
                    )
                    // A missing subtitle or message still renders an empty Text, so its top
                    // padding keeps its space.
                    Text(
                        text = notification.subtitle ?: "",
                        style = MaterialTheme.typography.headlineMedium,
                        modifier = Modifier.padding(top = 8.dp)
                    )
                    Text(
                        text = notification.message ?: "",
                        modifier = Modifier.padding(top = 16.dp)
                    )
                }
                // The call-to-action button is pushed to the bottom of the scrollable column
                notification.cta?.let { cta: String ->
                    Spacer(Modifier.weight(1f))
                    // isLoading comes straight from the model's state, and onClick is the action
                    // lambda from Show. One click therefore logs analytics and then sends the
                    // model event.
                    AxsLoadingButton(
                        text = cta,
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                        isLoading = state.isLoading,
                        onClick = action,
                    )
                }
            }
        }
        if (showErrorDialog) {
            // The dialog is drawn inside the toolbar layout. Both confirming and dismissing call
            // close, which navigates up instead of just hiding the dialog.
            AxsAlertDialog(
                title = stringResource(AXSR.string.axs_app_error_unknown_error_header),
                description = stringResource(AXSR.string.axs_app_unknown_error_action_close),
                confirmText = stringResource(AXSR.string.axs_app_ok),
                onConfirm = close,
                onDismissRequest = close
            )
        }
    }
}
