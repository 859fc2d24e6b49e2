/*
 * Shows an event image from a URL, optionally with a blurred copy of the same URL behind it. The
 * Box stacks its layers in call order: the blur, then a grey fill, then the loaded image on top.
 * The image's content scale starts as Fit and switches to Crop once loading fails, so the fallback
 * painter fills the area.
 */
package com.belrelia.sdk.events.ui.shared

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import com.belrelia.sdk.events.utils.AxsBlurredImage
import com.belrelia.sdk.ui.theme.AxsColors

@Composable
fun AxsFallbackImage(
    url: String,
    painter: Painter,
    modifier: Modifier = Modifier,
    imageModifier: Modifier = Modifier,
    blurred: Boolean = true,
) =
    Box(
        modifier,
        contentAlignment = Alignment.TopStart
    ) {

        if (blurred)
            AxsBlurredImage(
                url = url,
                modifier = Modifier.fillMaxSize(),
                blurRadius = 50,
                scale = ContentScale.Crop,
            )

        Box(modifier = Modifier.fillMaxSize().background(AxsColors.grey1000))

        // Kept in remembered state so the switch to Crop survives recomposition and redraws the
        // image with the new scale.
        val eventCover: MutableState<ContentScale> = remember<MutableState<ContentScale>> { mutableStateOf(ContentScale.Fit) }

        // If loading fails, the given painter is drawn in place of the image, and onError then
        // applies Crop to it.
        AsyncImage(
            modifier = Modifier.fillMaxSize().then(imageModifier),
            model = url,
            contentDescription = "",
            contentScale = eventCover.value,
            error = painter,
            onError = { eventCover.value = ContentScale.Crop }
        )
    }
