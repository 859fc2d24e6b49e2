/*
 * Loads the events of one series and exposes them to the screen through a state that holds two
 * mutable flows. Loading starts at construction and again on every Reload event. AsyncLoader runs
 * the search request in viewModelScope and drives isLoading. When the request finishes, it writes
 * the result into events, or null if the request failed. Title and image come straight from the
 * injected parameters.
 */
package com.belrelia.sdk.events.ui.series

import androidx.lifecycle.viewModelScope

import com.belrelia.sdk.events.managers.SearchManager
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.ui.base.BaseFlowViewModel
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.utils.async.AsyncLoader

import kotlinx.coroutines.flow.MutableStateFlow

import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

@KoinViewModel
class SeriesDetailsViewModel(
    @InjectedParam private val seriesId: String,
    @InjectedParam private val seriesTitle: String,
    @InjectedParam private val seriesImage: String?,
    private val searchManager: SearchManager,
    private val asyncLoader: AsyncLoader,
) : BaseFlowViewModel<SeriesDetailsContract.State, SeriesDetailsContract.Event, UIEffect>() {

    /**
     * A null here means there is no list yet, or the last load failed. The state holds these same
     * instances, so writes here reach the UI's collectors.
     */
    private val events = MutableStateFlow<List<AXSEvent>?>(null)
    private val isLoading = MutableStateFlow(true)

    /**
     * Init runs after the property initializers above, so both flows exist when load starts.
     */
    init {
        load()
    }

    override fun createInitialState(): SeriesDetailsContract.State =
        SeriesDetailsContract.State(
            seriesTitle,
            seriesImage,
            events,
            isLoading,
        )

    override fun handleEvent(event: SeriesDetailsContract.Event) {
        super.handleEvent(event)

        when (event) {
            SeriesDetailsContract.Event.Reload -> load()
        }
    }

    /**
     * Events is not cleared here, so on reload the previous list stays until the new result
     * replaces it.
     */
    private fun load() {
        asyncLoader.load(
            scope = viewModelScope,
            data = { searchManager.getEventsForSeries(seriesId).execute() },
            flow = isLoading,
            onLoadingFinished = { events.value = it.getOrNull() },
        )
    }
}
