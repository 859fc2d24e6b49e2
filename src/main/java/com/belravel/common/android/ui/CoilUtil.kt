/*
 * Builds a Coil ImageRequest with the current context and caches it across recompositions,
 * rebuilding only when data changes, not when configure does.
 */
package com.belravel.common.android.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import coil.request.ImageRequest

@Composable
fun rememberImageRequest(data: Any?, configure: ImageRequest.Builder.() -> Unit = {}): ImageRequest {
    val context = LocalContext.current
    return remember(data) {
        ImageRequest.Builder(context).data(data).apply(configure).build()
    }
}
