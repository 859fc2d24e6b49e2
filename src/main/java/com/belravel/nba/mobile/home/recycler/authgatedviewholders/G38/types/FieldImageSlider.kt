/*
 * Draws a picture with a vertical marker that a drag moves across it, turning the touch's x
 * position into a share of the width and a value from 0 to 100. The shared fieldImage bitmap only
 * sets the box's aspect ratio, while the picture itself is drawn by Convenience.LoadImage. The
 * share lives in Compose state, read by both the sign and the Canvas, so each drag redraws the
 * marker and the number together, and lifting the finger submits the value.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types

import android.graphics.Bitmap
import android.view.MotionEvent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.FeedbackConvenience
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types.Convenience.drawCircleWithShadow
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types.Convenience.nestedGesture

/**
 * The Field picker: the question's field image, across which a marker is dragged to pick a
 * percentage of its width.
 */
object ImageSlider {

    /** The field image's bitmap once GetImageBitmap has it; its shape sizes the picker. */
    private var fieldImage by mutableStateOf<Bitmap?>(null)

    /**
     * Null is ignored, so a call with no bitmap leaves fieldImage as it was; only the reset in
     * ComposePercentImagePicker clears it.
     */
    fun setFieldBitmap(bitmap: Bitmap?) {
        if (bitmap != null) fieldImage = bitmap
    }

    @Composable
    fun ColumnScope.ComposePercentImagePicker(f: FeedbackConvenience) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val percent = IntRange(0, 100)
        val url = f.choice.images.firstOrNull() ?: ""
        // Runs once per url. A new url clears the bitmap, so the box falls back to 16:9 instead of
        // keeping the previous image's shape.
        remember(url) { fieldImage = null }
        // Preview mode skips the fetch here; LoadImage below still gets the preview flag.
        if (!f.isPreviewMode) GetImageBitmap(url)
        val share = remember(f) {
            // Keyed on f, so a new FeedbackConvenience restarts from its saved answer. A saved
            // rangeInput of 73 starts the marker at 0.73; with none it starts at 50, which is 0.5,
            // mid-field.
            mutableFloatStateOf((f.choice.previousSelection?.firstOrNull()?.rangeInput ?: 50) / 100f)
        }
        val value = Convenience.getSpinnerValue(f, share.floatValue, percent)

        Convenience.StreetSign("$value%", f.prompt, f, Modifier.align(Alignment.CenterHorizontally).padding(vertical = 8.dp))

        val bitmap = fieldImage
        // A 1200×800 bitmap gives 1.5. With no bitmap yet, or a zero height that would divide by
        // zero, the ratio is 16/9.
        val ratio = if (bitmap != null && bitmap.height > 0) bitmap.width.toFloat() / bitmap.height else 16f / 9f
        // The Canvas's measured pixel width, used to turn touch x into a share. It is 0 until the
        // first layout, and no touch is taken while it is 0.
        val width = remember { mutableFloatStateOf(0f) }
        Box(modifier = Modifier.fillMaxWidth().aspectRatio(ratio)) {
            Convenience.LoadImage(url, f.isPreviewMode, f.choice.text.firstOrNull(), Modifier.fillMaxSize(), scale = ContentScale.FillBounds)
            val marker = Color(f.style.getCardPrimaryTintColor(context))
            Canvas(modifier = Modifier
                .fillMaxSize()
                .onSizeChanged { width.floatValue = it.width.toFloat() }
                .nestedGesture(f) { offset, action ->
                    val onField = f.answersEditable && width.floatValue > 0f && action != MotionEvent.ACTION_CANCEL
                    // Touches are taken only while answers are editable and the width is known,
                    // and a cancel is refused. An x of 300 on a 600px canvas gives 0.5; an x past
                    // either edge is clamped to 0 or 1.
                    if (onField) {
                        share.floatValue = (offset.x / width.floatValue).coerceIn(0f, 1f)
                        // Only the lift submits, using the value worked out from the final share,
                        // so a drag does not submit on every move.
                        if (action == MotionEvent.ACTION_UP) submitValue(f, context, scope, Convenience.getSpinnerValue(f, share.floatValue, percent))
                    }
                    // The lambda's result tells nestedGesture whether this touch was taken.
                    onField
                }
            ) {
                // The marker reads share directly, so each change redraws it. A share of 0.25 on a
                // 400px canvas draws the marker at x=100.
                val x = size.width * share.floatValue
                drawLine(marker, Offset(x, 0f), Offset(x, size.height), 3.dp.toPx())
                drawCircleWithShadow(Offset(x, size.height / 2f), 12.dp.toPx())
            }
        }
        SliderResult(f)
    }
}
