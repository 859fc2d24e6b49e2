/*
 * Builds the date picker's selectable dates for a birth date (today or earlier) and for a listing
 * expiry (today up to a maximum). Both are probed with the UTC midnights of local calendar days
 * counted from today.
 */
package com.belrelia.sdk.ui.widgets

import androidx.compose.material3.ExperimentalMaterial3Api
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.ui.widgets.custom.selectableDates
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.TimeZone

/** The days the date picker offers: a birth date lies before today, a listing's expiry after it. */
@OptIn(ExperimentalMaterial3Api::class)
@RunWith(RobolectricTestRunner::class)
class SelectableDatesTest {

    // The picker hands days out as UTC midnights.
    private fun day(offset: Int): Long {
        // Takes the local calendar date offset days from now: -3650 is about ten years back, and 1
        // is tomorrow.
        val local = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset) }
        // clear() zeroes the hour, minute, second and millisecond, so only the local year, month
        // and day set below remain, giving that date's UTC midnight.
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            clear()
            set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH))
        }.timeInMillis
    }

    @Test
    fun birthDateIsTodayOrBefore() {
        val dates = selectableDates(beforeToday = true, afterToday = false)
        assertTrue(dates.isSelectableDate(day(-3650)))
        assertTrue(dates.isSelectableDate(day(0)))
        assertFalse(dates.isSelectableDate(day(1)))
    }

    @Test
    fun expiryIsFromTodayUpToTheEndOfResale() {
        val endOfResale = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 5) }
        val dates = selectableDates(
            beforeToday = false,
            afterToday = true,
            max = AXSTime(endOfResale.timeInMillis, secondsSinceEpoch = false),
        )
        assertFalse(dates.isSelectableDate(day(-1)))
        assertTrue(dates.isSelectableDate(day(0)))
        assertTrue(dates.isSelectableDate(day(5)))
        assertFalse(dates.isSelectableDate(day(6)))
    }
}
