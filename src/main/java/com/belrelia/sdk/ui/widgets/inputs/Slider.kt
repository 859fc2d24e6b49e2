package com.belrelia.sdk.ui.widgets.inputs

import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.belrelia.sdk.ui.theme.AxsThemePreview

/**
 * AxsSlider
 *
 * A single-value horizontal slider showing a value between an upper and lower bound.
 * Use a slider to allow users to make selections from a range of values.
 *
 * [steps] - If [steps] is greater than 0, the component will be divided into discrete chunks with the slider
 * moving between each discrete chunk. Therefore, the higher the number of steps available, the finer
 * granularity the slider has. If [steps] is 0, then the slider will behave continuously and allow any
 * value from the range specified. Must not be negative.
 *
 * ## Usage Example:
 * ```kotlin
 * AxsSlider(
 *   value = 3f,
 *   valueRange = 1f..10f,
 *   steps = 10
 * )
 * ```
 *
 * @param value The current value of the slider. If outside of [valueRange] provided, value will be coerced to this range.
 * @param valueRange The range of values that this slider can take. The passed [value] will be coerced to this range.
 * @param steps the number of discrete points to show along the track (excluding the start and end positions).
 */


/**
 * Slider composable
 */
@Composable
fun AxsSlider(
    value: Float,
    valueRange: ClosedFloatingPointRange<Float>,
    steps: Int,
    modifier: Modifier = Modifier,
    onValueChange: (Float) -> Unit = { },
    onValueChangeFinished: (value: Float) -> Unit = { },
){
    // Material 2 slider colors are filled from the Material 3 color scheme. Only the thumb and
    // active track are overridden; every other slider color keeps its SliderDefaults value.
    val colors = SliderDefaults.colors(
        thumbColor = MaterialTheme.colorScheme.primaryContainer,
        activeTrackColor = MaterialTheme.colorScheme.primaryContainer,
    )
    // The slider is controlled: the thumb shows only the value passed in, so callers must feed
    // onValueChange back into value. The finish callback reports value from the latest
    // composition, not a separately tracked drag position.
    Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        valueRange = valueRange,
        steps = steps,
        onValueChangeFinished = { onValueChangeFinished(value) },
        colors = colors
    )
}

@Preview(showBackground = true)
@Composable
private fun PreviewLight() = AxsThemePreview{
    AxsSlider(
        value = 20f,
        valueRange = 0f..100f,
        steps = 0
    )
}

@Preview(showBackground = true)
@Composable
private fun PreviewLightSteps() = AxsThemePreview{
    // Ten steps plus both ends give 12 positions and 11 gaps of 9/11, about 0.82 each.
    AxsSlider(
        value = 2f,
        valueRange = 1f..10f,
        steps = 10
    )
}

@Preview(showBackground = true)
@Composable
private fun PreviewDark() = AxsThemePreview(darkTheme = true) {
    AxsSlider(
        value = 20f,
        valueRange = 0f..100f,
        steps = 0
    )
}

@Preview(showBackground = true)
@Composable
private fun PreviewDarkSteps() = AxsThemePreview(darkTheme = true) {
    AxsSlider(
        value = 14f,
        valueRange = 1f..30f,
        steps = 30
    )
}
