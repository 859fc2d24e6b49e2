/*
 * Opens AXSFanAccountActivity with the intent that AXSFanAccountEndpoint creates for a path, on an
 * SDK started with a stored sample profile. It then collects every WebView under the window and
 * reads the URL Robolectric recorded as each one's last load. The test passes once any of those
 * URLs holds both the requested path and the skin parameter.
 */
package com.belrelia.sdk.account

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.account.integration.AXSFanAccountActivity
import com.belrelia.sdk.account.integration.AXSFanAccountEndpoint
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.PreviewData
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.AXSLocation
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.waitFor
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * AXSFanAccountActivity, opened through the host's AXSFanAccountEndpoint contract for a signed-in
 * member: it shows the fan-account page of that endpoint, in the skin of the SDK config.
 */
@RunWith(RobolectricTestRunner::class)
class FanAccountActivityJobTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn.api()
        // AXSAccount provides the activity; AXSAuth provides the ProfileManager that makes the
        // member signed in below.
        sdk.start(context, listOf(AXSFeatureFlags(), AXSSdkUI(), AXSLocation(), AXSAuth(), AXSAccount(AXSAccount.Config())))
        AXSSdk.getKoin().get<ProfileManager>().storeUserProfile(PreviewData.userProfile)
    }

    @After
    fun stop() {
        sdk.stop()
    }

    /**
     * Depth-first walk that gathers WebViews at any depth; other leaf views add nothing, and a
     * WebView's own children are not searched.
     */
    private fun View.webViews(): List<WebView> = when (this) {
        is WebView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).webViews() }
        else -> emptyList()
    }

    @Test
    fun theEndpointOpensItsFanAccountPage() {
        // "tickets/manage" is the path argument, and it must show up again in the loaded URL.
        val intent = AXSFanAccountEndpoint().createIntent(context, "tickets/manage")
        val activity = Robolectric.buildActivity(AXSFanAccountActivity::class.java, intent).setup().get()

        // Recomputed on each poll, since the WebView can be added or loaded after setup; orEmpty
        // turns a WebView with no load yet into "", which matches nothing.
        fun loaded() = activity.window.decorView.webViews().map { shadowOf(it).lastLoadedUrl.orEmpty() }
        // "skin=sdkdefault" has to ride along with the path, so the page comes up in the SDK
        // config's skin.
        waitFor({ "loaded: " + loaded() }) { loaded().any { "tickets/manage" in it && "skin=sdkdefault" in it } }
    }
}
