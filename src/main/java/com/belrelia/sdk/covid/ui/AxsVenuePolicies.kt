/*
 * Draws a full-width rounded card with an icon beside a venue-policy message for an AXSVenue. The
 * link target is the venue's safety URL, or the general venue URL when no safety URL is set. With
 * a URL, the text is built as plain text followed by a link, and the link's URL is handed to the
 * openVenueUrl callback. With neither URL, a fixed "not active" message is shown instead.
 */
package com.belrelia.sdk.covid.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.covid.R
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.ui.widgets.TextPart
import com.belrelia.sdk.ui.widgets.UrlText

/**
 * The openVenueUrl callback defaults to a no-op, so link clicks do nothing unless the caller
 * supplies a handler.
 */
@Composable
fun AxsVenuePolicies(
    venue: AXSVenue,
    modifier: Modifier = Modifier,
    openVenueUrl: (String) -> Unit = {},
) {
    // The Elvis fallback means that venueSafetyUrl is null only when both venue URLs are null, and
    // that null picks the plain-text branch below.
    val venueSafetyUrl = venue.venueSafetyUrl ?: venue.venueUrl

    // The caller's modifier is chained after fillMaxWidth. The semantics merge joins the icon and
    // text into one accessibility node.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
            .semantics(
                mergeDescendants = true,
            ) {
                // Force custom talk back to read all entire a11y content.
            },
        shape = RoundedCornerShape(8.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_venue_policies),
                contentDescription = "",
            )

            // Kotlin smart-casts the local val to a non-null String inside this branch, so the URL
            // part gets a non-null target.
            if (venueSafetyUrl != null) {
                // The link label and its target are separate values: the visible text comes from a
                // string resource, while the target is venueSafetyUrl.
                UrlText(
                    modifier = Modifier.padding(start = 4.dp),
                    partsProvider = {
                        listOf(
                            TextPart.Plain(
                                stringResource(
                                    R.string.axs_widget_safety_badges_venue_policy
                                )
                            ),
                            TextPart.Url(
                                stringResource(
                                    R.string.axs_widget_safety_badges_venue_site
                                ),
                                venueSafetyUrl
                            )
                        )
                    },
                    onUrlClick = openVenueUrl
                )
            } else {
                // The plain Text has the same start padding as the UrlText, so the message lines
                // up with the icon in both cases.
                Text(
                    modifier = Modifier.padding(start = 4.dp),
                    text = stringResource(R.string.axs_widget_safety_badges_venue_policy_not_active),
                )
            }
        }
    }
}
