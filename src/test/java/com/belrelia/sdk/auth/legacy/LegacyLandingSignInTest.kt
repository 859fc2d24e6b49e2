package com.belrelia.sdk.auth.legacy

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.compose.rememberNavController
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.auth
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.ui.base.AxsSdkApp
import com.belrelia.sdk.ui.navigation.AppInfo
import com.belrelia.sdk.ui.navigation.rememberAxsNavHostController
import com.belrelia.sdk.ui.theme.AxsTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.KoinIsolatedContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The legacy plugin's own graph, started at AuthNavigation's landing: log in is chosen, the
 * e-mail and password typed into the log-in screen are sent to the sign-in stand-in and the user
 * is signed in.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyLandingSignInTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn.auth()
        sdk.start(context, listOf(AXSAuthLegacy(), AXSFeatureFlags()))
    }

    @After
    fun stop() {
        sdk.stop()
    }

    private fun View.nodes(): List<SemanticsNode> = when (this) {
        is RootForTest -> semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).nodes() }
        else -> emptyList()
    }

    private fun ComponentActivity.node(tag: String, action: androidx.compose.ui.semantics.SemanticsPropertyKey<*>): SemanticsNode? =
        window.decorView.nodes().firstOrNull { node ->
            node.config.getOrNull(SemanticsProperties.TestTag) == tag && node.config.getOrNull(action) != null
        }

    private fun ComponentActivity.texts(): List<String> =
        window.decorView.nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun waitFor(message: () -> String = { "" }, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(message(), condition())
    }

    @Test
    fun theLandingLeadsToTheLogInWhichSignsIn() {
        val legacy = AXSSdk.get(AXSAuthLegacy::class)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // As the SDK's integration activities host a plugin's graph.
        activity.setContent {
            KoinIsolatedContext(context = AXSSdk.koinApp) {
                val navigator = rememberAxsNavHostController(rememberNavController(), activity)
                val appInfo = AppInfo(isAxsApp = false)
                AxsTheme {
                    AxsSdkApp(graph = legacy.ui(appInfo), startDestination = AXSAuthLegacyUI.AuthLanding, appInfo = appInfo, navController = navigator)
                }
            }
        }
        assertFalse(legacy.isAuthorized())

        waitFor({ "shown: " + activity.texts() }) { activity.node("LogInButton", SemanticsActions.OnClick) != null }
        activity.node("LogInButton", SemanticsActions.OnClick)!!.config[SemanticsActions.OnClick].action!!.invoke()

        waitFor({ "shown: " + activity.texts() }) { activity.node("InputEMail", SemanticsActions.SetText) != null }
        activity.node("InputEMail", SemanticsActions.SetText)!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("fan@example.com"))
        activity.node("InputPass", SemanticsActions.SetText)!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("rockets123"))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        activity.node("ContinueButton", SemanticsActions.OnClick)!!.config[SemanticsActions.OnClick].action!!.invoke()

        waitFor({ "shown: " + activity.texts() }) { legacy.isAuthorized() }
        assertEquals("fan@example.com", AXSSdk.auth.profile.profileFlow.value?.email)
    }
}
