/*
 * Renders the review step of selling tickets: a listing summary followed by a terms-agreement
 * checkbox. ReviewListingMode reads order, personalization and payout state from
 * SellTicketsContract and reports user actions back through sendEvent. The edit actions send
 * GoToMode and checkbox toggles send ChangeTermsAgreement, while link taps go to openUrl. Terms
 * builds an ordered list of plain and URL text parts from string resources, picked first by
 * business status and then by order region, with link targets taken from the legal data. No state
 * is kept here: the checkbox value arrives as termsAccepted and changes only when the caller
 * passes a new value.
 */
package com.belrelia.sdk.tickets.ui.order.sell.modes

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.api.listing.AXSSellerFees
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract
import com.belrelia.sdk.tickets.ui.order.sell.shared.ListingDetails
import com.belrelia.sdk.ui.widgets.TextPart
import com.belrelia.sdk.ui.widgets.UrlText
import com.belrelia.sdk.ui.widgets.inputs.AxsCheckbox

/**
 * Stateless screen body: every value shown comes from the parameters, and every interaction
 * becomes either an event or a URL callback.
 */
@Composable
fun ReviewListingMode(
    orderData: SellTicketsContract.OrderData,
    personalizationData: SellTicketsContract.PersonalizationData,
    payoutData: SellTicketsContract.PayoutData,
    fees: AXSSellerFees?,
    showDetails: Boolean,
    termsAccepted: Boolean,
    sendEvent: (SellTicketsContract.Event) -> Unit,
    openUrl: (url: String) -> Unit,
) {
    // Without a selected order, nothing is composed at all, including the terms checkbox.
    val order = orderData.selectedOrder ?: return

    // Business legal info is passed only when isBusiness is exactly true, so null and false both
    // give null. The tickets edit action becomes null once orderData.ticketsConverted is true,
    // while the options edit action is always offered. showDetails is forwarded as isLoading.
    ListingDetails(
        modifier = Modifier.padding(horizontal = 16.dp),
        order = order,
        tickets = orderData.selectedTickets,
        time = personalizationData.expiration?.expirationDate,
        splitFormat = personalizationData.splitFormat,
        pricePerTicket = personalizationData.pricePerTicket,
        payoutMethod = payoutData.selected,
        isLoading = showDetails,
        info = personalizationData.businessLegalInfo.takeIf { personalizationData.isBusiness == true },
        fees = fees,
        ticketsTitle = R.string.axs_resale_sell_mode_review_section_seats_title,
        optionsTitle = R.string.axs_resale_sell_mode_review_section_options_title,
        onEditTickets = { sendEvent(SellTicketsContract.Event.GoToMode(SellTicketsContract.Mode.SelectSeats)) }.takeUnless { orderData.ticketsConverted },
        onEditOptions = { sendEvent(SellTicketsContract.Event.GoToMode(SellTicketsContract.Mode.PersonalizeListing)) },
    )
    // Fixed 16dp gap between the listing summary and the terms checkbox.
    Spacer(modifier = Modifier.height(16.dp))
    // The modifier is applied in the order focusable, then horizontal padding, then the test tag.
    // Terms applies the same "TermsBox" tag again to this modifier.
    Terms(
        checked = termsAccepted,
        order = order,
        data = orderData.regionData,
        isBusiness = personalizationData.isBusiness == true,
        modifier = Modifier
            .focusable()
            .padding(horizontal = 16.dp)
            .testTag("TermsBox"),
        openUrl = openUrl,
        onCheckedChange = { sendEvent(SellTicketsContract.Event.ChangeTermsAgreement(it)) },
    )
}

/**
 * Builds the terms sentence as alternating plain and link parts and shows it beside a checkbox,
 * but only when a template exists for the case. Otherwise nothing is drawn.
 */
