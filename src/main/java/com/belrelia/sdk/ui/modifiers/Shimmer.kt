package com.belrelia.sdk.ui.modifiers

import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.compositeOver

import com.google.accompanist.placeholder.PlaceholderDefaults
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.placeholder
import com.google.accompanist.placeholder.material.shimmerHighlightColor
import com.google.accompanist.placeholder.shimmer

/**
 * Applies a shimmer effect to the placeholder using the "Placeholder" library
 * @see <a href="https://google.github.io/accompanist/placeholder">Placeholder Library</a>
 *
 * @param visible Whether the placeholder should be visible.
 * @return Modifier that applies the shimmer effect if [visible] is true.
 */
fun Modifier.shimmer(
	visible: Boolean = true
): Modifier = composed {
	// onSurface at 10% alpha, composited over surface, gives a single fill colour, so the
	// placeholder does not blend with whatever is drawn beneath it.
	val color = MaterialTheme.colorScheme.onSurface
		.copy(alpha = 0.1f).compositeOver(MaterialTheme.colorScheme.surface)
	val shape = MaterialTheme.shapes.small
	// The highlight reaches full alpha at 60% of each animation cycle.
	val highlight = PlaceholderHighlight.shimmer(
		highlightColor = PlaceholderDefaults.shimmerHighlightColor(
			MaterialTheme.colorScheme.background
		),
		animationSpec = PlaceholderDefaults.shimmerAnimationSpec,
		progressForMaxAlpha = 0.6f
	)

	// When visible is false the placeholder draws nothing and the content shows normally.
	then(
		Modifier.placeholder(
			visible = visible,
			color = color,
			shape = shape,
			highlight = highlight
		)
	)
}
