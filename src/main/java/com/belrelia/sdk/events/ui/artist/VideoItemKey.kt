/*
 * Builds each lazy-list item key from the index and its item.
 */
package com.belrelia.sdk.events.ui.artist

class VideoItemKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
