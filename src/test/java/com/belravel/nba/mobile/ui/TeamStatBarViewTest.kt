/*
 * Builds a team stat bar, sets its title, value, empty standing and the fill and empty weights,
 * calls populate, then runs a real measure and layout at 416 pixels so its child views get widths
 * the test can compare.
 */
package com.belravel.nba.mobile.ui

import android.graphics.Color
import android.view.View
import android.view.View.MeasureSpec
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A team stat bar splits its width by rank share: 0.75 of 1 fills three quarters. */
@RunWith(RobolectricTestRunner::class)
class TeamStatBarViewTest {
    @Test
    fun barSplitsByRankShare() {
        val view = TeamStatBarView(RuntimeEnvironment.getApplication())
        view.setTeamStatTitle("Points", Color.BLACK)
        view.setTeamStatValue("112.4", Color.BLUE)
        view.setTeamStatStandingValue(null, Color.GRAY)
        // The fill weight is 0.75 out of a total of 1. The empty weight at the next line is the
        // remaining 0.25.
        view.setFillContainerWeight(0.75f, 1f, Color.RED)
        view.setEmptyContainerWeight(0.25f, 1f, Color.LTGRAY)
        view.populate()
        // The width is exact and the height unspecified, so the view picks its own height. Layout
        // then reuses that height.
        view.measure(MeasureSpec.makeMeasureSpec(416, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, 416, view.measuredHeight)

        // The fill view's parent row holds the width that is split. For a 400 pixel row, 400 * 3 /
        // 4 gives 300. The empty view is checked against the remainder, not against a quarter, so
        // the check stays exact when the integer division rounds.
        val barWidth = (view.fillView.parent as LinearLayout).width
        assertEquals(barWidth * 3 / 4, view.fillView.width)
        assertEquals(barWidth - view.fillView.width, view.emptyView.width)
        // A null standing value hides the standing view.
        assertEquals(View.GONE, view.standingView.visibility)
        assertEquals("112.4", view.valueView.text.toString())
    }
}
