package com.belravel.nba.mobile.home.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The media items of a pager card as a vertical list; the card sets the adapter. It sizes to its
 * content and leaves scrolling to the card list around it.
 */
class MediaItemListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        isNestedScrollingEnabled = false
    }
}
