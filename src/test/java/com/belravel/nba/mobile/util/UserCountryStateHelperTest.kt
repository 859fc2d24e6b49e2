/*
 * Fetches the country and state lists through UserCountryStateHelper from a local server started
 * once from stubs/server/data, with the StandInUrls shadow installed. getCountryList returns the
 * id-to-name map and also sets countryId from the name assigned before it, so it must run before
 * getStateList reads that id.
 */
package com.belravel.nba.mobile.util

import android.app.Application
import com.belravel.nba.mobile.start.StandIn
import com.belravel.nba.mobile.start.StandInUrls
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** The sign-up forms' address lists from the stand-in: the country list names the chosen country's id, which picks its states. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [StandInUrls::class])
class UserCountryStateHelperTest {

    companion object {
        @BeforeClass @JvmStatic fun startStandIn() {
            StandIn.start(File("stubs/server/data"))
        }
    }

    /**
     * runBlocking gives the lookups a coroutine scope inside a plain JUnit method.
     */
    @Test fun countryNamePicksItsStates() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val helper = UserCountryStateHelper()
        helper.countryName = "United States"
        val countries = helper.getCountryList(context)
        assertEquals("Canada", countries["CA"])
        assertEquals("US", helper.countryId)

        val states = helper.getStateList(context)!!
        assertTrue(states.any { it.stateAbbreviation == "TX" && it.stateName == "Texas" })

        // a country without a state list gives none
        helper.countryName = "Canada"
        // The country list is fetched again so that the new name becomes countryId CA before the
        // state lookup.
        helper.getCountryList(context)
        assertEquals("CA", helper.countryId)
        assertNull(helper.getStateList(context))
    }
}
