package com.belrelia.sdk.auth.legacy

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.hostGraph
import com.belrelia.sdk.tap
import com.belrelia.sdk.texts
import com.belrelia.sdk.type
import com.belrelia.sdk.waitFor
import com.belrelia.sdk.auth.auth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The legacy plugin's own graph, started at AuthNavigation's landing: log in is chosen, the
 * e-mail and password typed into the log-in screen are sent to the sign-in stand-in and the user
 * is signed in.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyLandingSignInTest {
    @get:Rule
    val sdk = SdkStandIn.legacyAuth()

    @Test
    fun theLandingLeadsToTheLogInWhichSignsIn() {
        val legacy = AXSSdk.get(AXSAuthLegacy::class)
        // As the SDK's integration activities host a plugin's graph.
        val activity = hostGraph(AXSAuthLegacyUI.AuthLanding) { legacy.ui(it) }
        assertFalse(legacy.isAuthorized())

        activity.tap("LogInButton")
        activity.type("InputEMail", "fan@example.com")
        activity.type("InputPass", "rockets123")
        activity.tap("ContinueButton")

        waitFor({ "shown: " + activity.texts() }) { legacy.isAuthorized() }
        assertEquals("fan@example.com", AXSSdk.auth.profile.profileFlow.value?.email)
    }
}
