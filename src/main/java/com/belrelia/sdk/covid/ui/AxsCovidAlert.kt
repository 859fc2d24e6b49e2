/*
 * Shows a modal alert whose description mixes plain text with tappable links to legal documents,
 * plus one confirm button. Link taps go to openUrl and the confirm button calls onAgree. Dismiss
 * requests are ignored, so the dialog stays until confirmed or removed by its caller. All three
 * URLs come from legals, so a null legals leaves every link without a URL.
 */
package com.belrelia.sdk.covid.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.belrelia.sdk.covid.R
import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AxsAlertDialog
import com.belrelia.sdk.ui.widgets.AxsAlertDialogDefaults
import com.belrelia.sdk.ui.widgets.AxsFlatButton
import com.belrelia.sdk.ui.widgets.TextPart
import com.belrelia.sdk.ui.widgets.UrlText

@Composable
fun AxsCovidAlert(
    legals: AXSLegalData? = null,
    openUrl: (String) -> Unit = {},
    onAgree: () -> Unit = {}
) {
    // The context is captured here because the liability link's URL is built with getString inside
    // the nested lambda.
    val context = LocalContext.current
    AxsAlertDialog(
        title = stringResource(id = R.string.axs_shared_covid_alert_title),
        description = {
            UrlText(
                textStyle = AxsAlertDialogDefaults.textStyle,
                linksStyle = AxsAlertDialogDefaults.linksTextStyle,
                onUrlClick = openUrl
            ) {
                // The list order is the reading order: the plain separators sit between the three
                // links, and the start and end strings wrap them.
                listOf(
                    TextPart.Plain(stringResource(id = R.string.axs_shared_covid_alert_message_start)),
                    TextPart.Url(stringResource(id = R.string.axs_shared_covid_alert_message_terms), legals?.termsUrl),
                    TextPart.Plain(stringResource(id = R.string.axs_shared_covid_alert_message_separator_1)),
                    TextPart.Url(stringResource(id = R.string.axs_shared_covid_alert_message_purchase), legals?.purchaseAgreementUrl),
                    TextPart.Plain(stringResource(id = R.string.axs_shared_covid_alert_message_separator_2)),
                    TextPart.Url(
                        text = stringResource(id = R.string.axs_shared_covid_alert_message_liability),
                        url = legals?.purchaseAgreementUrl?.let {
                            // The liability link reuses purchaseAgreementUrl as the argument to a
                            // format string. Its URL is therefore non-null only when that
                            // agreement URL is present.
                            context.getString(
                                R.string.axs_shared_covid_alert_message_risk_assumption_format,
                                it
                            )
                        }
                    ),
                    TextPart.Plain(stringResource(id = R.string.axs_shared_covid_alert_message_end))
                )
            }
        },
        confirmText = stringResource(id = R.string.axs_shared_covid_alert_btn),
        onConfirm = onAgree,
        onDismissRequest = { /* NOOP */ }
    )
}

@Preview
@Composable
private fun Preview() {
    // Renders the alert inside the preview theme with fake legal data, leaving the callbacks as
    // their no-op defaults.
    AxsThemePreview {
        AxsCovidAlert(
            legals = FakeModels.legalData
        )
    }
}
