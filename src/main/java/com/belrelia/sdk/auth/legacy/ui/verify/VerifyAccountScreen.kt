/*
 * Shows the verify-account screen and connects it to its view model. Show reads the model's state
 * and sends ReloadAccount when the lifecycle reports resume. It starts verifyAccountEffect once,
 * passing a remembered flag that UI reads to decide whether to draw the error dialog. UI collects
 * the state's notification and loading flows, then draws a banner, a close button, the message,
 * and either a progress indicator or a resend link, sending each user action back through onEvent.
 * Confirming the error dialog navigates to the login route, and the preview functions render UI
 * with fixed states.
 */
package com.belrelia.sdk.auth.legacy.ui.verify

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.navOptions
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import com.belrelia.sdk.ui.providers.localAppInfo
import com.belrelia.sdk.ui.utils.observeAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.auth.legacy.ui.shared.AuthErrorDialog
import com.belrelia.sdk.auth.legacy.ui.verify.VerifyAccountContract.Event
import com.belrelia.sdk.auth.legacy.ui.verify.VerifyAccountContract.Notification
import com.belrelia.sdk.base.ui.R
import com.belrelia.sdk.ui.scaffolds.AnimatedBanner
import com.belrelia.sdk.ui.scaffolds.AxsBannerNotification
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AXSProgressIndicator
import com.belrelia.sdk.ui.widgets.LinkText
import com.belrelia.sdk.ui.widgets.custom.AxsBannerDefaults
import com.belrelia.sdk.ui.widgets.custom.BannerColorType

/**
 * The screen object keeps no state of its own: the screen state lives in the model and in the
 * dialog flag remembered inside Show.
 */
object VerifyAccountScreen : AxsScreen<VerifyAccountViewModel> {
    @Composable
    override fun Show(model: VerifyAccountViewModel) {
        val navController = localNavController.current
        val uiStates = model.state
        // When this is true, UI skips the powered-by row entirely.
        val isAxsApp = localAppInfo.current.isAxsApp

        // Reload the account each time the screen comes back to the foreground
        val lifecycleEvent = LocalLifecycleOwner.current.lifecycle.observeAsState().value
        when (lifecycleEvent) {
            Lifecycle.Event.ON_RESUME -> {
                model.setEvent(VerifyAccountContract.Event.ReloadAccount)
            }
            else -> {}
        }

        // The flag is remembered, so it survives recomposition. The same MutableState instance
        // goes to verifyAccountEffect and, through its value, to UI, so any write from the effect
        // recomposes Show and toggles the dialog.
        val showCloseDialog = remember { mutableStateOf(false) }
        // Because the effect is keyed on Unit, it starts once when Show enters composition and is
        // cancelled when Show leaves. Recomposition does not restart it.
        LaunchedEffect(Unit) { verifyAccountEffect(model, navController, showCloseDialog) }
        UI(
            state = uiStates,
            hidePoweredBy = isAxsApp,
            onEvent = model::setEvent,
            showErrorDialog = showCloseDialog.value,
            onErrorDismiss = {
                val navOption =
                    navOptions {
                        // popUpTo with inclusive set removes the back-stack entries down to and
                        // including an existing LogIn entry before a fresh LogIn is pushed, so
                        // back from the new login screen does not return to this screen or to the
                        // older login.
                        popUpTo(AXSAuthLegacyUI.LogIn) {
                            inclusive = true
                        }
                    }
                navController.navigate(AXSAuthLegacyUI.LogIn, navOption)
            },
        )
    }
}

/**
 * Apart from collecting the flows it is given, UI holds no state, so previews can drive it with
 * fixed states and its default callbacks, which do nothing.
 */
