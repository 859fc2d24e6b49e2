/*
 * Declares the artist page's state and events. State is mostly flows the screen collects.
 * artistState and upcomingEvents are MutableStateFlows, so whoever owns the State pushes new
 * values into them directly. Event carries the user's two actions back.
 */
package com.belrelia.sdk.events.ui.artist

import androidx.paging.PagingData
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.discovery.AXSSortOrder
import com.belrelia.sdk.ui.base.AxsLoadable
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** An artist's page: the artist, its next events, all its events in the chosen order and its videos. */
internal object ArtistDetailsContract {
    data class VideoInfo(
        val externalUrl: String,
        val thumbnailUrl: String?,
    )

    data class State(
        val artistState: MutableStateFlow<AxsLoadable<AXSArtist>>,
        val allEvents: Flow<PagingData<AXSEvent>>,
        val allEventsCount: Flow<Int>,
        val isUserAuthorized: Flow<Boolean>,
        val sortOrder: Flow<AXSSortOrder>,
        val isTeam: Flow<Boolean>,
        val isSports: Flow<Boolean>,
        val videoInfo: Flow<List<VideoInfo>>,
        val minorCategoryLabel: Flow<String?>,
        val artistUrl: Flow<String?>,
        /** The next few events, nearest first. */
        val upcomingEvents: MutableStateFlow<List<AXSEvent>> = MutableStateFlow(emptyList()),
    ) : UIState {
        /**
         * An alias for minorCategoryLabel, not a separate source.
         */
        val genreLabel: Flow<String?> get() = minorCategoryLabel
    }

    /**
     * ChangeSortOrder comes from the sort modal's choice; Reload comes from the retry of a failed
     * load.
     */
    sealed interface Event : UIEvent {
        data class ChangeSortOrder(val order: AXSSortOrder) : Event
        data object Reload : Event
    }
}
