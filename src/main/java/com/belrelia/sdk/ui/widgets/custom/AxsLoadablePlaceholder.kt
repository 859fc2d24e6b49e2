/*
 * Draws shimmering placeholder boxes for content that is still loading. A single box can be sized
 * in fixed Dp, as a fraction of the available width, or only by the caller's modifier. The column
 * functions call their items lambda once per composition and draw one box per entry, in order.
 * They put a spacer only between neighbouring boxes, so an empty list gives an empty column.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.belrelia.sdk.ui.modifiers.shimmer

@Composable
fun AxsLoadablePlaceholder(
    width: Dp,
    height: Dp,
    modifier: Modifier = Modifier
) {
    // The fixed size comes before the caller's modifier, so a size set there cannot enlarge the
    // box, and shimmer is applied last.
    Box(
        modifier = Modifier
            .width(width = width)
            .height(height = height)
            .then(modifier)
            .shimmer()
    )
}

@Composable
fun AxsLoadablePlaceholder(
    fraction: Float,
    height: Dp,
    modifier: Modifier = Modifier
) {
    // The fraction is of the incoming maximum width, so 0.5f inside a 300dp parent gives 150dp.
    Box(modifier = Modifier
        .fillMaxWidth(fraction)
        .height(height)
        .then(modifier)
        .shimmer()
    )
}

@Composable
fun AxsLoadablePlaceholder(
    modifier: Modifier = Modifier
) {
    // The box has no size of its own, so it measures zero unless the modifier sizes it.
    Box(modifier = modifier.shimmer())
}

@Composable
fun AxsLoadableColumn(
    spacing: Dp,
    modifier: Modifier = Modifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    items: () -> List<Pair<Dp, Dp>>
) {
    // The column's modifier is not passed to the boxes, and horizontalAlignment positions each box
    // of differing width.
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = horizontalAlignment) {
        val itemList = items()
        itemList.forEachIndexed { index, item ->
            AxsLoadablePlaceholder(
                width = item.first,
                height = item.second
            )
            // Three items give two spacers, with none after the last box.
            if (index != itemList.lastIndex) {
                Spacer(modifier = Modifier.height(spacing))
            }
        }
    }
}

@Composable
fun AxsLoadableColumnFloatWidth(
    spacing: Dp,
    modifier: Modifier = Modifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    items: () -> List<Pair<Float, Dp>>
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = horizontalAlignment) {
        val itemList = items()
        itemList.forEachIndexed { index, item ->
            AxsLoadablePlaceholder(
                fraction = item.first,
                height = item.second
            )
            if (index != itemList.lastIndex) {
                Spacer(modifier = Modifier.height(spacing))
            }
        }
    }
}

@Composable
fun AxsLoadableFullWidthColumn(
    spacing: Dp,
    modifier: Modifier = Modifier,
    count: Int,
    height: Dp
) {
    // Count 3 with 20dp gives three 20dp rows, count 0 draws nothing, and a negative count makes
    // List throw IllegalArgumentException.
    AxsLoadableFullWidthColumn(spacing, modifier) { List(count) { height } }
}

@Composable
fun AxsLoadableFullWidthColumn(
    spacing: Dp,
    modifier: Modifier = Modifier,
    items: () -> List<Dp>
) {
    // Every box fills the full width, so it has no room to be aligned.
    Column(modifier = modifier, horizontalAlignment = Alignment.Start) {
        val itemList = items()
        itemList.forEachIndexed { index, item ->
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(item)
                .shimmer())
            if (index != itemList.lastIndex) {
                Spacer(modifier = Modifier.height(spacing))
            }
        }
    }
}
