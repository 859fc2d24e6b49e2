/*
 * Drives two carousel parts under Robolectric with no host activity. The scroll view is measured
 * and laid out by hand so that it has room to scroll, and its listener is then checked. The pager
 * transformer is handed page offsets, and the page's scale is read back after each one.
 */
package com.belravel.nba.mobile.home.cards

import android.view.View
import com.belravel.nba.mobile.home.cards.carousel.ReactiveHorizontalScrollView
import com.belravel.nba.mobile.home.cards.pager.CarouselTransformer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A carousel hears its scrolling, and its pager magnifies the centred page. */
@RunWith(RobolectricTestRunner::class)
class CarouselScrollTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun scrollIsReported() {
        val scrollView = ReactiveHorizontalScrollView(context)
        // The child is 1000 px wide inside a 200 px viewport, which gives 800 px of scroll range.
        // Without the manual measure and layout, both widths stay zero, scrollTo(40, 0) is clamped
        // to 0 and the listener hears nothing.
        scrollView.addView(View(context).apply { minimumWidth = 1000 }, android.view.ViewGroup.LayoutParams(1000, 100))
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        scrollView.layout(0, 0, 200, 100)
        val seen = mutableListOf<Int>()
        scrollView.setOnScrollListener { x, _, _, _ -> seen.add(x) }
        scrollView.scrollTo(40, 0)
        assertEquals(listOf(40), seen)
    }

    @Test
    fun centredPageIsMagnified() {
        val transformer = CarouselTransformer(context)
        val page = View(context)
        transformer.transformPage(page, 0f)
        assertEquals(1f, page.scaleX, 0.001f)
        transformer.transformPage(page, -1f)
        // Checking scaleY here and scaleX on the other offsets means both axes are expected to
        // follow the offset.
        assertEquals(CarouselTransformer.MIN_SCALE, page.scaleY, 0.001f)
        transformer.transformPage(page, 0.5f)
        // Offset 0.5 lies halfway between the centre and a neighbour, so the expected scale is the
        // mean of 1 and MIN_SCALE, as a linear blend gives.
        assertEquals((1f + CarouselTransformer.MIN_SCALE) / 2, page.scaleX, 0.001f)
    }
}
