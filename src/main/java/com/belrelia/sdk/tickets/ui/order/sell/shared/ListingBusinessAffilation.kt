/*
 * Renders a stateless business-seller section of a resale listing form: a yes/no choice for
 * whether the seller acts as a business and, once yes is chosen, inputs for company name,
 * registration number, tax number and an affiliation choice. The caller owns both the business
 * flag and the AXSListingLegalInfo value, and each control only reports a change upward, with
 * legal info edits sent as a whole copied object. The new values must be passed back in for the
 * screen to change. An info button opens BusinessSellerExplanationModal in the shared bottom
 * sheet, and getAffiliationLabel maps each affiliation to its label resource.
 */
package com.belrelia.sdk.tickets.ui.order.sell.shared

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSListingLegalInfo
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.providers.LocalBottomSheet
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.inputs.AxsOutlinedInputField
import com.belrelia.sdk.ui.widgets.inputs.AxsRadioButton

/**
 * Asks whether the seller lists as a business and, if so, collects the business legal info.
 */
@Composable
fun ListingBusinessAffiliation(
    isBusiness: Boolean?,
    modifier: Modifier = Modifier,
    legalInfo: AXSListingLegalInfo = AXSListingLegalInfo(),
    onBusinessChanged: (Boolean) -> Unit = {},
    changeLegalInfo: (legalInfo: AXSListingLegalInfo) -> Unit = {},
) {
    // Read from the composition local so the info button's click lambda can be remembered against
    // this sheet instance.
    val bottomSheet = LocalBottomSheet.current
    // The caller's modifier is chained after fillMaxWidth, so it adds to the full width rather
    // than replacing it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        /* Header */
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                text = stringResource(R.string.axs_resale_sell_mode_personalize_business_is_required),
                style = MaterialTheme.typography.bodyMedium,
            )
            // Keying remember on bottomSheet keeps one onClick lambda across recompositions and
            // builds a new one only if the sheet instance changes.
            IconButton(
                onClick = remember(bottomSheet) {{
                    // The sheet receives a composable block, so the explanation is built only when
                    // the button is tapped.
                    bottomSheet.show { BusinessSellerExplanationModal() }
                }},
            ) { Icon(
                imageVector = Icons.Default.Info,
                contentDescription = null,
            ) }
        }
        /* "Yes" radio button */
        AxsRadioButton(
            selected = isBusiness == true,
            text = stringResource(R.string.axs_resale_sell_mode_personalize_business_is_required_option_yes),
            padding = PaddingValues(0.dp),
            onClick = remember(onBusinessChanged) {{ onBusinessChanged(true) }},
        )
        /* "No" radio button */
        AxsRadioButton(
            selected = isBusiness == false,
            text = stringResource(R.string.axs_resale_sell_mode_personalize_business_is_required_option_no),
            padding = PaddingValues(vertical = 16.dp),
            onClick = remember(onBusinessChanged) {{ onBusinessChanged(false) }},
        )
        /* Business-specific inputs */
        AnimatedVisibility(
            visible = isBusiness == true,
        ){ Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each onChange below is remembered with legalInfo as a key because it copies the
            // whole current object. A lambda holding an older legalInfo would write stale values
            // back into the other fields. For example, if companyName was set to "A" after the
            // lambda was built, editing the tax number would restore the old name.
            legalInfo.companyName.let {
                AxsOutlinedInputField(
                    it,
                    label = stringResource(R.string.axs_resale_sell_mode_personalize_business_field_name),
                    modifier = Modifier
                        .padding(top = 16.dp)
                    ,
                    onChange = remember(changeLegalInfo, legalInfo) {{ changeLegalInfo(legalInfo.copy(companyName = it)) }},
                )
            }
            // The registration and tax numbers go through orEmpty, so a null value shows as an
            // empty field. An edit stores the typed text, so a field the user touched and then
            // cleared becomes an empty string rather than null.
            legalInfo.companyRegistrationNumber.let {
                AxsOutlinedInputField(
                    it.orEmpty(),
                    label = stringResource(R.string.axs_resale_sell_mode_personalize_business_field_registration_number),
                    modifier = Modifier
                        .padding(top = 16.dp)
                    ,
                    onChange = remember(changeLegalInfo, legalInfo) {{ changeLegalInfo(legalInfo.copy(companyRegistrationNumber = it)) }},
                )
            }
            // Only taxVerificationNumber changes in the copy. Every other field keeps the value
            // last passed in by the caller.
            legalInfo.taxVerificationNumber.let {
                AxsOutlinedInputField(
                    it.orEmpty(),
                    label = stringResource(R.string.axs_resale_sell_mode_personalize_business_field_tax_number),
                    modifier = Modifier
                        .padding(top = 16.dp)
                    ,
                    onChange = remember(changeLegalInfo, legalInfo) {{ changeLegalInfo(legalInfo.copy(taxVerificationNumber = it)) }},
                )
            }
            // The heading and the affiliation options live inside the same AnimatedVisibility as
            // the fields, so they appear and disappear together with the yes choice.
            Text(
                text = stringResource(R.string.axs_resale_sell_mode_personalize_business_field_affiliation),
                style = MaterialTheme.typography.titleSmall,
                modifier = Modifier
                    .padding(top = 24.dp, bottom = 16.dp)
            )
            // None is left out of the options, so an affiliationType of None leaves every button
            // unselected until the user picks one. The order of this list sets the order on
            // screen.
            listOf(
                AXSListingLegalInfo.AffiliationType.AXS,
                AXSListingLegalInfo.AffiliationType.EngagedByAXS,
                AXSListingLegalInfo.AffiliationType.EventOrganizer,
                AXSListingLegalInfo.AffiliationType.NotApplicable,
            )
                .forEach { affiliation -> AxsRadioButton(
                    selected = affiliation == legalInfo.affiliationType,
                    text = getAffiliationLabel(affiliation)?.let { stringResource(it) }.orEmpty(),
                    padding = PaddingValues(vertical = 8.dp),
                    onClick = remember(changeLegalInfo, legalInfo, affiliation) {{ changeLegalInfo(legalInfo.copy(affiliationType = affiliation)) }},
                ) }
        }}
    }
}