@Composable
private fun Terms(
    checked: Boolean,
    order: AXSOrder,
    data: AXSLegalData?,
    isBusiness: Boolean,
    modifier: Modifier = Modifier,
    openUrl: (url: String) -> Unit,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Business sellers get one five-part template linking terms and purchase agreement, whatever
    // the order's region.
    val annotatedString = if (isBusiness) {
        listOf(
            TextPart.Plain(stringResource(R.string.axs_resale_sell_mode_review_business_terms1)),
            TextPart.Url(stringResource(R.string.axs_resale_sell_mode_review_business_terms2), data?.termsUrl),
            TextPart.Plain(stringResource(R.string.axs_resale_sell_mode_review_business_terms3)),
            TextPart.Url(stringResource(R.string.axs_resale_sell_mode_review_business_terms4), data?.purchaseAgreementUrl),
            TextPart.Plain(stringResource(R.string.axs_resale_sell_mode_review_business_terms5)),
        )
    } else {
        // Non-business sellers get a template chosen by region, and any region not listed yields
        // null.
        when (order.region) {
            // Five parts with two links: terms and privacy.
            AXSRegionData.SE -> listOf(
                TextPart.Plain(stringResource(R.string.axs_resale_sell_mode_review_terms_description_se_text1)),
                TextPart.Url(stringResource(R.string.axs_resale_sell_mode_review_terms_description_se_link1), data?.termsUrl),
                TextPart.Plain(stringResource(R.string.axs_resale_sell_mode_review_terms_description_se_text2)),
                TextPart.Url(stringResource(R.string.axs_resale_sell_mode_review_terms_description_se_link2), data?.privacyUrl),
                TextPart.Plain(stringResource(R.string.axs_resale_sell_mode_review_terms_description_se_text3)),
            )

            // Seven parts with three links: terms, purchase agreement and privacy.
            AXSRegionData.UK -> listOf(
                TextPart.Plain(stringResource(R.string.axs_resale_sell_mode_review_terms_description_uk_text1)),
                TextPart.Url(stringResource(R.string.axs_resale_sell_mode_review_terms_description_uk_link1), data?.termsUrl),
                TextPart.Plain(stringResource(R.string.axs_resale_sell_mode_review_terms_description_uk_text2)),
                TextPart.Url(stringResource(R.string.axs_resale_sell_mode_review_terms_description_uk_link2), data?.purchaseAgreementUrl),
                TextPart.Plain(stringResource(R.string.axs_resale_sell_mode_review_terms_description_uk_text3)),
                TextPart.Url(stringResource(R.string.axs_resale_sell_mode_review_terms_description_uk_link3), data?.privacyUrl),
                TextPart.Plain(stringResource(R.string.axs_resale_sell_mode_review_terms_description_uk_text4)),
            )

            // These six regions share one template, all built from the us_ca string resources.
            AXSRegionData.US,
            AXSRegionData.CA,
            AXSRegionData.AU,
            AXSRegionData.NZ,
            AXSRegionData.DE,
            AXSRegionData.FR,
                -> {
                // When a purchase agreement URL exists, it is inserted into a formatted string
                // resource, and that result becomes the third link's target. If the URL is absent,
                // orEmpty gives an empty string.
                val riskAssumptionUrl = data?.purchaseAgreementUrl?.let {
                    stringResource(R.string.axs_resale_sell_mode_review_terms_risk_assumption_format, it)
                }.orEmpty()

                // Nine parts alternate plain text and four links: terms, purchase agreement, the
                // formatted risk-assumption target, and privacy. Any URL that is missing from the
                // legal data is passed on as null.
                listOf(
                    TextPart.Plain(stringResource(R.string.axs_resale_sell_mode_review_terms_description_us_ca_text1)),
                    TextPart.Url(stringResource(R.string.axs_resale_sell_mode_review_terms_description_us_ca_link1), data?.termsUrl),
                    TextPart.Plain(stringResource(R.string.axs_resale_sell_mode_review_terms_description_us_ca_text2)),
                    TextPart.Url(stringResource(R.string.axs_resale_sell_mode_review_terms_description_us_ca_link2), data?.purchaseAgreementUrl),
                    TextPart.Plain(stringResource(R.string.axs_resale_sell_mode_review_terms_description_us_ca_text3)),
                    TextPart.Url(stringResource(R.string.axs_resale_sell_mode_review_terms_description_us_ca_link3), riskAssumptionUrl),
                    TextPart.Plain(stringResource(R.string.axs_resale_sell_mode_review_terms_description_us_ca_text4)),
                    TextPart.Url(stringResource(R.string.axs_resale_sell_mode_review_terms_description_us_ca_link4), data?.privacyUrl),
                    TextPart.Plain(stringResource(R.string.axs_resale_sell_mode_review_terms_description_us_ca_text5)),
                )
            }

            else -> null
        }
    }

    // Regions without terms texts show no checkbox
    if (annotatedString != null) {
        // The checkbox label is a UrlText whose content comes from the paragraphs lambda. Taps on
        // its links go to openUrl, and checkbox toggles go to onCheckedChange.
        AxsCheckbox(
            isChecked = checked,
            modifier = modifier.testTag("TermsBox"),
            onCheckedChange = onCheckedChange,
            text = {
                UrlText(
                    text = "",
                    style = MaterialTheme.typography.bodyLarge,
                    onClick = openUrl,
                    paragraphs = { annotatedString }
                )
            },
        )
    }
}
