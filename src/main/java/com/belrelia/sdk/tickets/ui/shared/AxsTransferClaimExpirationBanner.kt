/*
 * Renders a full-width expiration banner for a transfer claim. The public composable picks error
 * colors when expired and info colors otherwise, then passes TransferExpirationLabel as the
 * banner's custom content. The label formats the expiration as a date only, picks the expired or
 * expires string, and bolds that label. It appends the uppercased date after the bold part only
 * when the formatted date is not blank.
 */
package com.belrelia.sdk.tickets.ui.shared

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.utils.axsMarquee
import com.belrelia.sdk.ui.widgets.custom.AxsBanner
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData
import com.belrelia.sdk.ui.widgets.custom.AxsEventDateFormats
import com.belrelia.sdk.ui.widgets.custom.BannerColorType

/**
 * Full-width banner showing the transfer claim expiration.
 *
 * Displays the "expires" or "expired" label followed by the formatted date, depending on the [expired] flag.
 * Uses the error banner colors when expired and the info banner colors otherwise.
 *
 * @param expiration The transfer claim expiration time.
 * @param expired    When `true`, shows the expired label instead of the expires label. Defaults to `false`.
 *
 * @see AxsBanner For the underlying reusable banner component.
 * @see AxsEventDateFormats For the date formatting.
 */
@Composable
fun AxsTransferClaimExpirationBanner(
    expiration: AXSTime,
    expired: Boolean = false,
) {
    // The same expired flag also picks the label text inside TransferExpirationLabel, so banner
    // color and wording always agree.
    val bannerType = if (expired) BannerColorType.Error else BannerColorType.Info

    AxsBanner(
        bannerData = AxsBannerData.Custom(
            colorType = bannerType,
        ) {
            // The content lambda forwards both parameters unchanged, so the label gets no other
            // state from the banner.
            TransferExpirationLabel(expiration = expiration, expired = expired)
        },
    )
}

/**
 * Lays out a clock icon and a one-line text in a row, centered both ways, with 20dp side padding.
 */
@Composable
private fun TransferExpirationLabel(
    expiration: AXSTime,
    expired: Boolean,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Default.AccessTime,
            contentDescription = "",
        )

        // isDateOnly = true drops the time of day, so only the calendar date of the expiration is
        // shown.
        val formattedDate = AxsEventDateFormats.getDateTimeString(
            context = LocalContext.current,
            date = expiration,
            isDateOnly = true,
        )

        Text(
            text = buildAnnotatedString {
                withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                    // The label is picked inside the SemiBold span, so only this part is bold and
                    // the date that follows keeps normal weight.
                    val baseText = if (expired) {
                        stringResource(R.string.axs_transfer_claim_expiration_expired)
                    } else {
                        stringResource(R.string.axs_transfer_claim_expiration_expires)
                    }
                    // A non-blank date wraps the label through the with-date format string.
                    // Otherwise the bare label is shown, so the text never carries a formatting
                    // shell around a missing date.
                    val displayText = if (formattedDate.isNotBlank()) {
                        stringResource(
                            R.string.axs_transfer_claim_expiration_with_date_format,
                            baseText,
                        )
                    } else {
                        baseText
                    }
                    append(displayText)
                }
                // This repeats the blank check above, so the wrapped label and the appended date
                // are always either both present or both absent.
                if (formattedDate.isNotBlank()) {
                    // Locale.ROOT makes the uppercasing the same on every device, whatever the
                    // user's locale.
                    append(formattedDate.uppercase(java.util.Locale.ROOT))
                }
            },
            modifier = Modifier
                .padding(start = 8.dp)
                .axsMarquee(),
            style = MaterialTheme.typography.bodyMedium,
            color = LocalContentColor.current,
        )
    }
}
