package com.belrelia.sdk.auth.legacy

import android.app.Activity
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.auth
import com.belrelia.sdk.auth.integration.AXSSignUpActivity
import com.belrelia.sdk.node
import com.belrelia.sdk.tap
import com.belrelia.sdk.texts
import com.belrelia.sdk.type
import com.belrelia.sdk.waitFor
import com.belrelia.sdk.waitForTexts
import org.junit.Assert.assertEquals
import com.belravel.nba.mobile.application.TestApplication
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * AXSSignUpActivity, as the host starts it with the legacy flow: the auth entry routes to the
 * sign-up form, which lists its password requirements; the account typed in is created on the
 * sign-in stand-in and signed in, and the activity answers OK.
 */
@RunWith(RobolectricTestRunner::class)
// frames as Robolectric runs them by default: typed codes and fields don't yet settle with frames held to the clock
@Config(application = TestApplication::class)
class SignUpActivityJobTest {
    @get:Rule
    val sdk = SdkStandIn.legacyAuth()

    @Test
    fun theSignUpFormCreatesTheAccountAndSignsIn() {
        val activity = Robolectric.buildActivity(AXSSignUpActivity::class.java).setup().get()

        activity.waitForTexts("At least 8 characters", "One uppercase letter", "One number")
        activity.type("FirstNameField", "Bo")
        activity.type("LastNameField", "New")
        activity.type("EmailField", "bo@example.com")
        activity.type("ConfirmEmailField", "bo@example.com")
        activity.type("PasswordField", "Rockets2024")
        activity.node("AxsCheckBox")?.let { activity.tap("AxsCheckBox") }
        activity.tap("CreateAccountButton")

        waitFor({ "shown: " + activity.texts() }) { AXSSdk.auth.isAuthorized() }
        assertEquals("bo@example.com", AXSSdk.auth.profile.profileFlow.value?.email)
        activity.finish()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
