/*
 * Draws a white, shadowed text bubble whose outline is a TooltipShape with a pin on its top or
 * bottom edge. The Dp inputs are turned into pixels with the current density before the shape is
 * built. The same pinHeight feeds both the shape and the text padding, so the two stay in step.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview

@Composable
fun AxsTooltip(
    text: String,
    offset: Dp,
    modifier: Modifier = Modifier,
    pinAtTop: Boolean = true
) {
    // Shared by the shape and the padding below, so changing it here moves both together.
    val pinHeight = 10.dp
    val shape = TooltipShape(
        pinOffsetPx = LocalDensity.current.run { offset.toPx() },
        cornerRadiusPx = LocalDensity.current.run { 8.dp.toPx() },
        pinWidthPx = LocalDensity.current.run { 16.dp.toPx() },
        pinHeightPx = LocalDensity.current.run { pinHeight.toPx() },
        pinAtTop = pinAtTop
    )

    Surface(
        modifier = modifier,
        shape = shape,
        color = AxsColors.White,
        shadowElevation = 8.dp
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(
                PaddingValues(
                    start = 12.dp,
                    top = 8.dp + if (pinAtTop) pinHeight else 0.dp,
                    end = 12.dp,
                    bottom = 8.dp + if (!pinAtTop) pinHeight else 0.dp
                )
            ),
            color = AxsColors.Black,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Preview(showBackground = true, name = "Tooltip Top")
@Composable
private fun PreviewTop() {
    AxsThemePreview {
        AxsTooltip(
            text = "기본 도형 저장을 위한\n기본 도형 저장을",
            offset = 40.dp,
            pinAtTop = true
        )
    }
}

@Preview(showBackground = true, name = "Tooltip Bottom")
@Composable
private fun PreviewBottom() {
    AxsThemePreview {
        AxsTooltip(
            text = "기본 도형 저장을 위한\n기본 도형 저장을",
            offset = 80.dp,
            pinAtTop = false
        )
    }
}
