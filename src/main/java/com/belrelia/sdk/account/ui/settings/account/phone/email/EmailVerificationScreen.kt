/*
 * Renders the email verification screen and connects it to its view model. Show collects the view
 * model's state, remembers a banner state and sends UI events to setEvent. The close button and
 * system back both pop the back stack to the change-phone-number destination. A LaunchedEffect
 * starts effect collection through EffectCollector, which calls getNotificationData from this file
 * to build banners. UI switches between a polling message and a continue button, and previews
 * render both cases.
 */
package com.belrelia.sdk.account.ui.settings.account.phone.email

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.ui.AxsNotificationQueue
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import org.koin.compose.koinInject
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.account.R
import com.belrelia.sdk.account.ui.settings.account.phone.email.EmailVerificationContract.Event
import com.belrelia.sdk.account.ui.settings.account.phone.email.EmailVerificationContract.Notification
import com.belrelia.sdk.account.ui.settings.account.phone.email.EmailVerificationContract.State
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AxsPrimaryButton
import com.belrelia.sdk.ui.widgets.TextPart
import com.belrelia.sdk.ui.widgets.UrlText
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.BannerColorType

internal object EmailVerificationScreen : AxsScreen<EmailVerificationViewModel> {
    @Composable
    override fun Show(model: EmailVerificationViewModel) {
        val navController = LocalNavController.current
        // collectAsState recomposes the screen whenever the view model emits a new State; for
        // example, pollingEnabled turning false brings in the continue button.
        val state by model.state.collectAsState()
        // The same remembered banner state is drawn by the layout and driven by the effect
        // collector, which shows or hides banners on it.
        val bannerState = rememberBannerState()
        val context = LocalContext.current
        val notificationQueue = koinInject<AxsNotificationQueue>()

        UI(
            state,
            bannerState,
            model::setEvent,
            {
                // This pop is the same one BackHandler runs below, so the close button and system
                // back leave the flow the same way.
                navController.popBackStack(AXSAccountUI.ChangePhoneNumberUI.ChangePhoneNumber, true)
            }
        )


        // Intercepts system back so it does the same pop as onClose instead of the default back
        // handling.
        BackHandler {
            navController.popBackStack(AXSAccountUI.ChangePhoneNumberUI.ChangePhoneNumber, true)
        }

        // Because the key is Unit, collection starts once when the screen enters composition and
        // is cancelled when it leaves, not restarted on each recomposition.
        LaunchedEffect(Unit) {
            model.effect.collect(EffectCollector(navController, notificationQueue, context, bannerState))
        }
    }
}

/**
 * Holds no state of its own. Every input is a parameter with a default, so the previews can call
 * it with only a State.
 */
@Composable
private fun UI(
    state: State,
    bannerState: AxsBannerState = rememberBannerState(),
    onEvent: (Event) -> Unit = {},
    onBack: () -> Unit = {}
) {
    ToolbarScreenLayout(
        modifier = Modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        state = bannerState,
        onClose = onBack,
    ) {
        Text(
            text = stringResource(R.string.axs_account_phone_email_verification_header),
            style = MaterialTheme.typography.displaySmall
        )
        // With polling enabled, only an information message shows. Otherwise, two messages and a
        // button let the user send ContinuePolling.
        if (state.pollingEnabled) {
            Text(
                text = stringResource(R.string.axs_account_phone_email_verification_polling_enabled_message),
                modifier = Modifier.padding(top = 16.dp),
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium
            )
        } else {
            Text(
                text = stringResource(R.string.axs_account_phone_email_verification_polling_not_enabled_message),
                modifier = Modifier.padding(top = 16.dp),
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = stringResource(R.string.axs_account_phone_email_verification_polling_not_enabled_message2),
                modifier = Modifier.padding(top = 16.dp),
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium
            )
            AxsPrimaryButton(
                text = stringResource(R.string.axs_account_phone_email_verification_continue),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                onClick = {
                    onEvent(Event.ContinuePolling)
                }
            )
        }
        Row(
            modifier = Modifier.padding(top = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(R.string.axs_account_phone_email_verification_didnt_receive),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium
            )
            // The resend link is a clickable Text, not a button. Each tap sends a ResendEmail
            // event, and the toast or banner that follows comes back through the effect flow.
            Text(
                text = stringResource(R.string.axs_account_phone_email_verification_resend),
                style = MaterialTheme.typography.labelLarge.copy(
                    fontSize = 14.sp

                ),
                modifier = Modifier
                    .padding(
                        start = 4.dp,
                    )
                    .clickable {
                        onEvent(Event.ResendEmail)
                    }
            )
        }
    }
}

