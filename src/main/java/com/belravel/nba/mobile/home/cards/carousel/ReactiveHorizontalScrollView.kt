package com.belravel.nba.mobile.home.cards.carousel

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * A horizontal scroll view that reports its scrolling: the listener gets the new and the old
 * scroll position (x, y, oldX, oldY) on every change, so a carousel can move its page dots.
 * Setting a new listener replaces the old one; null stops the reports.
 */
class ReactiveHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private var onScrollListener: ((x: Int, y: Int, oldX: Int, oldY: Int) -> Unit)? = null

    fun setOnScrollListener(listener: ((x: Int, y: Int, oldX: Int, oldY: Int) -> Unit)?) {
        onScrollListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onScrollListener?.invoke(l, t, oldl, oldt)
    }
}
