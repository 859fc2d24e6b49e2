package com.belrelia.sdk.events.ui.shared

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.belrelia.sdk.managers.AXSPendingResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PagingDataSource<T : Any, Response>(
    private val results: (Response) -> List<T>,
    private val resultsCount: (Response) -> Int = { 0 },
    private val onResultsCountChanged: (count: Int) -> Unit = { },
    private val block: suspend (page: Int, limit: Int) -> AXSPendingResult<Response>,
) : PagingSource<Int, T>() {

    // The refresh key is used for subsequent refresh calls to PagingSource.load after the initial load
    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        // Refresh always restarts from page 1, whatever position the list was at.
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {

        // Start from page 1
        val page = params.key ?: 1

        return try {
            // A null response is reported as a load error so the page can be retried.
            val response: Response? = withContext(Dispatchers.IO) { block(page, params.loadSize).execute().getOrNull() }
                ?: return LoadResult.Error(IllegalStateException("Page $page could not be loaded"))

            val items = response?.let(results) ?: listOf()
            response?.also { onResultsCountChanged(resultsCount(it)) }

            // For nextKey with loadSize 20 and page 3, 20 items give 4, while 19 items give 3,
            // which is not above page, so null.
            LoadResult.Page(
                data = items,
                prevKey = if (page <= 1) null else page - 1,
                // A next page exists only when at least a full page was returned
                nextKey = if (items.isEmpty()) null else ((items.size / params.loadSize) + page).takeIf { it > page }
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
