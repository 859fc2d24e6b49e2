/*
 * Tests the Rover integration without the product's application. start() sets up the integration
 * manager and installs a YCUrlResolver whose resolveUrl always returns null, so only its registry
 * of supported links is used. It then initialises Rover with a token provider that hands back
 * "fcm-1" at once. The tests check the token Rover holds. They check that a push with a "rover"
 * data key is shown and passed to inbox listeners while other pushes are refused. They check that
 * the inbox link opens RoverInboxActivityWrapper, whose Compose view lists the messages.
 */
package com.belravel.android.integrations.rover

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import com.belrelia.sdk.texts
import com.belravel.common.android.TestSupport.waitFor
import com.belravel.common.android.data.Message
import java.time.Duration
import org.robolectric.Robolectric
import com.belravel.common.android.interfaces.YCThirdPartyNotificationListener
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.common.android.util.YCUrl
import com.belravel.common.integration.util.URLResolver
import com.google.firebase.messaging.RemoteMessage
import io.rover.sdk.core.Rover
import io.rover.sdk.notifications.PushTokenHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RoverIntegrationTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        YinzThirdPartyIntegrationManager.init()
        // the app's registry of link resolvers (dispatch itself belongs to the links part)
        YCUrlResolver.init(object : YCUrlResolver<Activity>(Activity::class.java) {
            // Returns null for every link: the tests resolve through RoverInboxResolver directly
            // and ask this resolver only whether a link is supported.
            override fun resolveUrl(ycUrl: YCUrl?, context: android.content.Context?, launchType: URLResolver.LaunchType, noAnalytics: Boolean): android.content.Intent? = null
        })
        // The token provider calls its consumer straight away with "fcm-1", which
        // initTakesThePushTokenItsProviderGives reads back from Rover's PushTokenHolder;
        // 0xFFCE1141 is passed through as an ARGB int.
        RoverIntegration.initRoverIntegration(
            app, android.R.drawable.ic_dialog_info, null, { consumer -> consumer("fcm-1") }, 0xFFCE1141.toInt()
        )
    }

    /** Tags, location and a kept token reach Rover through the app's start: RoverStartJobTest. */
    @Test
    fun initTakesThePushTokenItsProviderGives() {
        assertEquals("fcm-1", Rover.shared.resolve(PushTokenHolder::class.java)!!.token)
    }

    @Test
    fun aRoverPushIsTakenAndReachesTheInboxListenersOthersAreLeft() {
        val inbox = mutableListOf<Message>()
        RoverIntegration.subscribeToThirdPartyPush(object : YCThirdPartyNotificationListener {
            override fun onThirdPartyMessagesUpdated(messages: List<Message>) {
                // The list is replaced on each call, so it holds the latest full message list the
                // integration reports.
                inbox.clear(); inbox.addAll(messages)
            }
        })
        val rover = RemoteMessage.Builder("sender")
            .addData("rover", """{"notification":{"id":"n1","title":"Tip-off","body":"Doors open at 6","url":"https://tickets.example/n1"}}""")
            .build()
        // True means Rover took the push; it then posts exactly one system notification and the
        // listener receives message n1 with its body.
        assertTrue(RoverIntegration.handleThirdPartyPush(rover))
        assertEquals(listOf("n1"), inbox.map { it.id })
        assertEquals("Doors open at 6", inbox.single().body)
        assertEquals(1, shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.size)

        val other = RemoteMessage.Builder("sender").addData("alert", "Score update").build()
        // A push without the "rover" key is refused with false.
        assertFalse(RoverIntegration.handleThirdPartyPush(other))
    }

    @Test
    fun theInboxLinkOpensTheInboxWrapperShowingTheMessages() {
        RoverIntegration.handleThirdPartyPush(RemoteMessage.Builder("sender")
            .addData("rover", """{"notification":{"id":"n2","title":"Halftime deal","body":"Half off","url":"https://tickets.example/n2"}}""")
            .build())
        val link = YCUrl("yc://feature/ROVER_INBOX?title=Messages")
        assertTrue(YCUrlResolver.get().isYCUrlSupported(link))
        // Both the feature and the action form of ROVER_INBOX are registered.
        assertTrue(YCUrlResolver.get().isYCUrlSupported(YCUrl("yc://action/ROVER_INBOX")))
        val intent = RoverInboxResolver().resolve(link, app)
        assertEquals(RoverInboxActivityWrapper::class.java.name, intent.component!!.className)
        // The link's title query parameter becomes the wrapper's EXTRA_TITLE extra.
        assertEquals("Messages", intent.getStringExtra(com.belravel.common.android.activity.YinzActivity.EXTRA_TITLE))

        val inbox = Robolectric.buildActivity(RoverInboxActivityWrapper::class.java, intent).setup().get()
        // The message lambda lists the texts on screen, so a failed wait shows what was drawn
        // instead; the 50 ms Duration goes to waitFor with it.
        waitFor({ "the inbox's messages; shown: " + inbox.texts() }, Duration.ofMillis(50)) {
            // No frames are drawn here: ask the Compose view for the layout pass a change needs.
            (inbox.findViewById<ViewGroup>(R.id.compose_view).getChildAt(0) as ViewRootForTest).view.requestLayout()
            // Both the title from the link and the pushed message's title must be visible.
            inbox.texts().containsAll(listOf("Messages", "Halftime deal"))
        }
    }
}
