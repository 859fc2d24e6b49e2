package com.belrelia.sdk.tickets.ui.order

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.theme.AxsColors

// Entrance banner: background from the ticket's own colour, or the theme colour when it has none
// or it can't be parsed; content colour picked by the background's luminance.
@Composable
private fun EntranceInfo(ticket: AXSTicket) {
    // Blank or whitespace-only entrance text counts as absent.
    val entranceInfo = ticket.entranceInfo.takeIf { !it.isNullOrBlank() }
    // parseColor throws IllegalArgumentException on an unrecognised colour string; runCatching
    // turns that into null, so a bad value falls back to the theme colour instead of crashing
    // composition.
    val entranceInfoColor = runCatching {
        ticket.entranceInfoColor?.let { Color(android.graphics.Color.parseColor(it)) }
    }.getOrNull()

    // The banner shows when either the text or a valid colour is present. A colour with no text
    // still draws an empty strip at least 34dp tall.
    if (entranceInfo != null || entranceInfoColor != null) {
        val color = entranceInfoColor ?: AxsColors.themeColor(
            { Color(entranceInfoTargetBgColor1) },
            { Color(entranceInfoTargetBgColor2) }
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 34.dp)
                .background(color)
                .padding(horizontal = 0.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Backgrounds with luminance above 0.5 get dark grey content, darker ones get white.
            // Both fallback colours are dark, so the fallback always gets white.
            CompositionLocalProvider(
                LocalContentColor provides if (color.luminance() > .5f) AxsColors.grey900 else AxsColors.white
            ) {
                // The label and value appear only together, and only when there is entrance text.
                entranceInfo?.let {
                    Text(
                        text = stringResource(R.string.axs_tickets_order_details_ticket_entry),
                        color = LocalContentColor.current,
                        style = MaterialTheme.typography.bodyLarge
                    )
                    Text(
                        text = it,
                        color = LocalContentColor.current,
                        style = MaterialTheme.typography.headlineSmall,
                        modifier = Modifier.padding(start = 4.dp)
                    )
                }
            }
        }
    }
}

/**
 * A null onClick disables the button; the wrapping lambda gives OutlinedButton the non-null
 * handler it requires.
 */
@Composable
private fun SecondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)?,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    contentAlignment: Alignment = Alignment.CenterStart
) =
    OutlinedButton(
        onClick = { onClick?.invoke() },
        enabled = onClick != null,
        modifier = modifier,
        colors = ButtonDefaults.outlinedButtonColors().copy(contentColor = AxsColors.textColor),
        border = BorderStroke(1.dp, AxsColors.onPrimaryColor),
        contentPadding = contentPadding,
        shape = filledButtonShape
    ) {
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start,
            textDecoration = TextDecoration.Underline,
            fontWeight = FontWeight.SemiBold,
            color = AxsColors.axsSystemBlue
        )
    }

private val filledButtonShape =  RoundedCornerShape(4.dp)

private val entranceInfoTargetBgColor1 = "#222222".parseColor()
private val entranceInfoTargetBgColor2= "#000000".parseColor()

sealed interface OrderDetailsUiState {
    object Loading : OrderDetailsUiState
    object Error : OrderDetailsUiState
    data class Ready(
        val isBusy: Boolean,
        val order: AXSOrder
    ) : OrderDetailsUiState
}
