/*
 * Builds the read-only review of a resale listing in Compose. ListingDetails stacks three parts in
 * one full-width column: the tickets review, an options section and a sales-estimates section.
 * While isLoading is true, the options section is replaced by shimmering placeholder lines. Fee
 * rows without a value stay visible with stub text under a shimmer, so the layout keeps its shape
 * until fees arrive. Amounts use the order's region and currency format. Deductions are negated
 * before formatting, and payout figures are marked sensitive once the listing is sold.
 */
package com.belrelia.sdk.tickets.ui.order.sell.shared

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.payments.utils.PaymentUtils
import com.belrelia.sdk.shared.models.AXSListingLegalInfo
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.api.listing.AXSSellerFees
import com.belrelia.sdk.tickets.ui.shared.flows.AxsTicketsFlowReviewSection
import com.belrelia.sdk.tickets.ui.shared.flows.AxsTicketsFlowTicketsReview
import com.belrelia.sdk.ui.modifiers.sensitiveData
import com.belrelia.sdk.ui.modifiers.shimmer
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.utils.formats.DateFormats
import com.belrelia.sdk.ui.widgets.custom.AxsLoadableColumn

@Composable
fun ListingDetails(
    modifier: Modifier = Modifier,
    sold: Boolean = false,
    order: AXSOrder,
    tickets: List<AXSTicket>,
    time: AXSTime?,
    splitFormat: AXSOfferListing.SplitFormat,
    pricePerTicket: Double?,
    payoutMethod: AXSPayoutMethod? = null,
    isLoading: Boolean = false,
    info: AXSListingLegalInfo?,
    fees: AXSSellerFees?,
    ticketsTitle: Int,
    optionsTitle: Int,
    onEditTickets: (() -> Unit)? = null,
    onEditOptions: (() -> Unit)? = null,
) {
    // The full-width fill is placed ahead of the caller's modifier through then, so the caller's
    // modifiers are applied after it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AxsTicketsFlowTicketsReview(
            titleRes = ticketsTitle,
            tickets = tickets,
            onEditClick = onEditTickets
        )
        // Only the options section depends on isLoading here; the tickets review above is drawn
        // the same way in both states.
        if (isLoading) {
            OptionsReviewLoading(optionsTitle)
        } else {
            OptionsReview(
                optionsTitle = optionsTitle,
                expiresAt = time,
                splitFormat = splitFormat,
                payout = payoutMethod,
                businessInfo = info,
                onEdit = onEditOptions,
            )
        }
        // isLoading is passed on so the estimate rows shimmer in place instead of disappearing
        // while fees are still unknown.
        SalesEstimatesReview(
            fees = fees,
            sold = sold,
            isLoading = isLoading,
            order = order,
            tickets = tickets,
            pricePerTicket = pricePerTicket
        )
    }
}

@Composable
fun ListingDetailsScaffold(
    modifier: Modifier = Modifier,
    price: @Composable () -> Unit,
    splitting: @Composable () -> Unit,
    expiration: @Composable () -> Unit,
    summary: @Composable () -> Unit = {},
    footer: @Composable () -> Unit = {},
) {
    // The background comes before the caller's modifier, so any padding the caller adds falls
    // inside the coloured area.
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .then(modifier),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The footer is drawn last, under the summary.
        price()
        // The slots are called in this fixed order, with 16.dp between the items the column lays
        // out.
        splitting()
        expiration()
        summary()
        footer()
    }
}

@Composable
private fun OptionsReview(
    optionsTitle: Int,
    expiresAt: AXSTime?,
    splitFormat: AXSOfferListing.SplitFormat,
    payout: AXSPayoutMethod?,
    businessInfo: AXSListingLegalInfo?,
    onEdit: (() -> Unit)?,
) {
    // Each option row gets its own merged semantics node, so a screen reader announces a label and
    // its value together. The payout row also carries sensitiveData.
    AxsTicketsFlowReviewSection(
        titleRes = optionsTitle,
        onEditClick = onEdit,
        content = {
            if (businessInfo != null) {
                // The business row is added only when legal info exists. The expiration and payout
                // rows are always called, and each handles a null value itself.
                BusinessInfoReview(modifier = Modifier.semantics(mergeDescendants = true) {}, info = businessInfo)
            }
            TicketSplitting(modifier = Modifier.semantics(mergeDescendants = true) {}, current = splitFormat, enabled = false)
            ListingExpirationReview(modifier = Modifier.semantics(mergeDescendants = true) {}, time = expiresAt)
            PayoutInfoReview(modifier = Modifier.semantics(mergeDescendants = true) {}.sensitiveData(), method = payout)
        },
    )
}

