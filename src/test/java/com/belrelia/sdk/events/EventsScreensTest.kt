/*
 * Drives the events plugin's screens in a Robolectric activity and checks what they show. Before
 * each test, start() builds a new SdkStandIn and starts it with the feature flag, UI, location,
 * auth and events plugins; stop() ends it after the test. Each test opens one route of the events
 * graph inside AxsSdkApp, under the SDK's own Koin app, and then polls the unmerged Compose
 * semantics tree until the expected texts appear. Polling advances the paused main looper in 50 ms
 * steps and asks for pending layouts, because this host draws no frames. The checkout test also
 * invokes a click action and then reads the URL the shadow WebView loaded.
 */
package com.belrelia.sdk.events

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.compose.rememberNavController
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.events.managers.SearchManager
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.AXSLocation
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.base.AxsSdkApp
import com.belrelia.sdk.ui.navigation.AppInfo
import com.belrelia.sdk.ui.navigation.rememberAxsNavHostController
import com.belrelia.sdk.ui.theme.AxsTheme
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.koin.compose.KoinIsolatedContext
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.SdkModule
import server.SdkRestModule

/**
 * The events plugin's screens, opened through its navigation graph as the SDK app hosts it, read
 * the stand-in's events, artists, venues and series.
 */
@RunWith(RobolectricTestRunner::class)
class EventsScreensTest {
    /**
     * Rebuilt by start() before every test, and stopped by stop() after it.
     */
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()
    // The SDK keeps the first events plugin it was given; later tests read it back from the SDK.
    private val events get() = AXSSdk.get(AXSEvents::class)

    @Before
    fun start() {
        // The lambda registers SdkModule and SdkRestModule on the new instance, each with null as
        // its second argument.
        sdk = SdkStandIn { SdkModule.register(it, null); SdkRestModule.register(it, null) }
        // AXSEvents is started here so that the events getter can fetch it from AXSSdk afterwards.
        sdk.start(context, listOf(AXSFeatureFlags(), AXSSdkUI(), AXSLocation(), AXSAuth(), AXSEvents()))
    }

    @After
    fun stop() {
        sdk.stop()
    }

    /**
     * Set by open() so that waitFor can reach the activity's window. While it is null, waitFor
     * only idles the looper and sleeps.
     */
    private var opened: ComponentActivity? = null

    /**
     * setup() takes the activity through create, start and resume. Compose content is then set so
     * that the events graph starts at route, a destination object such as
     * AXSEventsUI.EventDetails("101").
     */
    private fun open(route: Any): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        opened = activity
        // As the SDK's integration activities host a plugin's graph.
        activity.setContent {
            // The content runs inside AXSSdk.koinApp, so injections in the screens resolve against
            // the modules the SDK started with.
            KoinIsolatedContext(context = AXSSdk.koinApp) {
                val navigator = rememberAxsNavHostController(rememberNavController(), activity)
                // The same AppInfo goes to events.ui and to AxsSdkApp, so both see isAxsApp =
                // false.
                val appInfo = AppInfo(isAxsApp = false)
                AxsTheme {
                    AxsSdkApp(graph = events.ui(appInfo), startDestination = route, appInfo = appInfo, navController = navigator)
                }
            }
        }
        return activity
    }

    /**
     * Depth-first walk that collects every Compose root under this view. A RootForTest is returned
     * as it is and is not searched inside.
     */
    private fun View.roots(): List<RootForTest> = when (this) {
        is RootForTest -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).roots() }
        else -> emptyList()
    }

    /**
     * Same walk as roots(), but it returns every unmerged semantics node of each root, so a text
     * node and its clickable parent stay separate nodes.
     */
    private fun View.nodes(): List<SemanticsNode> = when (this) {
        is RootForTest -> semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).nodes() }
        else -> emptyList()
    }

    /**
     * Flattens the Text property of every node. A node with several text parts adds each part, and
     * a node without text adds nothing.
     */
    private fun ComponentActivity.texts(): List<String> =
        window.decorView.nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /**
     * Loops until condition is true or 20 seconds have passed, then asserts condition once more.
     * message is a lambda and is evaluated at that final assert.
     */
    private fun waitFor(message: () -> String = { "" }, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            // Each round moves the main looper's clock on by 50 ms and runs the tasks that come
            // due in that time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            // This host draws no frames, and Compose lays out a change that leaves its view's size
            // alone only when the view draws: ask for the view's layout pass instead.
            opened?.window?.decorView?.roots()?.map { it as ViewRootForTest }
                ?.filter { it.hasPendingMeasureOrLayout }?.forEach { it.view.requestLayout() }
            // The real sleep gives work on other threads time to progress before the next check.
            Thread.sleep(20)
        }
        // The condition is checked again after the loop, so a timeout fails with the message
        // instead of passing silently.
        assertTrue(message(), condition())
    }

    /**
     * Passes when every expected string is a substring of some shown text, so "2 events" also
     * matches a longer label. Order and repeats don't matter.
     */
    private fun ComponentActivity.waitForTexts(vararg expected: String) =
        waitFor({ "shown: " + texts() }) { texts().let { shown -> expected.all { text -> shown.any { text in it } } } }

    /**
     * Finds WebViews by the same walk roots() uses; a WebView is not searched inside.
     */
    private fun View.webViews(): List<WebView> = when (this) {
        is WebView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).webViews() }
        else -> emptyList()
    }

    @Test
    fun anEventsPageShowsItsDetailsAndItsBuyButtonOpensTheCheckoutPage() {
        val activity = open(AXSEventsUI.EventDetails("101"))
        activity.waitForTexts("Rockets vs Spurs", "Downtown Arena", "BUY TICKETS")

        // Takes the first node whose text is exactly "BUY TICKETS". first() throws if there is
        // none, even though waitForTexts has just matched it as a substring.
        val buy = activity.window.decorView.nodes().first { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "BUY TICKETS" }
        }
        // The text node may carry no click action itself, so the walk climbs its parents to the
        // nearest node that has OnClick.
        val clickable = generateSequence(buy) { it.parent }.first { SemanticsActions.OnClick in it.config }
        // Calls the click lambda directly instead of dispatching a touch. The !! fails the test if
        // the action has no lambda.
        clickable.config[SemanticsActions.OnClick].action!!.invoke()

        // Passes once any WebView in the window has last loaded a URL that contains the checkout
        // path for event 101, the id the page was opened with.
        waitFor {
            activity.window.decorView.webViews().any { shadowOf(it).lastLoadedUrl.orEmpty().contains("/web/pages/checkout?event=101") }
        }
    }

    @Test
    fun anArtistsPageShowsTheArtistAndItsNextEvents() {
        open(AXSEventsUI.ArtistDetails("201")).waitForTexts("Houston Rockets", "Rockets vs Spurs")
    }

    @Test
    fun aVenuesPageShowsTheVenue() {
        open(AXSEventsUI.VenueDetails("11")).waitForTexts("Downtown Arena", "Houston")
    }

    @Test
    fun aSeriesPageOpenedFromTheFeaturedCarouselShowsItsEvents() {
        // The batch API has no series look-up: the series comes with the featured carousel.
        runBlocking { AXSSdk.koinApp.koin.get<SearchManager>().getFeaturedEvents(null).execute() }
        // runBlocking returns only after the featured call above has completed, so that call has
        // finished before this screen opens for series s1.
        open(AXSEventsUI.EventSeriesDetails("s1", "Rockets Home Season", null))
            .waitForTexts("Rockets Home Season", "2 events", "Rockets vs Spurs")
    }
}
