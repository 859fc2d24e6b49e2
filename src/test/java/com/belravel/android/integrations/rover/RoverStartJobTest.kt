/*
 * Starts the product's RocketsApplication through KeptPushStateApp on a device that already holds
 * a push registration, tags and location permission. StandIn, started once for the class, serves
 * the files under stubs/server/data. The single test checks that the application's start passed
 * that kept state to Rover. It then delivers a Rover push through PushMessagingService, opens the
 * inbox link from a plain Activity, and follows the started screen until the pushed title shows.
 */
package com.belravel.android.integrations.rover

import android.Manifest
import android.app.Activity
import com.belravel.nba.mobile.application.RocketsApplication
import com.belravel.nba.mobile.c2dm.PushMessagingService
import com.belravel.nba.mobile.start.Screens
import com.belravel.nba.mobile.start.StandIn
import com.belravel.nba.mobile.start.StandInUrls
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.google.firebase.messaging.RemoteMessage
import io.rover.sdk.core.Core
import io.rover.sdk.core.Rover
import io.rover.sdk.core.permissions.PermissionsNotifierInterface
import io.rover.sdk.notifications.PushTokenHolder
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The app's start hands Rover the push token, tags and location permission the device has kept; a
 * Rover push that Firebase delivers to the app reaches the Rover inbox.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RoverStartJobTest.KeptPushStateApp::class, shadows = [StandInUrls::class])
class RoverStartJobTest {

    /** The product's application on a device that opted in to push earlier and allowed location. */
    class KeptPushStateApp : RocketsApplication() {
        override fun onCreate() {
            // Written before super.onCreate() so the application's start finds them; commit()
            // writes synchronously, unlike apply().
            getSharedPreferences("better_c2dm", MODE_PRIVATE).edit()
                .putString("registration_key", "fcm-kept").putBoolean("opted_in", true)
                .putStringSet("enabled_tags", setOf("news", "scores")).commit()
            // Granted before the application starts, so Rover's permission check below sees fine
            // location as allowed.
            shadowOf(this).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            super.onCreate()
        }
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() {
            // @BeforeClass runs once for the class, before Robolectric creates the application for
            // the test.
            StandIn.start(File("stubs/server/data"))
        }
    }

    @Test
    fun roverStartsWithTheKeptPushStateAndItsPushesReachTheInbox() {
        // Each value matches what KeptPushStateApp stored: token "fcm-kept", tags news and scores,
        // and fine location granted.
        assertEquals("fcm-kept", Rover.shared.resolve(PushTokenHolder::class.java)!!.token)
        assertEquals(setOf("news", "scores"), Core.getUserInfoManager(Rover.shared).attributes["tags"])
        assertTrue(Rover.shared.resolve(PermissionsNotifierInterface::class.java)!!.isGranted(Manifest.permission.ACCESS_FINE_LOCATION))

        // (one start a JVM: the product's application fills the card factory once)
        Robolectric.buildService(PushMessagingService::class.java).create().get().onMessageReceived(RemoteMessage.Builder("team@fcm.example")
            .addData("rover", """{"notification":{"id":"n1","title":"Tip-off","body":"Doors open at 6","url":"https://tickets.example/n1"}}""")
            .build())
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The product's own resolver starts the inbox from host; Screens.follow picks up the
        // started screen, with 500 as its limit.
        YCUrlResolver.get().resolveUrl("yc://feature/ROVER_INBOX?title=Messages", host)
        val inbox = Screens.follow(host, 500)
        // Polls the inbox texts for the pushed title "Tip-off", with 5000 as the limit, and
        // returns whether it appeared.
        assertTrue(Screens.idleUntil({ Screens.texts(inbox).contains("Tip-off") }, 5000))
    }
}