@Composable
@Suppress("MagicNumber")
private fun ListingDetailLoadable(
    firstLineWidth: Dp,
    secondLineWidth: Dp,
) {
    // The lambda returns one width-to-8.dp pair per placeholder line, here two lines of the
    // requested widths, for AxsLoadableColumn to draw 8.dp apart.
    AxsLoadableColumn(
        spacing = 8.dp,
        horizontalAlignment = Alignment.Start,
    ) {
        listOf(
            firstLineWidth to 8.dp,
            secondLineWidth to 8.dp,
        )
    }
}

@Composable
internal fun OptionsReviewLoading(optionsTitle: Int) {
    // Three identical placeholders stand in for the option rows, and no edit callback is passed to
    // the section while loading.
    AxsTicketsFlowReviewSection(
        titleRes = optionsTitle,
        content = {
            ListingDetailLoadable(100.dp, 200.dp)
            ListingDetailLoadable(100.dp, 200.dp)
            ListingDetailLoadable(100.dp, 200.dp)
        },
    )
}

@Composable
private fun ListingExpirationReview(
    modifier: Modifier = Modifier,
    time: AXSTime?,
) {
    // With a null time, expiration stays null and ListingOption receives null. Otherwise the full
    // date and the short time fill the format string, and a null result from either format call
    // becomes an empty string.
    val expiration = time?.let {
        stringResource(
            R.string.axs_resale_sell_mode_personalize_expiration_format,
            time.format(DateFormats.dateFormat(DateFormats.DateFormatStyle.Full)) ?: "",
            time.format(DateFormats.timeFormat(DateFormats.DateFormatStyle.Short)) ?: ""
        )
    }
    ListingOption(
        R.string.axs_resale_sell_mode_personalize_expiration_label,
        expiration,
        modifier,
        false,
    )
}

@Composable
internal fun PayoutInfoReview(
    modifier: Modifier = Modifier,
    method: AXSPayoutMethod?,
) {
    val context = LocalContext.current
    // A null payout method renders no row at all.
    if (method != null) {
        ListingOption(
            R.string.axs_resale_sell_mode_personalize_payout_label,
            when (method) {
                is AXSPayoutMethod.HyperwalletAccount -> listOfNotNull(PaymentUtils.getPayoutMethodEncodedLabel(context, method))
                is AXSPayoutMethod.BankAccount -> {
                    listOfNotNull(
                        PaymentUtils.getPayoutMethodSubLabel(context, method),
                        PaymentUtils.getPayoutMethodLabel(context, method),
                    )
                }

                else -> emptyList()
            },
            modifier,
            false,
        )
    }
}

@Composable
private fun BusinessInfoReview(
    modifier: Modifier = Modifier,
    info: AXSListingLegalInfo,
) {
    // Keys are the localized field names and values are the raw legal-info fields. mapOf keeps
    // insertion order, so rows read name, registration number, then tax number.
    ListingOption(
        R.string.axs_resale_sell_mode_review_business_section,
        mapOf(
            stringResource(id = R.string.axs_resale_sell_mode_personalize_business_field_name) to info.companyName,
            stringResource(id = R.string.axs_resale_sell_mode_personalize_business_field_registration_number) to info.companyRegistrationNumber,
            stringResource(id = R.string.axs_resale_sell_mode_personalize_business_field_tax_number) to info.taxVerificationNumber,
        ),
        modifier,
        false,
    )
}

