/*
 * Builds the unverified-email screen. Show connects the view model to navigation, the notification
 * queue, a banner state and the lifecycle, then hands plain values and an event callback to the
 * stateless UI composable. getBannerData is the lookup the effect collector uses to turn effects
 * into banner descriptions. Three events reach the view model from the user and the lifecycle:
 * Cancel from both system back and toolbar back, Resend from the link, and CheckStatus from both
 * the Continue button and every resume. The previews at the end render UI with different loading
 * flows.
 */
package com.belrelia.sdk.auth.legacy.ui.mfa.email

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.navOptions
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.ui.AxsNotificationQueue
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.utils.collect
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import org.koin.compose.koinInject
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.auth.legacy.R
import com.belrelia.sdk.auth.legacy.ui.shared.AuthErrorDialog
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AxsLoadingButton
import com.belrelia.sdk.ui.widgets.TextPart
import com.belrelia.sdk.ui.widgets.UrlText
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.BannerColorType
import kotlinx.coroutines.flow.MutableStateFlow

internal object UnverifiedEmailScreen : AxsScreen<UnverifiedEmailViewModel> {

    @Composable
    override fun Show(model: UnverifiedEmailViewModel) {
        val navController = LocalNavController.current
        // The State object itself, not its value, goes to the collector, so the collector can read
        // the latest state whenever a banner link is clicked.
        val state = model.state.collectAsState()
        val context = LocalContext.current
        val bannerState = rememberBannerState()
        val notificationQueue: AxsNotificationQueue = koinInject()
        // The error flag lives in composition through remember, not in the view model. The
        // collector sets it, and the UI call below reads it.
        val errorDialogVisible = remember { mutableStateOf(false) }

        // Keyed on Unit, so collection starts once when Show enters composition and is not
        // restarted on recomposition. The collector keeps the objects captured in that first
        // composition.
        LaunchedEffect(Unit) {
            model.effect.collect(
                UnverifiedEmailEffectCollector(
                    navController = navController,
                    notificationQueue = notificationQueue,
                    context = context,
                    bannerState = bannerState,
                    errorDialogVisible = errorDialogVisible,
                    state = state,
                    model = model,
                )
            )
        }

        // System back is sent to the view model as Cancel instead of popping directly, so the view
        // model decides what happens. The collector pops only on a GoBack effect.
        BackHandler {
            model.setEvent(UnverifiedEmailContract.Event.Cancel)
        }

        val lifecycleOwner = LocalLifecycleOwner.current
        // Sends CheckStatus on each ON_RESUME event, so the verification status is checked again
        // whenever the screen comes back to the foreground.
        lifecycleOwner.lifecycle.collect(Lifecycle.Event.ON_RESUME) {
            model.setEvent(UnverifiedEmailContract.Event.CheckStatus)
        }

        // Reading state.value here makes Show recompose whenever the view model publishes a new
        // State.
        UI(
            state = state.value,
            bannerState = bannerState,
            onEvent = model::setEvent,
            showError = errorDialogVisible.value,
            onErrorDismiss = {
                navController.navigate(
                    AXSAuthLegacyUI.LogIn,
                    navOptions {
                        // The inclusive flag also pops the existing LogIn entry, so the new LogIn
                        // replaces it instead of stacking a second copy above the error screen.
                        popUpTo(AXSAuthLegacyUI.LogIn) { inclusive = true }
                    },
                )
            },
        )
    }
}

/**
 * UI takes all input as parameters. Its defaults let previews and tests call it with only a State.
 */
@VisibleForTesting
@Composable
internal fun UI(
    state: UnverifiedEmailContract.State,
    bannerState: AxsBannerState = rememberBannerState(),
    onEvent: (UnverifiedEmailContract.Event) -> Unit = {},
    showError: Boolean = false,
    onErrorDismiss: () -> Unit = {}
) {
    // The two loading flows sit inside State and are collected here. The link and button therefore
    // update when a flow emits, even if the State object itself stays the same.
    val resendState by state.emailResendState.collectAsState()
    val verificationState by state.emailVerificationState.collectAsState()

    ToolbarScreenLayout(
        showBackButton = true,
        bannerState = bannerState,
        onBack = { onEvent(UnverifiedEmailContract.Event.Cancel) }
    ) {
        val focusManager = LocalFocusManager.current
        val focusRequester = remember { FocusRequester() }

        // Move focus to the description once the screen is shown
        LaunchedEffect(Unit) {
            focusManager.clearFocus()
            // Clearing focus first makes sure focus lands on the description, which is made
            // focusable below, once per entry into composition.
            focusRequester.requestFocus()
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .testTag("Root"),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                modifier = Modifier
                    .padding(top = 32.dp)
                    .testTag("Title"),
                text = stringResource(R.string.axs_unverified_email_title),
                style = MaterialTheme.typography.displaySmall
            )

            // The Resend link is disabled while resendState is InProgress, so repeated taps cannot
            // send Resend again until the current attempt leaves that state.
            UrlText(
                partsProvider = {
                    val action = stringResource(R.string.axs_unverified_email_resend)
                    val enabled = resendState != UnverifiedEmailContract.LoadingState.InProgress

                    listOf(
                        TextPart.Plain(
                            stringResource(R.string.axs_unverified_email_message)
                        ),
                        TextPart.Link(
                            text = action,
                            enabled = enabled,
                            onClicked = { onEvent(UnverifiedEmailContract.Event.Resend) }
                        )
                    )
                },
                modifier = Modifier
                    .padding(top = 24.dp)
                    .focusRequester(focusRequester)
                    .focusable()
                    .semantics {
                        // Polite live region: screen readers announce changes to this text without
                        // interrupting speech already in progress.
                        liveRegion = LiveRegionMode.Polite
                    }
                    .testTag("Description"),
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center
            )

            Text(
                modifier = Modifier
                    .padding(top = 32.dp)
                    .testTag("SubText"),
                text = stringResource(R.string.axs_unverified_email_message2),
                textAlign = TextAlign.Center
            )

            AxsLoadingButton(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .testTag("ContinueButton"),
                text = stringResource(R.string.axs_unverified_email_continue),
                isLoading = verificationState == UnverifiedEmailContract.LoadingState.InProgress,
                onClick = { onEvent(UnverifiedEmailContract.Event.CheckStatus) }
            )
        }
    }

    // The dialog is drawn outside the layout, on top of the screen. Confirming it calls
    // onErrorDismiss, which Show maps to navigating to LogIn.
    if (showError) {
        AuthErrorDialog(
            onConfirm = onErrorDismiss
        )
    }
}

