/*
 * Picks the text for a safety badge. A known category of the icon maps to a localized string
 * resource, and any other category falls back to the label stored on the icon.
 */
package com.belrelia.sdk.covid.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.belrelia.sdk.covid.R
import com.belrelia.sdk.shared.models.AXSSafetyIcon

object AXSSafetyBadgesData {
    /**
     * Marked composable because stringResource reads resources from the composition, so callers
     * must invoke this from composable code.
     */
    @Composable
    fun getLabel(icon: AXSSafetyIcon): String {
        // Resolves to a nullable resource id. Any category not matched below reaches the else
        // branch and gives null, which means no resource lookup is done.
        val resourceId = when (icon.getCategory()) {
            AXSSafetyIcon.Category.SocialDistancing -> R.string.axs_widget_safety_badges_category_social_distancing
            AXSSafetyIcon.Category.MasksEncouraged -> R.string.axs_widget_safety_badges_category_masks_encouraged
            AXSSafetyIcon.Category.PaperlessEntry -> R.string.axs_widget_safety_badges_category_paperless_entry
            AXSSafetyIcon.Category.TemperatureCheck -> R.string.axs_widget_safety_badges_category_temperature_check
            AXSSafetyIcon.Category.GuaranteedTickets -> R.string.axs_widget_safety_badges_category_guaranteed_tickets
            AXSSafetyIcon.Category.HandSanitizer -> R.string.axs_widget_safety_badges_category_hand_sanitizer
            AXSSafetyIcon.Category.ContactlessPay -> R.string.axs_widget_safety_badges_category_contactless_pay
            AXSSafetyIcon.Category.VenueSanitization -> R.string.axs_widget_safety_badges_category_venue_sanitization
            AXSSafetyIcon.Category.MasksRequired -> R.string.axs_widget_safety_badges_category_masks_required
            AXSSafetyIcon.Category.ClearBagPolicy -> R.string.axs_widget_safety_badges_category_clear_bag_policy
            AXSSafetyIcon.Category.VaccinationRequired -> R.string.axs_widget_safety_badges_category_vaccination_required
            AXSSafetyIcon.Category.NegativeTestRequired -> R.string.axs_widget_safety_badges_category_negative_test
            AXSSafetyIcon.Category.ProofFullVaccination -> R.string.axs_widget_safety_badges_category_proof_full_vaccination
            else -> null
        }

        // The resource string is read only when an id was matched. Otherwise the icon's own label
        // is used, with a null label turned into an empty string, so the result is never null.
        return resourceId?.let { stringResource(it) } ?: icon.label.orEmpty()
    }
}
