package com.belrelia.sdk.events.ui.artist

class VideoItemContentType(private val items: List<Any>) : (Int) -> Any? {
    // All items share the same content type; the lookup only checks the index.
    override fun invoke(index: Int): Any? {
        // Indexing throws IndexOutOfBoundsException for an out-of-range index even though the
        // value is unused.
        items[index]
        return null
    }
}
