/*
 * Builds the Form 1099 alert banner as two text parts: a plain message, then a link that runs the
 * constructor's openForm1099 callback when clicked.
 */
package com.belrelia.sdk.payments.ui.payout

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.belrelia.sdk.payments.R
import com.belrelia.sdk.ui.widgets.TextPart

internal class Form1099BannerTexts(private val openForm1099: () -> Unit) {

    @Composable
    fun texts(): List<TextPart> {
        return listOf(
            TextPart.Plain(
                stringResource(R.string.axs_payout_methods_alert_banner_form1099_text)
            ),
            TextPart.Link(
                stringResource(R.string.axs_payout_methods_alert_banner_form1099_action),
                onClicked = openForm1099
            )
        )
    }
}
