package com.belrelia.sdk.auth.legacy

import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.hostGraph
import com.belrelia.sdk.tap
import com.belrelia.sdk.type
import com.belrelia.sdk.waitForTexts
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The legacy flow's other destinations show their screen: the new (stale) password as the log-in
 * reaches it from the sign-in service's answer, the others (reset password, verify account, the
 * GDPR agreement, the unverified e-mail) each opened at the route AuthNavigation registers for it.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyRoutesTest {
    @get:Rule
    val sdk = SdkStandIn.legacyAuth("""[{"email":"old@example.com","password":"rockets123","stalePassword":true}]""")
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun eachRouteShowsItsScreen() {
        val legacy = AXSSdk.get(AXSAuthLegacy::class)
        val logIn = hostGraph(AXSAuthLegacyUI.LogIn) { legacy.ui(it) }
        logIn.type("InputEMail", "old@example.com")
        logIn.type("InputPass", "rockets123")
        logIn.tap("ContinueButton")
        logIn.waitForTexts(context.getString(R.string.axs_new_password_subtitle))
        assertFalse(legacy.isAuthorized())

        mapOf(
            AXSAuthLegacyUI.ResetPassword to R.string.axs_forgot_password_title,
            AXSAuthLegacyUI.VerifyAccount to R.string.axs_verify_account_label,
            AXSAuthLegacyUI.GdprAgreement to R.string.axs_gdpr_agreement,
            AXSAuthLegacyUI.Mfa.UnverifiedEmail to R.string.axs_unverified_email_title,
        ).forEach { (route, title) ->
            hostGraph(route) { legacy.ui(it) }.waitForTexts(context.getString(title))
        }
    }
}
