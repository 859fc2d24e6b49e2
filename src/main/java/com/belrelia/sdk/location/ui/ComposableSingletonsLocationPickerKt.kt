/*
 * Holds single shared instances of composable lambdas that render pieces of a location picker. The
 * first four build small UI parts with chosen accessibility semantics: a search icon hidden from
 * screen readers, a section heading, and two texts announced as buttons. The rest call
 * LocationPicker with two copies of stubLocation under different inputs, such as a query, saved
 * locations or a LocationState, and leave all other parameters at their defaults. lambda_11 to
 * lambda_16 repeat lambda_5 to lambda_10 argument for argument.
 */
package com.belrelia.sdk.location.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.location.R
import com.belrelia.sdk.location.models.LocationState
import com.belrelia.sdk.ui.widgets.custom.LeadingIcon

@Suppress("ktlint:standard:property-naming")
internal object `ComposableSingletons$LocationPickerKt` {
    /**
     * Search icon inset 12dp from the start; the empty clearAndSetSemantics block leaves it with
     * no semantics of its own, so screen readers skip it, while the test tag lets UI tests find
     * it.
     */
    internal val lambda_1: @Composable () -> Unit =
        {
            LeadingIcon(
                Icons.Default.Search,
                modifier =
                    Modifier
                        .padding(start = 12.dp)
                        .clearAndSetSemantics { } // hide icon from accessibility
                        .testTag("SearchIconOnDataPicker"),
            )
        }

    /**
     * Marking the text as a heading lets accessibility services jump between sections; the label
     * comes from a string resource, so it follows the device locale.
     */
    internal val lambda_2: @Composable () -> Unit =
        { // ✅ structure a heading
            val recommendedLocationLabel = stringResource(R.string.location_picker_recommended_label)
            Text(
                recommendedLocationLabel,
                modifier =
                    Modifier
                        .semantics { heading() }
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                style = MaterialTheme.typography.titleMedium,
            )
        }

    /**
     * clearAndSetSemantics drops the Text's own semantics and sets the label as description and
     * Button as role, so a screen reader reads the label once and announces it as a button.
     */
    internal val lambda_3: @Composable (String) -> Unit =
        { label ->
            // label is actual text for a11y
            Text(
                label,
                modifier =
                    Modifier.clearAndSetSemantics {
                        // ✅ provide role/label
                        contentDescription = label
                        role = Role.Button
                    },
                style = MaterialTheme.typography.titleMedium,
            )
        }

    /**
     * Same shape as lambda_3, applied to the recommended string.
     */
    internal val lambda_4: @Composable (String) -> Unit =
        { recommended ->
            Text(
                recommended,
                modifier =
                    Modifier.clearAndSetSemantics {
                        contentDescription = recommended
                        role = Role.Button
                    },
                style = MaterialTheme.typography.titleMedium,
            )
        }

    /**
     * Only suggested locations are given, two copies of the same stub.
     */
    internal val lambda_5: @Composable () -> Unit =
        {
            LocationPicker(
                suggestedLocations = listOf(stubLocation, stubLocation),
            )
        }

    /**
     * Saved locations combined with the partial query "den".
     */
    internal val lambda_6: @Composable () -> Unit =
        {
            LocationPicker(
                savedLocations = listOf(stubLocation, stubLocation),
                query = "den",
            )
        }

    /**
     * Only the plain locations list is set.
     */
    internal val lambda_7: @Composable () -> Unit =
        {
            LocationPicker(
                locations = listOf(stubLocation, stubLocation),
            )
        }

    /**
     * Query "Te" with savedLocations passed explicitly as an empty list, not left at its default.
     */
    internal val lambda_8: @Composable () -> Unit =
        {
            LocationPicker(
                locations = listOf(stubLocation, stubLocation),
                query = "Te",
                savedLocations = emptyList(),
            )
        }

    /**
     * Locations shown while LocationState is PermissionDeclined.
     */
    internal val lambda_9: @Composable () -> Unit =
        {
            LocationPicker(
                locations = listOf(stubLocation, stubLocation),
                locationState = LocationState.PermissionDeclined,
            )
        }

    /**
     * Locations shown while LocationState is Retrieving.
     */
    internal val lambda_10: @Composable () -> Unit =
        {
            LocationPicker(
                locations = listOf(stubLocation, stubLocation),
                locationState = LocationState.Retrieving,
            )
        }

    /**
     * From here to lambda_16, each lambda matches the one six numbers earlier, so changing one
     * scenario means changing both copies.
     */
    internal val lambda_11: @Composable () -> Unit =
        {
            LocationPicker(
                suggestedLocations = listOf(stubLocation, stubLocation),
            )
        }

    internal val lambda_12: @Composable () -> Unit =
        {
            LocationPicker(
                savedLocations = listOf(stubLocation, stubLocation),
                query = "den",
            )
        }

    internal val lambda_13: @Composable () -> Unit =
        {
            LocationPicker(
                locations = listOf(stubLocation, stubLocation),
            )
        }

    /**
     * Matches lambda_8: query "Te" and an empty saved list.
     */
    internal val lambda_14: @Composable () -> Unit =
        {
            LocationPicker(
                locations = listOf(stubLocation, stubLocation),
                query = "Te",
                savedLocations = emptyList(),
            )
        }

    internal val lambda_15: @Composable () -> Unit =
        {
            LocationPicker(
                locations = listOf(stubLocation, stubLocation),
                locationState = LocationState.PermissionDeclined,
            )
        }

    /**
     * Matches lambda_10: the Retrieving state with two stub locations.
     */
    internal val lambda_16: @Composable () -> Unit =
        {
            LocationPicker(
                locations = listOf(stubLocation, stubLocation),
                locationState = LocationState.Retrieving,
            )
        }
}
