package com.belrelia.sdk.auth

import com.belrelia.sdk.SdkStandIn
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.belrelia.sdk.auth.integration.AXSProtectedAction
import com.belrelia.sdk.auth.integration.AXSProtectedActionActivity
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.auth.managers.otp.actions.ProtectedActionStateManager
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.features.AXSFeatureFlags
import kotlinx.coroutines.runBlocking
import com.belravel.nba.mobile.application.TestApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import server.AuthModule

/**
 * The one-time code step-up of a protected action (a transfer, a sale ...) through AXSAuth's
 * protected actions: a session starts for the action, the account's verified phone is offered, a
 * code is sent to it, a wrong code is refused and the code the phone got is accepted.
 */
@RunWith(RobolectricTestRunner::class)
// frames as Robolectric runs them by default: typed codes and fields don't yet settle with frames held to the clock
@Config(application = TestApplication::class)
class ProtectedActionOtpTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn.auth()
        // The host adds the feature flags, which the web log-in migration waits for.
        sdk.start(context, listOf(AXSAuth(), AXSFeatureFlags()))
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun aCodeIsSentToTheAccountsPhoneAndOnlyThatCodeIsAccepted() = runBlocking {
        val auth = AXSSdk.auth
        auth.auth.login(sdk.tokenFor("fan@example.com", "rockets123")).execute().getOrThrow()
        val actions = auth.getProtectedActions()

        val phone = actions.getSavedPhoneNumber().execute().getOrThrow()
        assertNotNull(phone)
        assertEquals(ProtectedActionStateManager.SessionState.NewSessionStarted,
            actions.startSession(AXSOtpType.ProtectedAction, phone != null).execute().getOrThrow())
        actions.requestOtp(OtpBaseContract.PhoneNumber(phone!!), AXSOtpMode.TextMessage).execute().getOrThrow()
        val sent = AuthModule.lastCode("7135550100")

        assertTrue(actions.submitVerificationCode(if (sent == "000000") "111111" else "000000").execute().isFailure)
        val verified = actions.submitVerificationCode(sent).execute().getOrThrow()
        assertTrue(verified.otpCookie.isNotEmpty())
        // The sent number is kept for a resend.
        assertEquals("7135550100", actions.getUsedPhoneNumber().execute().getOrThrow()?.phone?.number)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    private fun View.nodes(): List<SemanticsNode> = when (this) {
        is RootForTest -> semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).nodes() }
        else -> emptyList()
    }

    private fun Activity.node(tagOrText: String): SemanticsNode? = window.decorView.nodes().firstOrNull { node ->
        node.config.getOrNull(SemanticsProperties.TestTag) == tagOrText ||
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == tagOrText } == true
    }

    @Test
    fun theProtectedActionScreenSendsACodeToThePhoneAndHandsBackTheTokenForTheRightCode() = runBlocking {
        AXSSdk.auth.auth.login(sdk.tokenFor("fan@example.com", "rockets123")).execute().getOrThrow()
        val contract = AXSProtectedAction()
        val activity = Robolectric.buildActivity(AXSProtectedActionActivity::class.java, contract.createIntent(context, Unit)).setup().get()

        // the account's saved phone is shown; sending asks the stand-in for a code to it
        waitFor { activity.node("SendCode")?.config?.getOrNull(SemanticsActions.OnClick) != null }
        val before = AuthModule.lastCode("7135550100")
        activity.node("SendCode")!!.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { activity.node("VerificationCodeField") != null }
        val sent = AuthModule.lastCode("7135550100")!!
        assertTrue(sent !== before)

        // a wrong code is refused and the screen stays; the right one closes it with the token
        activity.node("VerificationCodeField")!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(if (sent == "000000") "111111" else "000000"))
        waitFor { activity.node("Continue") != null }
        assertFalse(activity.isFinishing)
        activity.node("VerificationCodeField")!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(sent))
        waitFor { activity.node("Continue")?.config?.getOrNull(SemanticsActions.OnClick) != null }
        activity.node("Continue")!!.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent).orEmpty().isNotEmpty())
    }

    @Test
    fun leavingTheProtectedActionScreenBeforeTheCodeEndsItsSession() = runBlocking {
        AXSSdk.auth.auth.login(sdk.tokenFor("fan@example.com", "rockets123")).execute().getOrThrow()
        val screen = Robolectric.buildActivity(AXSProtectedActionActivity::class.java, AXSProtectedAction().createIntent(context, Unit)).setup()
        waitFor { screen.get().node("SendCode")?.config?.getOrNull(SemanticsActions.OnClick) != null }
        screen.get().node("SendCode")!!.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { screen.get().node("VerificationCodeField") != null }

        // the user leaves without the code: the next protected action starts anew at the phone step
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ProtectedActionStateManager.SessionState.NewSessionStarted,
            AXSSdk.auth.getProtectedActions().startSession(AXSOtpType.ProtectedAction, true).execute().getOrThrow())
    }
}
