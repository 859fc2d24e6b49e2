package com.belravel.android.integrations.rover

import android.Manifest
import com.belravel.nba.mobile.application.RocketsApplication
import com.belravel.nba.mobile.start.StandIn
import com.belravel.nba.mobile.start.StandInUrls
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app's start hands Rover the push token, tags and location permission the device has kept. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RoverStartJobTest.KeptPushStateApp::class, shadows = [StandInUrls::class])
class RoverStartJobTest {

    /** The product's application on a device that opted in to push earlier and allowed location. */
    class KeptPushStateApp : RocketsApplication() {
        override fun onCreate() {
            getSharedPreferences("better_c2dm", MODE_PRIVATE).edit()
                .putString("registration_key", "fcm-kept").putBoolean("opted_in", true)
                .putStringSet("enabled_tags", setOf("news", "scores")).commit()
            shadowOf(this).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            super.onCreate()
        }
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() {
            StandIn.start(File("stubs/server/data"))
        }
    }

    @Test
    fun roverStartsWithTheKeptPushTokenTagsAndLocation() {
        assertEquals("fcm-kept", Rover.shared.resolve(PushTokenHolder::class.java)!!.token)
        assertEquals(setOf("news", "scores"), Core.getUserInfoManager(Rover.shared).attributes["tags"])
        assertTrue(Rover.shared.resolve(PermissionsNotifierInterface::class.java)!!.isGranted(Manifest.permission.ACCESS_FINE_LOCATION))
    }
}
