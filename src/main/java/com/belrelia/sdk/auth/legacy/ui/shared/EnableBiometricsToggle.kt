/*
 * Renders a switch and a biometrics label in one row that acts as the only tap target; the caller
 * owns the checked state and gets the requested new value through onToggleChange.
 */
package com.belrelia.sdk.auth.legacy.ui.shared

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.auth.legacy.R
import com.belrelia.sdk.ui.widgets.inputs.AxsSwitch

@Composable
fun EnableBiometricsToggle(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onToggleChange: (Boolean) -> Unit,
) {

    // Tapping anywhere in the row calls onToggleChange(!checked), so false is sent as true;
    // nothing changes on screen until the caller passes the new checked value back.
    Row(
        modifier = modifier
            .clickable { onToggleChange(!checked) }
            .semantics {
                // The switch role and On/Off state let accessibility services announce the row as
                // one switch.
                role = Role.Switch
                stateDescription = if (checked) "On" else "Off"
            }
            .testTag("EnableBioToggle"),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null onCheckedChange leaves input to the row's clickable.
        AxsSwitch(
            checked = checked,
            onCheckedChange = null,
        )

        @Suppress("MagicNumber")
        Text(
            text = stringResource(id = R.string.axs_log_in_biometrics_toggle),
            modifier = Modifier
                .padding(start = 8.dp)
                .testTag("EnableBioText"),
            style = MaterialTheme.typography.bodyLarge,
            )

    }

}