/**
 * Holds only static header and body text, and it is shown in the bottom sheet opened by the info
 * button.
 */
@Composable
internal fun BusinessSellerExplanationModal() {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.axs_resale_sell_mode_personalize_business_field_affiliation_explanation_header),
            style = MaterialTheme.typography.headlineMedium,
        )
        Text(
            text = stringResource(R.string.axs_resale_sell_mode_personalize_business_field_affiliation_explanation_body),
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier
                .padding(top = 16.dp)
        )
    }
}

/**
 * Returns null only for None, which the caller turns into empty label text through orEmpty.
 * Because the when is used as an expression with no else branch, adding a new AffiliationType will
 * not compile until it gets a branch here.
 */
private fun getAffiliationLabel(affiliation: AXSListingLegalInfo.AffiliationType): Int? = when(affiliation) {
    AXSListingLegalInfo.AffiliationType.None -> null
    AXSListingLegalInfo.AffiliationType.AXS -> R.string.axs_resale_sell_mode_personalize_business_field_affiliation_option_axs
    AXSListingLegalInfo.AffiliationType.EngagedByAXS -> R.string.axs_resale_sell_mode_personalize_business_field_affiliation_option_engaged
    AXSListingLegalInfo.AffiliationType.EventOrganizer -> R.string.axs_resale_sell_mode_personalize_business_field_affiliation_option_organizer
    AXSListingLegalInfo.AffiliationType.NotApplicable -> R.string.axs_resale_sell_mode_personalize_business_field_affiliation_option_not_applicable
}

@Preview
@Composable
private fun PreviewNotAffiliated() {
    AxsThemePreview {
        // With a null flag, both yes and no stay unselected and the business inputs are hidden.
        ListingBusinessAffiliation(isBusiness = null)
    }
}

@Preview
@Composable
private fun PreviewAffiliated() {
    AxsThemePreview {
        // A true flag shows the business inputs filled from a default AXSListingLegalInfo. The
        // callbacks do nothing, so typing does not change the preview.
        ListingBusinessAffiliation(isBusiness = true)
    }
}
