/*
 * Renders the payout step of the ticket-selling flow from the payoutData flow in
 * SellTicketsContract.State. While that data reports loading, a placeholder is shown; otherwise
 * the shared PayoutMethodsUI list is filled with slot content defined here. That content is a
 * description that depends on whether payout is automatic, an optional IRS Form 1099 warning card,
 * and a note. Picking a method is reported back only as a ChangePayoutMethod event through
 * sendEvent, while the caller's own callbacks are passed on unchanged.
 */
package com.belrelia.sdk.tickets.ui.order.sell.modes

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withLink
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.payments.ui.shared.payout.PayoutMethodsUI
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.TextPart
import com.belrelia.sdk.ui.widgets.UrlText
import com.belrelia.sdk.ui.widgets.custom.AxsCollapsingSection

/**
 * Payout mode: displays the payout method selection, or a loading state while payout data loads.
 *
 * Content rendering is delegated to PayoutMethodsUI (payments module shared components).
 * This composable handles:
 * - State collection from the contract state
 * - Forwarding the selected payout method as an event
 * - IRS Form 1099 warning (only when a form URL is present)
 * - Payout note text
 */
@Composable
fun PayoutMode(
    state: SellTicketsContract.State,
    sendEvent: (SellTicketsContract.Event) -> Unit,
    modifier: Modifier = Modifier,
    onMethodSelected: (AXSPayoutMethod) -> Unit = {},
    onAction: () -> Unit = {},
    openUrl: (String) -> Unit = {}
) {
    // The default PayoutData is shown until the flow first emits, and every later emission
    // recomposes this function through the delegated State.
    val payoutData by state.payoutData.collectAsState(SellTicketsContract.PayoutData())

    // The loading flag replaces the whole section, so methods, description, footer and note all
    // appear together once loading ends.
    if (payoutData.isLoading) {
        PayoutMethodsUI.Loading(modifier = modifier)
    } else {
        // The description, footer and fab slots are composable lambdas that PayoutMethodsUI places
        // itself. onMethodSelected goes to the edit slot and onAction to addNew, separate from the
        // onSelect event path.
        PayoutMethodsUI.Loaded(
            modifier = modifier,
            payoutMethods = payoutData.payoutMethods,
            selected = payoutData.selected,
            onSelect = { method -> sendEvent(SellTicketsContract.Event.ChangePayoutMethod(method)) },
            description = {
                PayoutDescription(
                    autoPayout = payoutData.autoPayout,
                    modifier = Modifier.padding(16.dp)
                )
            },
            footer = {
                payoutData.form1099Url?.let { url ->
                    IrsWarning(
                        modifier = Modifier.padding(16.dp),
                        irsUrl = url,
                        openExplanation = openUrl
                    )
                }
            },
            fab = { PayoutNote() },
            edit = onMethodSelected,
            addNew = onAction
        )
    }
}

// =====================================================================
// region Payout Description
// =====================================================================

/**
 * Description text for payout method section header.
 * Shows different messaging based on payout type (manual vs auto).
 */
@Composable
private fun PayoutDescription(
    autoPayout: Boolean,
    modifier: Modifier = Modifier
) {
    // The text is built from TextPart pieces so the auto-payout message can style one phrase
    // differently.
    UrlText(
        modifier = modifier,
        style = MaterialTheme.typography.labelSmall.copy(lineHeight = 20.sp),
        builder = {
            buildList {
                // With autoPayout true the text is three parts, plain, header and plain, in that
                // order. With false it is one plain string.
                if (autoPayout) {
                    add(TextPart.Plain(stringResource(R.string.axs_resale_sell_mode_payout_auto_description_part1)))
                    // Only the middle part is a Header, so reordering these adds changes which
                    // phrase is emphasised.
                    add(TextPart.Header(stringResource(R.string.axs_resale_sell_mode_payout_auto_description_part2)))
                    add(TextPart.Plain(stringResource(R.string.axs_resale_sell_mode_payout_auto_description_part3)))
                } else {
                    add(TextPart.Plain(stringResource(R.string.axs_resale_sell_mode_payout_manual_description)))
                }
            }
        }
    )
}

// endregion

/**
 * Payout note text displayed below the payout methods list.
 */
@Composable
internal fun PayoutNote(modifier: Modifier = Modifier) {
    // Uses labelSmall with no padding of its own, so spacing depends on the caller's modifier or
    // the fab slot.
    Text(
        text = stringResource(R.string.axs_resale_sell_mode_payout_note),
        modifier = modifier,
        style = MaterialTheme.typography.labelSmall
    )
}

/**
 * IRS Form 1099 collapsing warning section.
 * Displays an expandable warning about IRS tax reporting requirements.
 */
@Composable
private fun IrsWarning(
    modifier: Modifier = Modifier,
    irsUrl: String,
    openExplanation: (String) -> Unit = {}
) {
    // The 2dp primaryContainer border uses the medium theme shape so it follows the card's
    // outline.
    Card(
        modifier = modifier.border(
            width = 2.dp,
            color = MaterialTheme.colorScheme.primaryContainer,
            shape = MaterialTheme.shapes.medium
        )
    ) {
        // initiallyExpanded is true, so the tax warning starts open and the user can collapse it.
        AxsCollapsingSection(
            initiallyExpanded = true,
            backgroundColor = AxsColors.themeColor(
                light = { it.secondary },
                dark = { it.secondary }
            ),
            header = {
                Text(stringResource(R.string.axs_resale_sell_mode_review_irs_title), style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Bold)
            },
            content = {
                Text(
                    buildAnnotatedString {
                        // The warning sentence is joined from three string resources, with plain
                        // text before and after the link.
                        append(stringResource(R.string.axs_resale_sell_mode_review_irs_message))
                        // Only the link text is clickable. The click hands irsUrl to
                        // openExplanation instead of opening it here, so the caller decides how
                        // URLs open, and the default lambda does nothing.
                        withLink(LinkAnnotation.Clickable(irsUrl) { openExplanation(irsUrl) }) {
                            append(stringResource(R.string.axs_resale_sell_mode_review_irs_link))
                        }
                        // This ending is appended outside withLink, so it stays unlinked.
                        append(stringResource(R.string.axs_resale_sell_mode_review_irs_link_ending))
                    },
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        )
    }
}

// region Previews

@Preview
@Composable
private fun PreviewJP() = AxsThemePreview {
}

// endregion
