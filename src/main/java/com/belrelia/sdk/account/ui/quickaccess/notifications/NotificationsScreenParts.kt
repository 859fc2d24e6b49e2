package com.belrelia.sdk.account.ui.quickaccess.notifications

import android.content.res.Configuration
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belrelia.sdk.notifications.AXSNotificationsUI
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import com.belrelia.sdk.ui.widgets.AxsAlertDialog

/**
 * The notifications inbox: loads the inbox when shown, opens a notification's details, marks the
 * unread ones read as they come into view and deletes a swiped one.
 */
internal object NotificationsScreen : AxsScreen<NotificationsViewModel> {
    @Composable
    override fun Show(viewModel: NotificationsViewModel) {
        val state by viewModel.state.collectAsStateWithLifecycle()
        val navController = localNavController.current
        UI(
            state = state,
            onEvent = remember(viewModel) { viewModel::setEvent },
            onNotificationClick = remember(navController) {
                { notification -> navController.navigate(AXSNotificationsUI.NotificationDetails(notification.contentId)) }
            },
            onNotificationDelete = remember(viewModel) {
                { notification -> viewModel.setEvent(NotificationsContract.Event.Delete(notification)) }
            },
            onNotificationViewed = remember(viewModel) {
                { notification -> viewModel.setEvent(NotificationsContract.Event.MarkAsRead(notification)) }
            },
            onBack = remember(navController) { { navController.navigateUp(allowActivityFinish = true); Unit } },
        )
        // Keyed on Unit, so the inbox is loaded once each time the screen enters composition.
        LaunchedEffect(Unit) { viewModel.setEvent(NotificationsContract.Event.Reload(manual = false)) }
    }
}

/** The screen's body with a thin progress bar across its top while [isLoading]. */
@Composable
internal fun AxsMainScreenContent(
    isLoading: Boolean,
    content: @Composable (PaddingValues) -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        content(PaddingValues())
        if (isLoading) {
            LinearProgressIndicator(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)
                    .testTag("Loading"),
            )
        }
    }
}

/** A failed load shows its message in a dialog whose button loads the inbox again. */
@Composable
internal fun HandleErrorWithPopup(
    loadingState: NotificationsContract.LoadingState,
    onEvent: (NotificationsContract.Event) -> Unit,
) {
    if (loadingState is NotificationsContract.LoadingState.Error) {
        val retry = remember(onEvent) { { onEvent(NotificationsContract.Event.Reload(manual = false)) } }
        AxsAlertDialog(
            title = null,
            description = loadingState.message,
            confirmText = stringResourceOk(),
            onConfirm = retry,
            onDismissRequest = retry,
        )
    }
}

@Composable
private fun stringResourceOk(): String = androidx.compose.ui.res.stringResource(android.R.string.ok)

/** Placeholder rows shown while the inbox loads for the first time. */
@Composable
internal fun AxsLoadingAnimatedPlaceholder(content: @Composable () -> Unit) {
    Box(modifier = Modifier.fillMaxSize().testTag("LoadingPlaceholder")) { content() }
}

/** Previews a screen in light mode. */
@Preview(name = "Light", showBackground = true)
internal annotation class WarmPreview

/** Previews a screen in dark mode. */
@Preview(name = "Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
internal annotation class DarkPreview
