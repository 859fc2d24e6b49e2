/*
 * Renders the per-ticket price section of a sell form: a title, optional rows for the original and
 * maximum price, and a currency input. The input's label, placeholder, accessibility text and
 * error message depend on the current value, the field's focus and the validation error. The
 * caller owns the value and the error and gets each edit back through onValueChange, while focus
 * is the only state held here. Tapping either price row shows PriceExplanationModal in the bottom
 * sheet taken from LocalBottomSheet.
 */
package com.belrelia.sdk.tickets.ui.order.sell.shared

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.order.sell.SellValidationError
import com.belrelia.sdk.tickets.ui.order.sell.TicketPrice
import com.belrelia.sdk.ui.providers.LocalBottomSheet
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.widgets.inputs.AxsCurrencyInputField

@Composable
fun TicketPriceInput(
    currencyCode: String,
    modifier: Modifier = Modifier,
    price: TicketPrice? = null,
    value: Double?,
    validationError: SellValidationError? = null,
    onValueChange: (Double?) -> Unit = {},
) {
    // The format result is treated as nullable below, so a null result switches the label and
    // placeholder to their fallbacks.
    val currencyFormat = AXSRegionData.current.getCurrencyFormat(currencyCode)
    val bottomSheet = LocalBottomSheet.current

    // The caller's modifier is chained after the full width and 16dp vertical padding, so it adds
    // to these settings and cannot remove them.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
            .then(modifier)
    ) {
        Text(
            stringResource(R.string.axs_resale_sell_mode_personalize_price_label),
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(vertical = 4.dp)
        )
        // Each price row appears only when its value is non-null, and both rows open the same
        // explanation sheet.
        price?.pricePerTicket?.let {
            PriceRow(
                R.string.axs_resale_sell_mode_personalize_price_original,
                currencyFormat.format(it),
                Modifier.padding(vertical = 4.dp),
                onClick = {
                    bottomSheet.show { PriceExplanationModal() }
                }
            )
        }
        price?.maxPrice?.let {
            PriceRow(
                R.string.axs_resale_sell_mode_personalize_price_max,
                currencyFormat.format(it),
                Modifier.padding(vertical = 4.dp),
                onClick = {
                    bottomSheet.show { PriceExplanationModal() }
                }
            )
        }
        // Remembered across recompositions and updated by onFocusChanged on the field, so the
        // label changes as soon as the field gains or loses focus.
        var focused by remember { mutableStateOf(false) }

        // Prefers minPrice and falls back to pricePerTicket. For example, with minPrice null and
        // pricePerTicket 50, the suggestion is 50 formatted in currencyCode.
        val suggestedPrice = price?.minPrice ?: price?.pricePerTicket
        // When the field is unfocused and empty, the label shows the suggested-price text. Once
        // the field has focus or a value, it shows the plain label. If formatting yields null in
        // the first case, the label is null.
        val label =
            if (!focused && value == null) currencyFormat.format(suggestedPrice)
                ?.let {
                    stringResource(
                        R.string.axs_resale_sell_mode_personalize_price_for_ticket_placeholder,
                        it
                    )
                } else stringResource(R.string.axs_resale_sell_mode_personalize_price_for_ticket_label)

        // Unlike the label, the placeholder does not depend on focus. It shows the suggested-price
        // text, or only the currency symbol when formatting yields null.
        val placeholder = currencyFormat
            .format(suggestedPrice)
            ?.let {
                stringResource(
                    R.string.axs_resale_sell_mode_personalize_price_for_ticket_placeholder,
                    it
                )
            } ?: currencyFormat.currencySymbol

        AxsCurrencyInputField(
            value = value,
            currencyCode = currencyCode,
            label = label,
            placeholder = placeholder,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .onFocusChanged { focused = it.isFocused },
            textModifier = Modifier
                .testTag("PricePerTicketField")
                .semantics {
                    // The description is set only while the field is empty and is cleared once a
                    // value exists.
                    contentDescription = if (value == null) {
                        "Ticket Price"
                    } else {
                        ""
                    }
                },
            errorMessage = when (validationError) {
                // Only these three errors produce a message. A null error or any other
                // SellValidationError leaves the field without error text.
                SellValidationError.BelowMinimumPrice -> stringResource(R.string.axs_resale_sell_mode_personalize_price_min_range_violation_error)
                SellValidationError.ExceedsMaximumPrice -> stringResource(R.string.axs_resale_sell_mode_personalize_price_max_range_violation_error)
                SellValidationError.InvalidPriceAmount -> stringResource(R.string.axs_resale_sell_mode_personalize_price_amount_error)
                else -> null
            },
            onValueChange = onValueChange
        )
    }
}

/**
 * Shows a string resource label followed by a formatted price. A null price renders as empty text.
 */
@Composable
private fun PriceRow(
    label: Int,
    price: String?,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) {
    // Merging descendants lets accessibility services read the label and the price as one item.
    Row(
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
            .semantics(mergeDescendants = true) { }
    ) {
        // Clickable prices are tinted with the theme color
        val color = onClick?.let {
            // Both theme lambdas pick primary. When onClick is null, color stays null and the
            // price falls back to onBackground.
            AxsColors.themeColor(
                { it.primary },
                { it.primary }
            )
        }

        Text(
            text = stringResource(label),
            style = MaterialTheme.typography.bodyMedium
        )
        Text(
            text = price ?: "",
            color = color ?: MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.titleSmall,
            modifier = Modifier
                .padding(start = 4.dp)
                .semantics(mergeDescendants = false) {
                    role = Role.Button
                }
                .then(
                    onClick?.let {
                        // The click handler is attached only when onClick is given. Otherwise an
                        // empty Modifier is chained and the text does nothing on tap.
                        Modifier.clickable { onClick() }
                    } ?: Modifier
                )
        )
    }

}

/**
 * Content for the bottom sheet opened by the price rows. It has two centered sections, one
 * explaining the original price and one explaining the maximum price.
 */
@Composable
internal fun PriceExplanationModal() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(R.string.axs_resale_sell_mode_personalize_price_range_explanation_original_title),
            style = MaterialTheme.typography.headlineSmall,
            modifier = Modifier.semantics(mergeDescendants = false) {
                // Marks the title as a heading so screen readers can jump between the two
                // sections.
                heading()
            }
        )
        Text(
            stringResource(R.string.axs_resale_sell_mode_personalize_price_range_explanation_original_description),
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center
        )

        // The 16dp top padding separates the maximum-price section from the original-price
        // description above it.
        Text(
            stringResource(R.string.axs_resale_sell_mode_personalize_price_range_explanation_max_title),
            style = MaterialTheme.typography.headlineSmall,
            modifier = Modifier
                .padding(top = 16.dp)
                .semantics(mergeDescendants = false) {
                    heading()
                }
        )

        Text(
            stringResource(R.string.axs_resale_sell_mode_personalize_price_range_explanation_max_description),
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center
        )
    }
}
