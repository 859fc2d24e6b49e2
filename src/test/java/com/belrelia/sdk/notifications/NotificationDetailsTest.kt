/*
 * Tests NotificationDetailsViewModel directly, without a screen. Each test caches an inbox
 * notification, builds the view model for that id, sends it an event and reads the next effect it
 * emits. details() wires the model from the SDK's Koin, the notifications manager, a hand-built
 * OfferManager and the search manager from standInSearchManager(). nextEffect idles the main
 * looper and polls the effect flow in 50 ms slices for up to 20 seconds, and returns null on
 * timeout.
 */
package com.belrelia.sdk.notifications

import com.belrelia.sdk.SdkStandIn
import android.content.Context
import android.os.Looper
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.events.managers.ImplicitOfferDataProvider
import com.belrelia.sdk.events.managers.OfferManager
import com.belrelia.sdk.events.standInSearchManager
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.AXSLocation
import com.belrelia.sdk.notifications.models.AXSInboxNotification
import com.belrelia.sdk.notifications.models.AXSNotificationTarget
import com.belrelia.sdk.notifications.ui.notification.NotificationDetailsContract.Effect
import com.belrelia.sdk.notifications.ui.notification.NotificationDetailsContract.Event
import com.belrelia.sdk.notifications.ui.notification.NotificationDetailsViewModel
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.SdkModule
import server.SdkRestModule

@RunWith(RobolectricTestRunner::class)
class NotificationDetailsTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn { SdkModule.register(it, null); SdkRestModule.register(it, null) }
        sdk.start(context, listOf(AXSFeatureFlags(), AXSSdkUI(), AXSLocation(), AXSAuth(), AXSNotifications()))
    }

    @After
    fun stop() {
        sdk.stop()
    }

    /** The details view model as the notifications module makes it, with the events managers it asks for. */
    private fun details(id: String): NotificationDetailsViewModel {
        // Each koin.get() below is resolved by the type of the constructor parameter it fills.
        val koin = AXSSdk.getKoin()
        return NotificationDetailsViewModel(
            id,
            AXSSdk.notifications.manager,
            koin.get(),
            OfferManager(ImplicitOfferDataProvider(context), koin.get(), koin.get()),
            standInSearchManager(),
            koin.get(),
            AsyncLoader(),
        )
    }

    /**
     * Returns the first effect emitted within 20 seconds, or null. A null result then fails the
     * test at the cast to the expected effect type.
     */
    private fun nextEffect(model: NotificationDetailsViewModel): Effect? {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            // Runs what is queued on the main looper before each try.
            shadowOf(Looper.getMainLooper()).idle()
            // first() waits at most 50 ms. withTimeoutOrNull turns a timeout into null, so the
            // loop tries again instead of failing.
            runBlocking { withTimeoutOrNull(50) { model.effect.first() } }?.let { return it }
            // The short real sleep lets work on other threads progress between tries.
            Thread.sleep(20)
        }
        return null
    }

    /**
     * Builds a notification like the one in the activity test, varying only the id, target type,
     * data and tags.
     */
    private fun notification(id: String, type: AXSNotificationTarget, data: String, tags: String? = null) = AXSInboxNotification(
        campaignId = null, externalCampaignId = null, activityId = null, externalActivityId = null,
        contentId = id, externalContentId = null, expiration = AXSTime(), title = "Presale starts tomorrow",
        subtitle = null, image = null, message = "Rockets vs Spurs", data = data, cta = "Get tickets", type = type,
        createdAt = AXSTime(), read = false, shownInbox = true, tags = tags,
    )

    @Test
    fun anEventNotificationShowsAndItsActionOpensTheStandInsEvent() {
        // Target Event with data "101": the data is the id of the event that the action opens.
        AXSSdk.notifications.manager.cache(notification("n2", AXSNotificationTarget.Event, "101", tags = "presale"))

        val model = details("n2")
        // The state already holds the cached notification right after construction, before any
        // looper idling.
        assertEquals("Presale starts tomorrow", model.currentState.notification?.title)

        // The resulting effect must be OpenEvent, carrying the event and the notification's tags.
        model.setEvent(Event.OpenNotificationData)
        val opened = nextEffect(model) as Effect.OpenEvent
        assertEquals("Rockets vs Spurs", opened.event.title)
        assertEquals("presale", opened.tags)
        // Loading is back to false by the time the effect has been read.
        assertEquals(false, model.currentState.isLoading)
    }

    @Test
    fun anUnknownNotificationReportsItIsNotFoundAndAnExternalOneOpensItsLink() {
        // "nope" is never cached, so the state has no notification and the model emits
        // NotificationNotFoundError.
        val missing = details("nope")
        assertNull(missing.currentState.notification)
        assertEquals(Effect.NotificationNotFoundError, nextEffect(missing))

        // For an External target, the data is the URL itself.
        AXSSdk.notifications.manager.cache(notification("n9", AXSNotificationTarget.External, "https://legal.example/offer"))
        val model = details("n9")
        model.setEvent(Event.OpenNotificationData)
        val link = (nextEffect(model) as Effect.OpenExternalUrl).url
        // startsWith is used rather than equals, so the opened URL may carry more after the cached
        // one. The message shows the actual link.
        assertTrue(link, link.startsWith("https://legal.example/offer"))
    }
}
