package com.belrelia.sdk.ui.widgets.inputs

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview

/**Switch
 *
 * The AxsSwitch component is a toggle switch component that allows a user to switch between two states.
 *
 * ## Usage:
 * ```kotlin
 * AxsSwitch(checked = true, onCheckedChange = {})
 * ```
 *
 * ## Parameters:
 * @param checked boolean state for the toggle. Toggle Moves Depending on State
 * @param enabled boolean state for the switch. Can disable user's ability to toggle the switch.
 * @param onCheckedChange Call the function.
 *
 */


/** AxsSwitch
 * The AxsSwitch component is a toggle switch component that allows a user to switch between two states.
 *
 * @param checked boolean state for the toggle. Toggle Moves Depending on State
 * @param enabled boolean state for the switch. Can disable user's ability to toggle the switch.
 * @param onCheckedChange Call the function.
 */
@Composable
fun AxsSwitch(checked: Boolean, enabled: Boolean = true, onCheckedChange: ((checked: Boolean) -> Unit)?)
{
    // Scaling to 80% changes only how the switch is drawn; it still takes its full unscaled size
    // in layout, so neighbours keep the same spacing. Checked colors pass the same lambda for both
    // themeColor arguments. Disabled colors are not overridden and come from SwitchDefaults.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = Modifier.scale(0.8f),
        enabled = enabled,
        colors = SwitchDefaults.colors(
            uncheckedBorderColor = AxsColors.themeColor({ it.outline }, { it.outlineVariant }),
            uncheckedTrackColor = Color.Unspecified,
            uncheckedThumbColor = AxsColors.themeColor({ it.outline }, { it.outlineVariant }),
            checkedTrackColor = AxsColors.themeColor({ it.primaryContainer }, { it.primaryContainer }),
            checkedThumbColor = AxsColors.themeColor({ it.onPrimaryContainer }, { it.onPrimaryContainer }),
        ),
    )
}

/**
 * Previews pass a no-op callback, so the switch stays in the state given and tapping it does not
 * flip it.
 */
@Preview("Light Theme Switch Unchecked")
@Composable
private fun PreviewLightUnchecked()
{
    AxsThemePreview{
        AxsSwitch(checked = false, onCheckedChange = {})
    }
}

@Preview("Light Theme Switch Checked")
@Composable
private fun PreviewLightChecked(){
    AxsThemePreview {
        AxsSwitch(checked = true, onCheckedChange = {})
    }
}

@Preview("Dark Theme Switch Unchecked")
@Composable
private fun PreviewDarkUnchecked(){
    AxsThemePreview(darkTheme = true) {
        AxsSwitch(checked = false, onCheckedChange = {})
    }
}

@Preview("Dark Theme Switch Checked")
@Composable
private fun PreviewDarkChecked(){
    AxsThemePreview(darkTheme = true) {
        AxsSwitch(checked = true, onCheckedChange = {})
    }
}
