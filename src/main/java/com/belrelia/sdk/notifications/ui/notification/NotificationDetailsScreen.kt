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

object NotificationDetailsScreen : AxsScreen<NotificationDetailsViewModel> {

    @Composable
    override fun Show(model: NotificationDetailsViewModel) {
        val state = model.state.collectAsState()

        val navController = LocalNavController.current
        val context = LocalContext.current
        val analytics = koinInject<NotificationAnalytics>()

        // The error dialog flag is held here, not in the model state, and is only ever set to true
        // by NotificationNotFoundError.
        val showErrorDialog = remember { mutableStateOf(false) }
        UI(
            state = state.value,
            showError = showErrorDialog.value,
            onCtaClick = {
                state.value.notification?.let {
                    // Analytics is recorded only once the notification has loaded, but the CTA
                    // event is sent to the model either way.
                    analytics.notificationCtaClicked(it)
                }
                model.setEvent(NotificationDetailsContract.Event.OpenNotificationData)
            },
            onBack = navController::back
        )

        // Keyed on Unit so collection starts once when the screen enters composition and is not
        // restarted on recomposition.
        LaunchedEffect(key1 = Unit) {
            // collectLatest cancels an unfinished handler when a newer effect arrives.
            model.effect.collectLatest {
                when (it) {
                    is NotificationDetailsContract.Effect.OpenEvent ->
                        navController.navigate(
                            AXSEventsUI.EventDetails(
                                eventId = it.event.id,
                                segmentId = it.tags
                            )
                        )

                    is NotificationDetailsContract.Effect.OpenInternalUrl ->
                        navController.navigate(AXSWebUI.WebPage(it.url))

                    is NotificationDetailsContract.Effect.OpenExternalUrl ->
                        context.launchInBrowser(Uri.parse(it.url))

                    NotificationDetailsContract.Effect.NotificationNotFoundError ->
                        showErrorDialog.value = true
                }
            }
        }
    }

}
