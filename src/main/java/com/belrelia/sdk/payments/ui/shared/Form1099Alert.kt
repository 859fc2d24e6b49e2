/*
 * Shows a Form 1099 alert dialog built entirely from string resources: an info icon, two
 * explanatory paragraphs, and a sentence ending in a link to an explanation page. The caller
 * supplies every effect (opening the form, dismissing, opening URLs), so the composable holds no
 * state of its own and only wires those callbacks into AxsAlertDialog.
 */
package com.belrelia.sdk.payments.ui.shared

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import com.belrelia.sdk.payments.R
import com.belrelia.sdk.ui.theme.AxsPreview
import com.belrelia.sdk.ui.theme.AxsThemeHolder
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AxsAlertDialog
import com.belrelia.sdk.ui.widgets.AxsText
import com.belrelia.sdk.ui.widgets.TextPart
import com.belrelia.sdk.ui.widgets.UrlText

@Composable
fun Form1099Alert(
    openForm: () -> Unit,
    dismiss: () -> Unit,
    openUrl: (String) -> Unit,
) {
    // The explanation URL is resolved once here so the same value can be used as the link target
    // in the third content block.
    val explanationUrl = stringResource(R.string.axs_url_form_1099_explanation)
    // The content is passed as three separate composable blocks: the icon, the two paragraphs, and
    // the linked sentence. The confirm button runs openForm, and dismiss is passed through
    // unchanged.
    AxsAlertDialog(
        title = stringResource(R.string.axs_1099_modal_header),
        content = listOf(
            {
                Icon(
                    imageVector = Icons.Outlined.Info,
                    contentDescription = "",
                    tint = AxsThemeHolder.colors().primary
                )
            },
            {
                AxsText(
                    text = stringResource(R.string.axs_1099_modal_text_p1),
                    style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onBackground)
                )

                // The 32dp gap visually separates the two paragraphs, which share a single content
                // block.
                Spacer(modifier = Modifier.height(32.dp))

                AxsText(
                    text = stringResource(R.string.axs_1099_modal_text_p2),
                    style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onBackground)
                )
            },
            {
                // openUrl becomes UrlText's click handler, and the Url part pairs the link label
                // with explanationUrl as its target.
                UrlText(
                    style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onBackground),
                    onUrlClick = openUrl
                ) {
                    listOf(
                        TextPart.Plain(stringResource(R.string.axs_1099_modal_text_p3)),
                        TextPart.Url(stringResource(R.string.axs_1099_modal_text_link), explanationUrl)
                    )
                }
            }
        ),
        actionBtn = stringResource(R.string.axs_1099_modal_btn),
        action = openForm,
        dismiss = dismiss
    )
}

@AxsPreview()
@Composable
private fun AlertPreview() {
    AxsThemePreview {
        // No-op callbacks let the preview render without any navigation or URL handling.
        Form1099Alert(openForm = { }, dismiss = { }, openUrl = { })
    }
}