/**
 * Returns null for any effect not listed, and the collector treats null as "hide banner". For
 * example, EmailResendError and EmailVerificationError give a closeable warning banner.
 * EmailVerified gives an auto-dismissing success banner whose onDismiss is onVerified, which the
 * collector binds to sending DismissSuccessMessage.
 */
internal fun getBannerData(
    context: Context,
    effect: UnverifiedEmailContract.Effect,
    openHelp: () -> Unit,
    onVerified: () -> Unit
): AxsBannerData? =
    when (effect) {
        UnverifiedEmailContract.Effect.EmailVerified -> {
            // The bold header and the message are appended back to back with no separator added
            // here, so any spacing must come from the string resources.
            val text = buildAnnotatedString {
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(
                        context.getString(R.string.axs_auth_notification_success_header)
                    )
                }

                append(
                    context.getString(R.string.axs_auth_notification_email_verified_message)
                )
            }

            AxsBannerData.AutoDismissable(
                colorType = BannerColorType.Success,
                text = text,
                onDismiss = onVerified
            )
        }

        // Both error effects share one banner, with text from the base UI module's resources
        // instead of this module's.
        UnverifiedEmailContract.Effect.EmailResendError, UnverifiedEmailContract.Effect.EmailVerificationError -> {
            AxsBannerData.Closeable(
                colorType = BannerColorType.Warning,
                text = context.getString(
                    com.belrelia.sdk.base.ui.R.string.axs_app_unknown_error_action_close
                )
            )
        }

        UnverifiedEmailContract.Effect.EmailNotVerified -> {
            AxsBannerData.AutoDismissable(
                colorType = BannerColorType.Info,
                text = context.getString(
                    R.string.axs_unverified_email_banner_not_verified
                )
            )
        }

        UnverifiedEmailContract.Effect.EmailResentTwice -> {
            AxsBannerData.AutoDismissable(
                colorType = BannerColorType.Info,
                text = context.getString(
                    R.string.axs_unverified_email_banner_sent_second
                )
            )
        }

        // CustomText takes composable content so the banner can hold a tappable link. The link
        // calls openHelp, which the collector binds to opening the support web page.
        UnverifiedEmailContract.Effect.MaxResendAttemptsReached -> {
            AxsBannerData.CustomText(
                colorType = BannerColorType.Info
            ) {
                // The style is read from MaterialTheme inside the composable content, so it
                // follows whichever theme is active when the banner is drawn.
                val textStyle = MaterialTheme.typography.bodyMedium.copy(
                    color = MaterialTheme.colorScheme.primary
                )
                UrlText(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    "",
                    style = textStyle,
                    partsProvider = {
                        val part1 = context.getString(
                            R.string.axs_unverified_email_banner_sent_max_attempts_part1
                        )
                        val link = context.getString(
                            R.string.axs_unverified_email_banner_sent_max_attempts_link
                        )
                        val part2 = context.getString(
                            R.string.axs_unverified_email_banner_sent_max_attempts_part2
                        )

                        listOf(
                            TextPart.Plain(part1),
                            TextPart.Link(
                                text = link,
                                onClicked = {
                                    openHelp()
                                }
                            ),
                            TextPart.Plain(part2)
                        )
                    }
                )
            }
        }

        else -> null
    }

@Preview(
    name = "PreviewVerifying",
)
@Composable
private fun PreviewVerificationLoading() {
    AxsThemePreview {
        // Verification flow set to InProgress, so the Continue button renders in its loading
        // state.
        UI(
            UnverifiedEmailContract.State(
                emailVerificationState = MutableStateFlow(UnverifiedEmailContract.LoadingState.InProgress)
            )
        )
    }
}

@Preview(
    name = "PreviewSending",
)
@Composable
private fun PreviewEmailResending() {
    AxsThemePreview {
        // Resend flow set to InProgress, so the Resend link renders disabled.
        UI(
            UnverifiedEmailContract.State(
                emailResendState = MutableStateFlow(UnverifiedEmailContract.LoadingState.InProgress)
            )
        )
    }
}

@Preview(
    name = "PreviewPortraitDark",
)
@Composable
private fun PreviewDark() {
    // Same default State as PreviewDeviceRecognitionEmailSent. The only difference is the true
    // argument to AxsThemePreview.
    AxsThemePreview(true) {
        UI(
            UnverifiedEmailContract.State()
        )
    }
}

@Preview(
    name = "PreviewDeviceRecognitionEmailSent",
)
@Composable
private fun PreviewDeviceRecognitionEmailSent() {
    AxsThemePreview {
        UI(
            UnverifiedEmailContract.State()
        )
    }
}