@Composable
internal fun UI(
    state: VerifyAccountContract.State,
    hidePoweredBy: Boolean,
    onEvent: (VerifyAccountContract.Event) -> Unit = {},
    showErrorDialog: Boolean = false,
    onErrorDismiss: () -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The value is null until the flow emits. Null, or any notification not matched below,
        // gives no banner.
        val notification = state.notification.collectAsState(null).value
        AnimatedBanner(
            banner =
                when (notification) {
                    // Both banners send ClearNotification when they hide or are closed. The banner
                    // keeps showing for as long as the flow keeps the same notification.
                    Notification.EmailSent ->
                        AxsBannerNotification.AutoHide(
                            type = BannerColorType.Info,
                            text = stringResource(id = com.belrelia.sdk.auth.legacy.R.string.axs_verify_account_notification_email_sent),
                        ) { onEvent(Event.ClearNotification) }
                    // The error banner uses a generic string from the shared base UI resources
                    // rather than an auth-specific one.
                    Notification.ErrorSendingEmail ->
                        AxsBannerNotification.Closeable(
                            text = stringResource(id = R.string.axs_app_unknown_error_action_close),
                        ) { onEvent(Event.ClearNotification) }
                    else -> null
                },
            modifier =
                Modifier
                    .heightIn(min = AxsBannerDefaults.heightWithInset)
                    .statusBarsPadding(),
        )

        // The close button does not navigate by itself; it only sends TryToClose, and the model
        // decides what follows.
        IconButton(
            onClick = { onEvent(Event.TryToClose) },
            modifier =
                Modifier
                    .padding(8.dp)
                    .statusBarsPadding(),
        ) {
            Icon(
                painter = painterResource(com.belrelia.sdk.auth.legacy.R.drawable.ic_baseline_close_24),
                contentDescription = null,
            )
        }

        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(id = com.belrelia.sdk.auth.legacy.R.string.axs_verify_account_label),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.displayLarge,
            )
            Text(
                text = stringResource(com.belrelia.sdk.auth.legacy.R.string.axs_verify_account_message),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(vertical = 24.dp),
            )

            // While the loading flow is true, the progress indicator replaces the resend link, so
            // SendVerificationEmail cannot be sent again until loading becomes false.
            if (state.isLoading.collectAsState(false).value) {
                AXSProgressIndicator()
            } else {
                LinkText(
                    text = stringResource(id = com.belrelia.sdk.auth.legacy.R.string.axs_verify_account_send_email_link),
                    onClick = { onEvent(Event.SendVerificationEmail) },
                )
            }

            // The weighted spacer takes all remaining height, which pushes the powered-by row to
            // the bottom of the column.
            Spacer(modifier = Modifier.weight(1f))

            if (!hidePoweredBy) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(id = com.belrelia.sdk.auth.R.string.axs_shared_auth_powered_by),
                    )
                    Image(
                        painterResource(id = com.belrelia.sdk.auth.R.drawable.axs_logo),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface),
                        modifier =
                            Modifier
                                .height(16.dp)
                                .padding(start = 4.dp, top = 2.dp),
                    )
                }
            }
        }
    }
    // The dialog is placed after the outer Column rather than inside it. Its confirm button runs
    // onErrorDismiss, which in Show is the navigation to login.
    if (showErrorDialog) {
        AuthErrorDialog(onConfirm = onErrorDismiss)
    }
}

/**
 * Each preview passes hidePoweredBy as false, so the powered-by row is drawn, and relies on UI's
 * default callbacks, so any event does nothing.
 */
@Preview(showBackground = true)
@Composable
private fun Preview() {
    AxsThemePreview {
        UI(
            state = VerifyAccountContract.State(),
            hidePoweredBy = false,
        )
    }
}

/**
 * With isLoading set, UI should show the progress indicator in place of the resend link.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewLoading() {
    AxsThemePreview {
        UI(
            state = VerifyAccountContract.State(isLoading = true),
            hidePoweredBy = false,
        )
    }
}

/**
 * With EmailSent set, UI shows the auto-hiding info banner. Its ClearNotification goes to the
 * default onEvent, so nothing clears the notification.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewEmailSent() {
    AxsThemePreview {
        UI(
            state = VerifyAccountContract.State(notification = Notification.EmailSent),
            hidePoweredBy = false,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewEmailError() {
    AxsThemePreview {
        UI(
            state = VerifyAccountContract.State(notification = Notification.ErrorSendingEmail),
            hidePoweredBy = false,
        )
    }
}
