package com.belravel.googlecredentialmanager

import android.app.Activity
import com.belravel.common.android.bus.events.ThirdPartyWebLoginEvent
import com.belravel.common.android.util.RxBus
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GoogleCredentialManagerTest {

    @Test
    fun withoutACredentialProviderTheSignInEndsWithNoLoginEvent() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = mutableListOf<ThirdPartyWebLoginEvent>()
        RxBus.getInstance().register(ThirdPartyWebLoginEvent::class.java) { events.add(it) }
        val option = GetGoogleIdOption.Builder()
            .setServerClientId("client-id.apps.example")
            .setFilterByAuthorizedAccounts(false)
            .build()

        GoogleCredentialManager(option, activity).login()
        Thread.sleep(1500)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(events.isEmpty())
    }
}
