/*
 * Stacks a background slot and a foreground slot at the origin, sizing the layout from one slot
 * and forcing the other to match that size exactly. Both public composables pass a flag to one
 * private layout, which chooses the slot that sets the size. Its remembered measure policy
 * measures that slot under the parent's constraints, takes the largest child width and height,
 * then measures the other slot at exactly that size. A data class returns the size and both
 * placeable lists, already sorted back into foreground and background for placement.
 */
package com.belravel.common.android.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

/**
 * Lay out [foregroundContent] and [backgroundContent] so that only the [foregroundContent] contributes to the size
 * of the [ConstrainedLayout]; the [backgroundContent] is measured at exactly that size.
 *
 * For example, the following content will appear as a square:
 * ```kotlin
 * ForegroundConstrainedLayout(
 *   backgroundContent = { Box(modifier = Modifier.fillMaxSize().background(Color.Green)) },
 *   foregroundContent = { Box(modifier = Modifier.size(100.dp).background(Color.Black)) }
 * )
 * ```
 */
@Composable
fun ForegroundConstrainedLayout(
    modifier: Modifier = Modifier,
    backgroundContent: @Composable () -> Unit,
    foregroundContent: @Composable () -> Unit
) = ConstrainedLayout(
    modifier = modifier,
    isForegroundConstraint = true,
    backgroundContent = backgroundContent,
    foregroundContent = foregroundContent
)

/**
 * Analogous to [ForegroundConstrainedLayout] but in the inverse direction.
 */
@Composable
fun BackgroundConstrainedLayout(
    modifier: Modifier = Modifier,
    backgroundContent: @Composable () -> Unit,
    foregroundContent: @Composable () -> Unit
) = ConstrainedLayout(
    modifier = modifier,
    isForegroundConstraint = false,
    backgroundContent = backgroundContent,
    foregroundContent = foregroundContent
)

/**
 * The order of contents fixes the indices the measure policy reads: background first, then
 * foreground.
 */
@Composable
private fun ConstrainedLayout(
    modifier: Modifier = Modifier,
    isForegroundConstraint: Boolean,
    backgroundContent: @Composable () -> Unit,
    foregroundContent: @Composable () -> Unit
) = Layout(
    modifier = modifier,
    contents = listOf(backgroundContent, foregroundContent),
    measurePolicy = remember(isForegroundConstraint) {
        // Keyed on the flag, so the policy object is rebuilt only when the sizing slot changes.
        object : MultiContentMeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<List<Measurable>>,
                constraints: Constraints
            ): MeasureResult {
                val backgroundMeasurables = measurables[0]
                val foregroundMeasurables = measurables[1]
                // Destructuring follows the data class's declared order, and the helper has
                // already mapped the lists back to foreground and background.
                val (maxWidth, maxHeight, foregroundPlaceables, backgroundPlaceables) = if (isForegroundConstraint) {
                    measureConstrained(constraints, true, foregroundMeasurables, backgroundMeasurables)
                } else {
                    measureConstrained(constraints, false, backgroundMeasurables, foregroundMeasurables)
                }
                return layout(maxWidth, maxHeight) {
                    // Background is placed first so the foreground draws over it; every child sits
                    // at the top-left corner.
                    backgroundPlaceables.forEach { it.place(0, 0) }
                    foregroundPlaceables.forEach { it.place(0, 0) }
                }
            }
        }
    }
)

private fun measureConstrained(
    constraints: Constraints,
    isForegroundConstraint: Boolean,
    constraintMeasurables: List<Measurable>,
    constrainedMeasurables: List<Measurable>
): ConstrainedMeasureResult {
    val constraintPlaceables = constraintMeasurables.map {
        it.measure(constraints)
    }
    // An empty sizing slot gives 0; children of 100x40 and 60x80 give a 100x80 layout.
    val maxWidth: Int = constraintPlaceables.maxOfOrNull { it.measuredWidth } ?: 0
    val maxHeight: Int = constraintPlaceables.maxOfOrNull { it.measuredHeight } ?: 0
    // Equal minimum and maximum force every constrained child to exactly 100x80 in that example.
    val constrainingConstraints = constraints.copy(
        minWidth = maxWidth,
        maxWidth = maxWidth,
        minHeight = maxHeight,
        maxHeight = maxHeight
    )
    val constrainedPlaceables = constrainedMeasurables.map {
        it.measure(constrainingConstraints)
    }
    // The flag undoes the role swap made by the caller's argument order.
    return ConstrainedMeasureResult(
        maxWidth = maxWidth,
        maxHeight = maxHeight,
        foregroundPlaceables = if (isForegroundConstraint) constraintPlaceables else constrainedPlaceables,
        backgroundPlaceables = if (isForegroundConstraint) constrainedPlaceables else constraintPlaceables,
    )
}

private data class ConstrainedMeasureResult(
    val maxWidth: Int,
    val maxHeight: Int,
    val foregroundPlaceables: List<Placeable>,
    val backgroundPlaceables: List<Placeable>
)