/**
 * Maps a notification to the banner data to show. It returns null for EmailResent, which
 * EffectCollector handles as a toast before calling here, so a null result makes the collector
 * hide the banner. Error gives a closeable warning. AccountNotVerified, EmailResentTwice and
 * EmailVerified give auto-dismissing banners. MaxResendAttemptsReached builds custom text with a
 * link.
 */
internal fun getNotificationData(
    context: Context,
    notification: Notification,
    openUrl: (url: String) -> Unit
): AxsBannerData? {
    // The Throwable in Error is not read; every error shows the same generic text.
    if (notification is Notification.Error) {
        return AxsBannerData.Closeable(
            text = context.getString(com.belrelia.sdk.base.ui.R.string.axs_app_unknown_error_action_close),
            colorType = BannerColorType.Warning
        )
    } else if (notification == Notification.AccountNotVerified) {
        return AxsBannerData.AutoDismissable(
            text = context.getString(R.string.axs_account_phone_email_verification_banner_not_verified),
            colorType = BannerColorType.Info
        )
    } else if (notification is Notification.EmailResentTwice) {
        return AxsBannerData.AutoDismissable(
            text = context.getString(R.string.axs_account_phone_email_verification_banner_sent_second),
            colorType = BannerColorType.Warning
        )
    } else if (notification is Notification.MaxResendAttemptsReached) {
        // CustomText takes a composable lambda, so the theme style is resolved when the banner is
        // drawn. The link part carries helpUrl, and taps on it go to openUrl.
        return AxsBannerData.CustomText(
            colorType = BannerColorType.Info,
            text = {
                val textStyle = MaterialTheme.typography.bodyMedium.copy(
                    color = MaterialTheme.colorScheme.primary,
                )
                // The text is empty; the banner content comes from the text parts below
                UrlText(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    separator = "",
                    style = textStyle,
                    onUrlClick = openUrl,
                ) {
                    // The three parts form one sentence with the link in the middle. The link
                    // shows its own text and uses helpUrl as its target.
                    listOf(
                        TextPart.Plain(
                            text = context.getString(R.string.axs_account_phone_email_verification_banner_sent_max_attempts_part1)
                        ),
                        TextPart.Url(
                            text = context.getString(R.string.axs_account_phone_email_verification_banner_sent_max_attempts_link),
                            url = notification.helpUrl
                        ),
                        TextPart.Plain(
                            text = context.getString(R.string.axs_account_phone_email_verification_banner_sent_max_attempts_part2)
                        )
                    )
                }
            }
        )
    } else if (notification == Notification.EmailVerified) {
        return AxsBannerData.AutoDismissable(
            text = context.getString(com.belrelia.sdk.auth.legacy.R.string.axs_auth_notification_email_verified_message),
            colorType = BannerColorType.Success
        )
    }

    // Reached for EmailResent and for any notification without a branch above.
    return null
}

/**
 * Each preview is rendered twice, in the default locale and in Spanish, so both string sets can be
 * checked side by side.
 */
@Preview
@Preview(locale = "es")
@Composable
private fun PreviewPollingEnabledLight() {
    AxsThemePreview {
        UI(
            state = State(
                pollingEnabled = true
            )
        )
    }
}

@Preview
@Preview(locale = "es")
@Composable
private fun PreviewPollingDisabledLight() {
    AxsThemePreview {
        UI(
            state = State(
                pollingEnabled = false
            )
        )
    }
}

@Preview
@Preview(locale = "es")
@Composable
private fun PreviewPollingEnabledDark() {
    // Only the polling-enabled state has a preview with true passed to the theme wrapper.
    AxsThemePreview(true) {
        UI(
            state = State(
                pollingEnabled = true
            )
        )
    }
}
