/*
 * Compose UI for picking how the tickets in a resale listing may be split. TicketSplitting shows a
 * listing row labelled with the current split format, and tapping it opens a bottom sheet of split
 * choices. A pick goes to the caller's onChange and then closes the sheet. One label extension
 * serves both the row and the sheet, so their texts match.
 */
package com.belrelia.sdk.tickets.ui.order.sell.shared

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.providers.localBottomSheet
import com.belrelia.sdk.ui.widgets.custom.AxsOptionsSheet

@Composable
internal fun TicketSplitting(
    modifier: Modifier = Modifier,
    current: AXSOfferListing.SplitFormat,
    enabled: Boolean = true,
    onChange: (AXSOfferListing.SplitFormat) -> Unit = {}
) {
    // The provider is read here during composition, because a composition local cannot be read
    // inside the non-composable click lambda.
    val bottomSheetProvider = localBottomSheet.current
    ListingOption(
        modifier = modifier,
        title = R.string.axs_resale_sell_mode_personalize_split_label,
        body = listOf(current.getSplitLabel()),
        enabled = enabled,
        onClick = {
            bottomSheetProvider.show {
                // Wrapping onChange makes each pick report to the caller first and only then hide
                // the sheet.
                SplitOptionsModal(
                    current = current,
                    onChange = {
                        onChange(it)
                        bottomSheetProvider.hide()
                    }
                )
            }
        }
    )
}

@Composable
private fun SplitOptionsModal(
    current: AXSOfferListing.SplitFormat,
    onChange: (AXSOfferListing.SplitFormat) -> Unit
) {
    // The three options appear in this fixed order, with current marked as selected.
    AxsOptionsSheet<_>(
        selected = current,
        options = listOf(
            AXSOfferListing.SplitFormat.AnyNumber,
            AXSOfferListing.SplitFormat.AllTogether,
            AXSOfferListing.SplitFormat.OnlyEven
        ),
        title = R.string.axs_resale_sell_mode_personalize_split_label,
        onChange = onChange,
        optionLabel = { it.getSplitLabel() }
    )
}


//region Extensions
@Composable
private fun AXSOfferListing.SplitFormat.getSplitLabel(): String {
    // Only AllTogether and OnlyEven get their own strings; AnyNumber and any other SplitFormat
    // value fall to the "any" label.
    return stringResource(
        when (this) {
            AXSOfferListing.SplitFormat.AllTogether -> R.string.axs_resale_sell_mode_personalize_split_option_all
            AXSOfferListing.SplitFormat.OnlyEven -> R.string.axs_resale_sell_mode_personalize_split_option_even
            else -> R.string.axs_resale_sell_mode_personalize_split_option_any
        }
    )
}
//endregion
