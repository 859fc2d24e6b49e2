/*
 * Renders a checklist of password rules and marks each one as met or unmet. The StateFlow overload
 * collects the current value and passes it to the collection overload. That overload walks a fixed
 * list of four requirements and draws one row for each. Each row maps its requirement to a string
 * resource and picks its icon and tint from the passed flag. It also replaces its children's
 * semantics with one spoken phrase in a polite live region. Match has a label mapping but is not
 * in the rendered list, so this indicator does not show it.
 */
package com.belrelia.sdk.auth.ui.base

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.auth.R
import com.belrelia.sdk.ui.theme.AxsThemePreview

import kotlinx.coroutines.flow.StateFlow

/**
 * Visual indicator showing password requirement validation status.
 *
 * Displays password requirements with visual feedback (filled or outlined check icons) showing
 * which requirements are met based on the current password input. Marked as a
 * live region so assistive technologies announce changes.
 *
 * @param passedRequirements Collection of requirements that are currently met
 * @param modifier Optional modifier for customizing the layout
 * @see PasswordRequirement
 */
@Composable
fun AxsPasswordRequirementsIndicator(
    passedRequirements: StateFlow<Collection<PasswordRequirement>>,
    modifier: Modifier = Modifier
) = AxsPasswordRequirementsIndicator(
    passedRequirements = passedRequirements.collectAsState().value,
    modifier = modifier
)

/**
 * Row state comes only from a membership test against passedRequirements. An empty collection
 * shows every row as unmet, and entries outside the fixed list are ignored.
 */
@Composable
fun AxsPasswordRequirementsIndicator(
    passedRequirements: Collection<PasswordRequirement>,
    modifier: Modifier = Modifier
) {
    // remember keeps one list instance across recompositions, and its order is the display order
    // from top to bottom.
    val requirementList = remember {
        listOf(
            PasswordRequirement.Uppercase,
            PasswordRequirement.Lowercase,
            PasswordRequirement.Number,
            PasswordRequirement.Length,
        )
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // For passedRequirements = [Length, Number], Uppercase and Lowercase show as unmet and
        // Number and Length show as met.
        requirementList.forEach { requirement ->
            PasswordRequirementIndicator(
                passwordRequirement = requirement,
                passed = requirement in passedRequirements
            )
        }
    }
}

@Composable
private fun PasswordRequirementIndicator(
    passwordRequirement: PasswordRequirement,
    passed: Boolean
) {
    val colorScheme = MaterialTheme.colorScheme

    val context = LocalContext.current
    // The chosen resource feeds both the visible Text and the spoken description, so both always
    // name the same rule.
    val labelResource = when (passwordRequirement) {
        PasswordRequirement.Uppercase -> R.string.axs_password_requirement_uppercase
        PasswordRequirement.Lowercase -> R.string.axs_password_requirement_lowercase
        PasswordRequirement.Number -> R.string.axs_password_requirement_number
        PasswordRequirement.Length -> R.string.axs_password_requirement_length
        PasswordRequirement.Match -> R.string.axs_password_requirement_error_not_match
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp)
            .clearAndSetSemantics {
                // stringResource is composable and cannot run inside this semantics lambda, so the
                // label is read through the captured context. The result is a phrase such as
                // "Password passed " followed by the label.
                contentDescription = "${if (passed) "Password passed" else "Password failed"} ${context.getString(labelResource)}"
                // A polite live region lets a screen reader announce a change in the passed flag
                // without interrupting current speech.
                this.liveRegion = LiveRegionMode.Polite
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The empty description adds nothing, because clearAndSetSemantics on the row already
        // discards child semantics. A met rule uses primaryContainer as its tint, and an unmet
        // rule uses onSurface at 38 percent alpha.
        Icon(
            imageVector = if (passed) {
                Icons.Default.CheckCircle
            } else {
                Icons.Filled.CheckCircleOutline
            },
            contentDescription = "",
            modifier = Modifier.size(14.dp),
            tint = if (passed) colorScheme.primaryContainer else colorScheme.onSurface.copy(
                alpha = .38f
            )
        )

        // Every row shares this test tag, so tests find all the labels together by the same tag.
        Text(
            text = stringResource(labelResource),
            modifier = Modifier
                .padding(start = 4.dp)
                .testTag("AxsPasswordRequirementsIndicatorTexts"),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Preview
@Composable
private fun Preview() {
    AxsThemePreview {
        // Three requirements are passed here, so only Uppercase renders as unmet.
        AxsPasswordRequirementsIndicator(
            listOf(
                PasswordRequirement.Length,
                PasswordRequirement.Number,
                PasswordRequirement.Lowercase,
            )
        )
    }
}
