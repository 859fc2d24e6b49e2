/*
 * Loads an image from a URL with Coil and blurs it only once loading succeeds. The radius lives in
 * remembered state that starts null, so the image draws without the blur modifier until the
 * success listener copies blurRadius into it. On error it stays null, so the error painter is
 * never blurred. Below Android 12 the blur is also applied to the bitmap through a transformation.
 */
@file:JvmName("BlurTransformationKt")

package com.belrelia.sdk.events.utils

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.transformations

@Composable
fun AxsBlurredImage(url: String, modifier: Modifier = Modifier, blurRadius: Int? = 25, scale: ContentScale = ContentScale.Crop, painter: Painter? = null) {
    val radius = remember { mutableStateOf<Int?>(null) }
    val context = LocalContext.current
    val requestBuilder = ImageRequest.Builder(context)
        .data(url)
        .listener(
            onSuccess = { _, _ -> radius.value = blurRadius }
        )

    // Below Android 12 the bitmap itself is blurred, since Modifier.blur has no effect there
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && blurRadius != null)
        // Clamped to 0..25, so 40 becomes 25 and -3 becomes 0.
        requestBuilder.transformations(BlurTransformation(blurRadius.coerceIn(0, 25)))

    val request = requestBuilder.build()

    // If blurRadius is null, radius stays null even after success and no blur is added.
    val blurModifier = radius.value?.let { modifier.blur(radius = it.dp) } ?: modifier

    AsyncImage(
        model = request,
        contentDescription = "",
        error = painter,
        contentScale = scale,
        modifier = blurModifier
    )
}
