/*
 * Renders one related-video tile for a lazy list, for the item at the given index. It casts that
 * item to ArtistDetailsContract.VideoInfo, crops its remote thumbnail into a fixed 276×184 dp
 * surface, darkens it and centres a play button that passes the video's external URL to openUrl.
 * The class is itself a composable function of the item scope and index, so an instance can be
 * handed straight to a lazy list as item content.
 */
package com.belrelia.sdk.events.ui.artist

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.belrelia.sdk.ui.theme.AxsColors

class VideoItemContent(
    private val items: List<Any>,
    private val thumbnails: List<Int>,
    private val openUrl: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws ClassCastException if the item at this index is not a VideoInfo, and the index
        // must lie within items.
        val item = items[index] as ArtistDetailsContract.VideoInfo
        Surface(
            modifier = Modifier.size(276.dp, 184.dp),
            shape = MaterialTheme.shapes.medium,
        ) {
            // Surface stacks its children, so the overlay Box drawn after this image sits on top
            // of it. The fallback index wraps around thumbnails, so thumbnails must not be empty:
            // with 3 thumbnails, index 4 uses thumbnails[1].
            AsyncImage(
                model = item.thumbnailUrl,
                contentDescription = "Related videos",
                // Cycles through the local thumbnails when the remote image fails to load
                error = painterResource(thumbnails[index % thumbnails.size]),
                contentScale = ContentScale.Crop,
            )
            // Lays a 20% black layer over the whole image, beneath the white play icon.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AxsColors.black.copy(alpha = 0.2f)),
            ) {
                // Keyed on openUrl and item, so the same click lambda is reused across
                // recompositions until either changes.
                val onClickModifier = remember(openUrl, item) {
                    { openUrl(item.externalUrl) }
                }
                IconButton(
                    onClick = onClickModifier,
                    modifier = Modifier.align(Alignment.Center),
                ) {
                    Icon(
                        imageVector = Icons.Filled.PlayArrow,
                        tint = AxsColors.white,
                        contentDescription = null,
                    )
                }
            }
        }
    }
}