@Composable
private fun SalesEstimatesReview(
    fees: AXSSellerFees?,
    sold: Boolean,
    isLoading: Boolean = false,
    order: AXSOrder,
    tickets: List<AXSTicket>,
    pricePerTicket: Double?,
) {
    // One currency format built from the order's region and currency code is reused for every
    // amount in this section.
    val format = order.region.getCurrencyFormat(order.currencyCode)
    AxsTicketsFlowReviewSection(
        titleRes = if (sold) R.string.axs_resale_sell_mode_review_section_total_title else R.string.axs_resale_sell_mode_review_section_estimates_title,
    ) {
        // The price-per-ticket row is left out when the price is null. Without an isLoading
        // argument it never shimmers.
        pricePerTicket?.let {
            FeeRow(
                title = R.string.axs_resale_sell_mode_review_estimates_price_per_ticket,
                value = format.format(it),
                sold = sold,
            )
        }
        Row(modifier = Modifier.fillMaxWidth().semantics(mergeDescendants = true) {}, verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.SpaceBetween) {
            Text(
                text = stringResource(id = R.string.axs_resale_sell_mode_review_estimates_quantity),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium,
            )
            // Quantity is simply the size of the tickets list and does not wait for fees.
            Text(text = tickets.size.toString(), color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.bodyMedium)
        }
        FeeRow(title = R.string.axs_resale_sell_mode_review_estimates_subtotal, value = fees?.purchasePrice?.let { format.format(it) }, sold = sold, isLoading = isLoading)
        // Connection fee, tax on fee and admission tax are negated before formatting, so a fee of
        // 2.5 is shown as the formatted value of -2.5. Subtotal and total keep their sign.
        FeeRow(title = R.string.axs_resale_sell_mode_review_estimates_connection_fee, value = fees?.connectionFee?.let { format.format(-it) }, sold = sold, isLoading = isLoading)
        FeeRow(title = R.string.axs_resale_sell_mode_review_estimates_tax_fee, value = fees?.salesTaxOnFee?.let { format.format(-it) }, sold = sold, isLoading = isLoading)
        FeeRow(title = R.string.axs_resale_sell_mode_review_estimates_admission_tax, value = fees?.admissionTax?.let { format.format(-it) }, sold = sold, isLoading = isLoading)
        Row(modifier = Modifier.fillMaxWidth().padding(top = 24.dp).semantics(mergeDescendants = true) {}, verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.SpaceBetween) {
            Text(
                text = stringResource(id = if (sold) R.string.axs_resale_sell_mode_review_estimates_payout_sold else R.string.axs_resale_sell_mode_review_estimates_payout),
                style = MaterialTheme.typography.titleMedium,
            )
            // Without a total, "Stub Text" gives the shimmer something to size while loading.
            // Otherwise an empty string keeps the payout label on screen with no amount.
            Text(
                text = fees?.totalPrice?.let { format.format(it) } ?: if (isLoading) "Stub Text" else "",
                modifier = Modifier.shimmer(isLoading).then(
                    if (sold) {
                        Modifier.sensitiveData()
                    } else {
                        Modifier
                    },
                ),
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}

@Composable
private fun FeeRow(
    @StringRes title: Int,
    value: String?,
    sold: Boolean,
    isLoading: Boolean = false,
) {
    // A row is hidden only when it has no value and nothing is loading. A real value seen during
    // loading is shown shimmering.
    if (value != null || isLoading) {
        Row(modifier = Modifier.fillMaxWidth().semantics(mergeDescendants = true) {}, verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.SpaceBetween) {
            Text(
                text = stringResource(id = title),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium,
            )
            // "Stub Value" appears only when value is null during loading, so the shimmer has text
            // to cover.
            Text(
                text = value ?: "Stub Value",
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.shimmer(isLoading).then(
                    if (sold) {
                        // Fee amounts are flagged as sensitive data only after the listing is
                        // sold.
                        Modifier.sensitiveData()
                    } else {
                        Modifier
                    },
                ),
            )
        }
    }
}

/**
 * Renders the loading options section inside the preview theme, with the options section title.
 */
@Composable
private fun PreviewOptionsReviewLoading() {
    AxsThemePreview {
        OptionsReviewLoading(R.string.axs_resale_sell_mode_review_section_options_title)
    }
}
