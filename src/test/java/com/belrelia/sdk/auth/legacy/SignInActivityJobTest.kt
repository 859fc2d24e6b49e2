package com.belrelia.sdk.auth.legacy

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.auth
import com.belrelia.sdk.auth.integration.AXSSignInActivity
import com.belrelia.sdk.node
import com.belrelia.sdk.tap
import com.belrelia.sdk.texts
import com.belrelia.sdk.type
import com.belrelia.sdk.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * AXSSignInActivity, as the host starts it with the legacy flow: the auth entry routes to the
 * log-in, the account is signed in on the sign-in stand-in and the activity answers OK.
 */
@RunWith(RobolectricTestRunner::class)
class SignInActivityJobTest {
    @get:Rule
    val sdk = SdkStandIn.legacyAuth()

    private fun View.roots(): List<ViewRootForTest> = when (this) {
        is ViewRootForTest -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).roots() }
        else -> emptyList()
    }

    /** Runs the looper, asking for the layout pass this frameless host skips, until [key] shows. */
    private fun ComponentActivity.awaitNode(key: String) {
        val end = System.currentTimeMillis() + 20_000
        while (node(key) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            window.decorView.roots().filter { it.hasPendingMeasureOrLayout }.forEach { it.view.requestLayout() }
            Thread.sleep(20)
        }
    }

    @Test
    fun theEntryLeadsToTheLogInWhichSignsIn() {
        val activity = Robolectric.buildActivity(AXSSignInActivity::class.java).setup().get()

        // The entry routes a sign-in straight to the log-in.
        activity.awaitNode("InputEMail")
        activity.type("InputEMail", "fan@example.com")
        activity.type("InputPass", "rockets123")
        activity.tap("ContinueButton")

        waitFor({ "shown: " + activity.texts() }) { AXSSdk.auth.isAuthorized() }
        activity.finish()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
