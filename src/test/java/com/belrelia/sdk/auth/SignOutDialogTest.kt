/*
 * Shows the sign-out dialog for a signed-in account inside a Robolectric activity and drives it
 * through Compose semantics instead of a Compose test rule. Each test starts the SDK with the auth
 * and feature-flag plugins and stops it afterwards, so the sign-in made in one test does not carry
 * over. The dialog has its own window, so its nodes are read from the latest dialog's decor view
 * and polled with waitFor until they appear.
 */
package com.belrelia.sdk.auth

import android.content.Context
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
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.waitFor
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.ui.shared.AxsSignOutDialog
import com.belrelia.sdk.features.AXSFeatureFlags
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * The sign-out confirmation: it names the signed-in account, and confirming signs out.
 */
@RunWith(RobolectricTestRunner::class)
class SignOutDialogTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn.auth()
        sdk.start(context, listOf(AXSAuth(), AXSFeatureFlags()))
    }

    @After
    fun stop() {
        sdk.stop()
    }

    /**
     * Walks the view tree depth-first. A Compose root yields its merged semantics nodes, so text
     * inside a button counts toward that button. A ViewGroup yields its children's nodes, and any
     * other view yields none.
     */
    private fun View.nodes(): List<SemanticsNode> = when (this) {
        is RootForTest -> semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).nodes() }
        else -> emptyList()
    }

    @Test
    fun confirmingTheDialogSignsTheAccountOut() {
        val auth = AXSSdk.auth
        runBlocking { auth.auth.login(sdk.tokenFor("fan@example.com", "rockets123")).execute().getOrThrow() }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            AxsSignOutDialog(auth.profile.profile!!, onConfirm = { auth.signOut() }, onDismiss = {})
        }
        // Re-read on each call because the dialog may not exist yet; with no dialog the result is
        // an empty list, not null.
        val dialogNodes = { ShadowDialog.getLatestDialog()?.window?.decorView?.nodes().orEmpty() }
        val signOutButton = {
            dialogNodes().firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Sign out") }
        }
        waitFor { signOutButton() != null }
        assertTrue(dialogNodes().any { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { "fan@example.com" in it.text } == true })

        // Invokes the button's click action directly; waitFor then polls until the sign-out has
        // cleared the authorization.
        signOutButton()!!.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { !auth.isAuthorized() }
    }
}
