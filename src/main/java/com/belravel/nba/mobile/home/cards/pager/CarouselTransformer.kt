package com.belravel.nba.mobile.home.cards.pager

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.min

/**
 * The magnification effect of a carousel pager: the page in the centre is shown at full size and
 * the pages beside it shrink with their distance from the centre, down to MIN_SCALE one page
 * away, and fade slightly. Position 0 is the centred page, -1 and 1 its neighbours.
 */
class CarouselTransformer(private val context: Context) : ViewPager.PageTransformer {

    companion object {
        const val MIN_SCALE = 0.85f
        const val MIN_ALPHA = 0.7f
    }

    override fun transformPage(page: View, position: Float) {
        val distance = min(1f, abs(position))
        val scale = 1f - (1f - MIN_SCALE) * distance
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = 1f - (1f - MIN_ALPHA) * distance
    }
}
