package com.belrelia.sdk.events.cache

import com.belrelia.sdk.shared.models.AXSEventSeries
import java.util.concurrent.ConcurrentHashMap
import org.koin.core.annotation.Single

/**
 * Series of the featured carousel, with their events, kept until the series is opened: the batch
 * API has no series look-up, so the opened series is taken out of here.
 */
@Single
internal class SeriesCache {
    private val series = ConcurrentHashMap<String, AXSEventSeries>()

    fun cache(items: List<AXSEventSeries>) {
        items.forEach { series[it.id] = it }
    }

    /** The series with this id, removed from the cache; null when it was never cached. */
    fun dequeue(id: String): AXSEventSeries? = series.remove(id)
}
