/*
 * Renders a GDPR consent screen in Compose: an explanatory heading, a consent checkbox, a
 * paragraph of legal links and a bottom sign-up button. Data comes in through
 * GDPRAgreementContract.State, whose gdprAccepted and isSaving flows are collected as Compose
 * state. User actions go out as SetConsent and Save events through sendEvent. Back presses and web
 * links go through the navigate callback, while e-mail links skip navigation and call launchEmail
 * on the current context.
 */
package com.belrelia.sdk.auth.legacy.ui.gdpr

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.auth.R
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.navigation.NavDirections
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.utils.launchEmail
import com.belrelia.sdk.ui.widgets.TextPart
import com.belrelia.sdk.ui.widgets.UrlText
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import com.belrelia.sdk.ui.widgets.inputs.AxsCheckbox

/**
 * Parsed once when the file loads and reused by every tap on the unsubscribe link.
 */
private val UNSUBSCRIBE_EMAIL = Uri.parse("mailto:unsubscribe.eu@mail.example")

/**
 * Every parameter except state has a default (a remembered banner state and no-op callbacks), so
 * the previews only need to supply a State.
 */
@Composable
internal fun UI(
    state: GDPRAgreementContract.State,
    bannerState: AxsBannerState = rememberBannerState(),
    sendEvent: (GDPRAgreementContract.Event) -> Unit = {},
    navigate: (NavDirections.() -> ((AxsNavHostController) -> Unit)) -> Unit = {}
) {
    // Read here during composition because the unsubscribe link's click lambda runs later, outside
    // composable scope, where LocalContext cannot be read.
    val context = LocalContext.current
    ToolbarScreenLayout(
        title = stringResource(R.string.axs_gdpr_agreement_title),
        bannerState = bannerState,
        onBack = { navigate { close() } },
    ) {
        Column(modifier = Modifier.padding(horizontal = 16.dp).weight(1f)) {
            Text(
                text = stringResource(R.string.axs_gdpr_agreement_goal),
                modifier = Modifier.padding(vertical = 24.dp),
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center,
            )
            // The checkbox is driven only by the flow: toggling it sends SetConsent, and the tick
            // changes only once gdprAccepted emits the new value. It starts unchecked because
            // false is the initial value until the flow emits.
            GdprCheckbox(
                checked = state.gdprAccepted.collectAsState(false).value,
                openUrl = { url -> navigate { this.url(url) } },
                onConsentChange = { accepted -> sendEvent(GDPRAgreementContract.Event.SetConsent(accepted)) }
            )
            // Takes the column's leftover height, which pushes the legal paragraph to the bottom.
            Spacer(Modifier.weight(1f))
            UrlText(
                style = MaterialTheme.typography.bodyMedium.copy(fontSize = 12.sp),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(bottom = 40.dp),
                onUrlClick = { url -> navigate { this.url(url) } },
            ) {
                // The parts are joined in list order into one paragraph. Url parts go through
                // onUrlClick to navigate, and the privacy link passes null when state.legals is
                // null.
                listOf(
                    TextPart.Plain(stringResource(R.string.axs_gdpr_agreement_description_part1)),
                    TextPart.Url(stringResource(R.string.axs_gdpr_agreement_description_link1), state.axsUrl),
                    TextPart.Plain(stringResource(R.string.axs_gdpr_agreement_description_part2)),
                    TextPart.Link(stringResource(R.string.axs_gdpr_agreement_description_link2)) {
                        context.launchEmail(UNSUBSCRIBE_EMAIL)
                    },
                    TextPart.Plain(stringResource(R.string.axs_gdpr_agreement_description_part3)),
                    TextPart.Url(stringResource(R.string.axs_gdpr_agreement_description_link3), state.legals?.privacyUrl),
                    TextPart.Plain(stringResource(R.string.axs_gdpr_agreement_description_part4)),
                )
            }
        }
        // The spinner follows isSaving, which is false until the flow emits. Each click sends
        // Save, and no consent check is made here.
        AxsBottomActionPanel(
            text = stringResource(R.string.axs_gdpr_agreement_sign_up),
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.surface,
            isInProgress = state.isSaving.collectAsState(false).value,
            onClick = { sendEvent(GDPRAgreementContract.Event.Save) }
        )
    }
}

@Composable
fun GdprCheckbox(
    checked: Boolean,
    modifier: Modifier = Modifier,
    openUrl: (String) -> Unit = {},
    onConsentChange: (Boolean) -> Unit = {},
) {
    // The UrlText block supplies the checkbox label; its links are told apart by their index in
    // the agreement string.
    AxsCheckbox(modifier = modifier, isChecked = checked, onCheckedChange = onConsentChange) {
        val context = LocalContext.current
        UrlText(
            stringResource(R.string.axs_gdpr_agreement),
            { id, url ->
                // Link 0 is a web page, link 1 an e-mail address
                when (id) {
                    0 -> openUrl(url)
                    // The link text is a bare address, so the mailto: scheme is added before
                    // launching. Ids other than 0 and 1 are ignored.
                    1 -> context.launchEmail(Uri.parse("mailto:$url"))
                }
            },
            Modifier,
            "",
            style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 24.sp),
        )
    }
}

/**
 * Both previews render a default State inside AxsThemePreview with the no-op callbacks.
 */
@Preview
@Composable
private fun GDPRPreviewLight() {
    AxsThemePreview {
        UI(state = GDPRAgreementContract.State())
    }
}

@Preview
@Composable
private fun GDPRPreviewDark() {
    AxsThemePreview {
        UI(state = GDPRAgreementContract.State())
    }
}
