package com.belrelia.sdk.events.ui.series

import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

object SeriesDetailsContract {
    /** The series' title and image, and its events, null until they load (or when loading failed). */
    data class State(
        val seriesTitle: String,
        val seriesImage: String? = null,
        val events: Flow<List<AXSEvent>?> = flowOf(null),
        val isLoading: Flow<Boolean> = flowOf(false),
    ) : UIState

    sealed class Event : UIEvent {
        /** Loads the series' events again. */
        data object Reload : Event()
    }
}
