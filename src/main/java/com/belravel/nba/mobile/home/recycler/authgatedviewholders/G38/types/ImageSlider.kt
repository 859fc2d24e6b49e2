/*
 * Loads an image from a URL with Coil at its original size and passes the decoded bitmap to
 * ImageSlider.setFieldBitmap, or null until the load succeeds.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types

import android.graphics.Bitmap

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.graphics.drawable.toBitmap

import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size

@Composable
fun GetImageBitmap(url:String){
    // An empty URL returns before any request is built, so setFieldBitmap is not called at all.
    if (url.isEmpty()) return;
    val context = LocalContext.current

    val painter = rememberAsyncImagePainter(
        model = ImageRequest.Builder(context)
            .data(url)
            .size(Size.ORIGINAL) // Set the target size to load the image at.
            .build()
    )
    var bitmap: Bitmap? = remember { null }

    // Only the Success state yields a bitmap, and any other state leaves it null.
    when (painter.state) {
        is AsyncImagePainter.State.Success -> {
            // This will be true when the image has been successfully loaded.
            val imageResult = (painter.state as AsyncImagePainter.State.Success).result
            bitmap = imageResult.drawable.toBitmap()
        }
        else ->{}
    }
    ImageSlider.setFieldBitmap(bitmap)
}
