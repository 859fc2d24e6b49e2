/*
 * Calls the tutorial view-count check repeatedly with one context. Each id keeps its own count,
 * and the answer turns false once the count passes that id's limit.
 */
package com.belravel.nba.mobile.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A tutorial is offered while its view count is within its limit, counted per id. */
@RunWith(RobolectricTestRunner::class)
class TutorialsManagerTest {
    @Test
    fun limitCountsViewsPerId() {
        val context = RuntimeEnvironment.getApplication()
        // With limit 3, calls one to three answer true and the fourth answers false. Afterwards
        // OTHER starts from zero with limit 1.
        val answers = (1..4).map { TutorialsManager.updateTutorialViewsCountAndCheckLimit(context, 3, "ABC123") }
        assertEquals(listOf(true, true, true, false), answers)
        assertEquals(true, TutorialsManager.updateTutorialViewsCountAndCheckLimit(context, 1, "OTHER"))
        assertEquals(false, TutorialsManager.updateTutorialViewsCountAndCheckLimit(context, 1, "OTHER"))
    }
}
