package com.belravel.nba.mobile.home.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The media items of a pager card laid out in a grid of COLUMNS columns; the card sets the adapter.
 * It sizes to its content and leaves scrolling to the card list around it.
 */
class MediaItemGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    companion object {
        const val COLUMNS = 2
    }

    init {
        layoutManager = GridLayoutManager(context, COLUMNS)
        isNestedScrollingEnabled = false
    }
}
