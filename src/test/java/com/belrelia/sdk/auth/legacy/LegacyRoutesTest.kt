package com.belrelia.sdk.auth.legacy

import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.hostGraph
import com.belrelia.sdk.waitForTexts
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The legacy flow's other destinations, each opened at the route AuthNavigation registers for it,
 * show their screen: reset password, verify account, the GDPR agreement, the unverified e-mail and
 * the new (stale) password.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyRoutesTest {
    @get:Rule
    val sdk = SdkStandIn.legacyAuth()
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun eachRouteShowsItsScreen() {
        val legacy = AXSSdk.get(AXSAuthLegacy::class)
        mapOf(
            AXSAuthLegacyUI.ResetPassword to R.string.axs_forgot_password_title,
            AXSAuthLegacyUI.VerifyAccount to R.string.axs_verify_account_label,
            AXSAuthLegacyUI.GdprAgreement to R.string.axs_gdpr_agreement,
            AXSAuthLegacyUI.Mfa.UnverifiedEmail to R.string.axs_unverified_email_title,
            AXSAuthLegacyUI.Mfa.StalePassword to R.string.axs_new_password_subtitle,
        ).forEach { (route, title) ->
            hostGraph(route) { legacy.ui(it) }.waitForTexts(context.getString(title))
        }
    }
}
