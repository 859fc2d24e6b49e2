/*
 * Builds paged event streams for a venue or an artist with AndroidX Paging. Each call returns a
 * new Pager flow whose factory creates a fresh PagingDataSource for each paging generation. That
 * source passes offset and limit to SearchManager, reads each response's results and total, and
 * hands the caller's count callback through.
 */
package com.belrelia.sdk.events.managers

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.belrelia.sdk.events.ui.shared.PagingDataSource
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.discovery.AXSSortOrder
import kotlinx.coroutines.flow.Flow
import org.koin.core.annotation.Factory

@Factory
internal class PagedEventsManager(
    private val searchManager: SearchManager,
) {
    fun getEventsForVenue(
        venueId: String,
        onResultsCountChanged: (Int) -> Unit = {},
    ): Flow<PagingData<AXSEvent>> {
        // Setting initialLoadSize equal to pageSize makes the first load fetch 10 items rather
        // than the library default of three pages, so every request asks for the same limit.
        return Pager(
            config = PagingConfig(
                pageSize = 10,
                enablePlaceholders = true,
                initialLoadSize = 10,
            ),
            pagingSourceFactory = {
                PagingDataSource(
                    results = { it.results },
                    resultsCount = { it.total },
                    onResultsCountChanged = onResultsCountChanged,
                    block = { offset, limit ->
                        searchManager.getEventsForVenue(offset, limit, venueId)
                    },
                )
            },
        ).flow
    }

    /**
     * Same paging setup as the venue stream, but the search call takes artistId first and offset
     * and limit last. The captured sortOrder is sent unchanged with every page request.
     */
    fun getEventsForArtist(
        artistId: String,
        sortOrder: List<AXSSortOrder>,
        onResultsCountChanged: (Int) -> Unit = {},
    ): Flow<PagingData<AXSEvent>> {
        return Pager(
            config = PagingConfig(
                pageSize = 10,
                enablePlaceholders = true,
                initialLoadSize = 10,
            ),
            pagingSourceFactory = {
                PagingDataSource(
                    results = { it.results },
                    resultsCount = { it.total },
                    onResultsCountChanged = onResultsCountChanged,
                    block = { offset, limit ->
                        searchManager.getEventsForArtist(artistId, sortOrder, offset, limit)
                    },
                )
            },
        ).flow
    }
}
