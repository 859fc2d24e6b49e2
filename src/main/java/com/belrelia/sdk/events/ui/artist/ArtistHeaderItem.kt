/*
 * Renders the header of an artist that has already loaded, as the first item of a lazy list. It
 * also reports the header's measured height in Dp through a MutableState shared with the caller.
 * The scroll progress State is handed to the header without being read here, so only the header
 * recomposes as progress changes. The density given at construction converts pixel sizes to Dp.
 */
package com.belrelia.sdk.events.ui.artist

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.ui.base.AxsLoadable

/**
 * Header item at the top of the artist details list. Renders [ArtistHeader]
 * with the [scrollProgress] and stores its measured height in [headerHeight].
 */
internal class ArtistHeaderItem(
    private val artistState: AxsLoadable.Loaded<AXSArtist>,
    private val scrollProgress: State<Float>,
    private val density: Density,
    private val headerHeight: MutableState<Dp>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Each size change writes the new height into headerHeight. For example, a height of 600
        // px at a density of 2.0 becomes 300.dp. The callback is remembered with density as its
        // key, so a new Density instance produces a new callback.
        ArtistHeader(
            artist = artistState.data,
            scrollProgressState = scrollProgress,
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged(
                    remember(density) {
                        { size: IntSize ->
                            headerHeight.value = with(density) { size.height.toDp() }
                        }
                    },
                ),
        )
    }
}
