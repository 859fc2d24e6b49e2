package com.belravel.nba.mobile.home.recycler

import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.cards.pager.CustomViewPagerAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * The paging of a TimedPager card: every style.timedPagerDuration the holder's pager turns to the
 * next page, back to the first after the last, until the job is cancelled (a drag or a new bind).
 * A pager of fewer than two pages or a style without a duration does not turn.
 */
suspend fun timedPagerCoroutine(style: Style, holder: NewCarouselViewHolder, adapter: CustomViewPagerAdapter?) {
    val pages = adapter?.count ?: return
    if (pages < 2 || style.timedPagerDuration <= 0) return
    while (true) {
        delay(style.timedPagerDuration)
        withContext(Dispatchers.Main) {
            val pager = holder.viewPager
            pager.setCurrentItem((pager.currentItem + 1) % pages, true)
        }
    }
}
