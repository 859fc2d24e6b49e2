package verticalVideo

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import androidx.media3.common.Player
import com.belravel.common.android.TestSupport
import com.belravel.common.android.util.YCUrl
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.example.verticalvideo.R
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config as RobolectricConfig
import server.StoriesModule
import verticalVideo.pageTypes.ExoVideoPageFragment
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration

/** yc://feature/STORIES?uuid=... opens the stories from the media stand-in and pages through them. */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class StoriesJobTest {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        StoriesModule.register(this, File("stubs/server/data")); start()
    }

    @After fun stop() = server.stop(0)

    /** Records the links the stories screen resolves (a page's call to action). */
    class Recorder : YCUrlResolver<Activity>(Activity::class.java) {
        val resolved = mutableListOf<String>()
        override fun resolveUrl(ycUrl: YCUrl?, context: Context?, launchType: URLResolver.LaunchType, noAnalytics: Boolean): Intent? {
            resolved.add(ycUrl!!.toStringUrl()); return null
        }
    }

    /** Waits with the main looper's clock moving 20 ms a round: the pages' players run on it. */
    private fun waitFor(what: String, condition: () -> Boolean) = TestSupport.waitFor(what, Duration.ofMillis(20)) { condition() }

    private fun VerticalVideoActivity.shownPage() =
        supportFragmentManager.fragments.filterIsInstance<ExoVideoPageFragment>().firstOrNull { it.isResumed }

    private fun tap(fragment: ExoVideoPageFragment, forward: Boolean) {
        val view = fragment.requireView()
        val x = if (forward) view.width - 1f else 1f
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10f, 0))
    }

    @Test fun storiesLinkOpensTheStoryAndPagesThroughIt() {
        val context = RuntimeEnvironment.getApplication()
        Config.MEDIA_URL = "http://127.0.0.1:${server.address.port}/media"
        val links = Recorder()
        YCUrlResolver.init(links)
        // the resolver the application registers for STORIES
        val resolver = VerticalVideoResolver(VerticalVideoActivityImpl::class.java)
        assertEquals(listOf("STORIES"), resolver.features.toList())
        val intent = resolver.resolve(VerticalVideoActivityImpl.testYcUrl, context)
        assertEquals(VerticalVideoActivityImpl::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(VerticalVideoActivityImpl::class.java, intent).setup().get()
        waitFor("the story's pages") { activity.pages.isNotEmpty() }
        // only the story of that uuid: its two pages
        assertEquals(listOf("s1-p1", "s1-p2"), activity.pages.map { it.id })

        // the first page plays its clip from the stand-in; held as soon as it starts, so the short
        // clip's end (which steps on by itself) can't race the taps below on a slow machine
        waitFor("the first page's player") { activity.shownPage()?.player != null }
        val first = activity.shownPage()!!
        first.player!!.pause()
        assertEquals("s1-p1", first.page.id)
        waitFor("the first clip ready") { first.player?.playbackState == Player.STATE_READY }
        assertTrue(first.player!!.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/clip.wav"))
        assertTrue(activity.pages[0].isRead(context))

        // a tap forward shows the second page, whose button opens its link
        tap(first, forward = true)
        waitFor("the second page's player") { activity.shownPage()?.let { it.page.id == "s1-p2" && it.player != null } == true }
        activity.shownPage()!!.player!!.pause()
        assertEquals(1, activity.selectedPageData.value)
        activity.shownPage()!!.requireView().findViewById<Button>(R.id.vertical_video_cta_button).performClick()
        assertEquals(listOf("yc://feature/NEWS?path=/news/tickets"), links.resolved)

        // back, then forward past the last page, closes the stories
        tap(activity.shownPage()!!, forward = false)
        waitFor("the first page again") { activity.shownPage()?.page?.id == "s1-p1" }
        activity.selectedPageData.value = 2
        assertTrue(activity.isFinishing)
        assertTrue(activity.pages[1].isRead(context))
    }

    @Test fun turnedScreenShowsTheStoryAgain() {
        Config.MEDIA_URL = "http://127.0.0.1:${server.address.port}/media"
        val intent = VerticalVideoResolver(VerticalVideoActivityImpl::class.java)
            .resolve(VerticalVideoActivityImpl.testYcUrl, RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(VerticalVideoActivityImpl::class.java, intent).setup()
        waitFor("the first page's player") { controller.get().shownPage()?.player != null }
        controller.get().shownPage()!!.player!!.pause()
        controller.recreate()
        // the turned screen shows the story's first page again, and a tap on it moves that screen on
        waitFor("the story's pages again") { controller.get().pages.isNotEmpty() }
        waitFor("the first page's player again") { controller.get().shownPage()?.player != null }
        val first = controller.get().shownPage()!!
        first.player!!.pause()
        assertEquals("s1-p1", first.page.id)
        tap(first, forward = true)
        assertEquals(1, controller.get().selectedPageData.value)
    }
}
