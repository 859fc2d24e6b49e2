package com.belravel.android.integrations.rover

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.belravel.common.android.data.Message
import java.time.Duration
import org.robolectric.Robolectric
import com.belravel.common.android.interfaces.YCThirdPartyNotificationListener
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.common.android.util.YCUrl
import com.belravel.common.integration.util.URLResolver
import com.google.firebase.messaging.RemoteMessage
import io.rover.sdk.core.Core
import io.rover.sdk.core.Rover
import io.rover.sdk.core.permissions.PermissionsNotifierInterface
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
            override fun resolveUrl(ycUrl: YCUrl?, context: android.content.Context?, launchType: URLResolver.LaunchType, noAnalytics: Boolean): android.content.Intent? = null
        })
        RoverIntegration.initRoverIntegration(
            app, android.R.drawable.ic_dialog_info, null, { consumer -> consumer("fcm-1") }, 0xFFCE1141.toInt()
        )
    }

    @Test
    fun initTakesThePushTokenTagsAndLocationPermission() {
        assertEquals("fcm-1", Rover.shared.resolve(PushTokenHolder::class.java)!!.token)
        RoverIntegration.setPushTags(setOf("news", "scores"))
        RoverIntegration.setPushToken("fcm-2")
        RoverIntegration.setLocationPermissionGranted()
        assertEquals(setOf("news", "scores"), Core.getUserInfoManager(Rover.shared).attributes["tags"])
        assertEquals("fcm-2", Rover.shared.resolve(PushTokenHolder::class.java)!!.token)
        assertTrue(Rover.shared.resolve(PermissionsNotifierInterface::class.java)!!.isGranted(Manifest.permission.ACCESS_FINE_LOCATION))
    }

    @Test
    fun aRoverPushIsTakenAndReachesTheInboxListenersOthersAreLeft() {
        val inbox = mutableListOf<Message>()
        RoverIntegration.subscribeToThirdPartyPush(object : YCThirdPartyNotificationListener {
            override fun onThirdPartyMessagesUpdated(messages: List<Message>) {
                inbox.clear(); inbox.addAll(messages)
            }
        })
        val rover = RemoteMessage.Builder("sender")
            .addData("rover", """{"notification":{"id":"n1","title":"Tip-off","body":"Doors open at 6","url":"https://tickets.example/n1"}}""")
            .build()
        assertTrue(RoverIntegration.handleThirdPartyPush(rover))
        assertEquals(listOf("n1"), inbox.map { it.id })
        assertEquals("Doors open at 6", inbox.single().body)
        assertEquals(1, shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.size)

        val other = RemoteMessage.Builder("sender").addData("alert", "Score update").build()
        assertFalse(RoverIntegration.handleThirdPartyPush(other))
    }

    @Test
    fun theInboxLinkOpensTheInboxWrapperShowingTheMessages() {
        RoverIntegration.handleThirdPartyPush(RemoteMessage.Builder("sender")
            .addData("rover", """{"notification":{"id":"n2","title":"Halftime deal","body":"Half off","url":"https://tickets.example/n2"}}""")
            .build())
        val link = YCUrl("yc://feature/ROVER_INBOX?title=Messages")
        assertTrue(YCUrlResolver.get().isYCUrlSupported(link))
        assertTrue(YCUrlResolver.get().isYCUrlSupported(YCUrl("yc://action/ROVER_INBOX")))
        val intent = RoverInboxResolver().resolve(link, app)
        assertEquals(RoverInboxActivityWrapper::class.java.name, intent.component!!.className)
        assertEquals("Messages", intent.getStringExtra(com.belravel.common.android.activity.YinzActivity.EXTRA_TITLE))

        val inbox = Robolectric.buildActivity(RoverInboxActivityWrapper::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 5000
        while (!inbox.texts().containsAll(listOf("Messages", "Halftime deal")) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // No frames are drawn here: ask the Compose view for the layout pass a change needs.
            (inbox.findViewById<ViewGroup>(R.id.compose_view).getChildAt(0) as ViewRootForTest).view.requestLayout()
            Thread.sleep(20)
        }
        assertTrue(inbox.texts().toString(), inbox.texts().containsAll(listOf("Messages", "Halftime deal")))
    }

    /** The texts the screen's Compose views show. */
    private fun Activity.texts(): List<String> {
        fun nodes(view: View): List<SemanticsNode> = when (view) {
            is RootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
            else -> emptyList()
        }
        return nodes(window.decorView).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    }
}
