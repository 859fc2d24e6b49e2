/*
 * Builds NotificationsViewModel with the AXSNotifications manager and
 * DismissNotificationHandlerStub, on an SDK whose server modules serve three notifications to the
 * stored profile. The test then walks through a load, a mark-as-read and a delete. Each step sends
 * an event through setEvent, then uses awaitState to idle the main looper until the state matches.
 * This way every assertion reads a settled state instead of racing the handlers.
 */
package com.belrelia.sdk.account

import android.content.Context
import android.os.Looper
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.account.handlers.DismissNotificationHandlerStub
import com.belrelia.sdk.account.ui.quickaccess.notifications.NotificationsContract.Event
import com.belrelia.sdk.account.ui.quickaccess.notifications.NotificationsContract.LoadingState
import com.belrelia.sdk.account.ui.quickaccess.notifications.NotificationsContract.State
import com.belrelia.sdk.account.ui.quickaccess.notifications.NotificationsViewModel
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.PreviewData
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.AXSLocation
import com.belrelia.sdk.notifications.AXSNotifications
import com.belrelia.sdk.notifications.notifications
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.SdkModule
import server.SdkRestModule

@RunWith(RobolectricTestRunner::class)
class NotificationsInboxTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn { SdkModule.register(it, null); SdkRestModule.register(it, null) }
        sdk.start(context, listOf(AXSFeatureFlags(), AXSSdkUI(), AXSLocation(), AXSAuth(), AXSNotifications()))
        // The member is signed in (the sign-in flow ends by storing the profile and its token).
        AXSSdk.getKoin().get<ProfileManager>().storeUserProfile(PreviewData.userProfile)
    }

    @After
    fun stop() {
        sdk.stop()
    }

    /**
     * Polls for up to 20 seconds of wall time, idling the main looper and then sleeping 20 ms each
     * round. It returns currentState whether or not the check passed, so a timeout shows up as a
     * failing assertion on that state.
     */
    private fun NotificationsViewModel.awaitState(check: (State) -> Boolean): State {
        val deadline = System.currentTimeMillis() + 20_000
        while (!check(currentState) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return currentState
    }

    @Test
    fun theInboxListsTheStandInsNotificationsMarksOneReadAndDeletesOne() {
        // As the account module makes it.
        val model = NotificationsViewModel(AXSSdk.notifications.manager, DismissNotificationHandlerStub(), AXSSdk.getKoin().get(), AsyncLoader())
        model.state

        // manual = false asks for the plain initial load, not a pull-to-refresh.
        model.setEvent(Event.Reload(manual = false))
        // Both conditions must hold, so a list that is partly filled or still loading is not taken
        // as the result.
        val loaded = model.awaitState { it.notifications.size == 3 && it.loadingState == LoadingState.Loaded }
        // Of the three notifications, two start unread and one read, in the order shown here.
        assertEquals(listOf("Presale starts tomorrow", "Your tickets are ready"), loaded.unread.map { it.notification.title })
        assertEquals(listOf("Welcome"), loaded.read.map { it.notification.title })

        // Marking the first unread one read leaves only "Your tickets are ready" unread.
        model.setEvent(Event.MarkAsRead(loaded.unread.first().notification))
        assertEquals(listOf("Your tickets are ready"), model.awaitState { it.unread.size == 1 }.unread.map { it.notification.title })

        // Deleting the only read notification leaves two. Sorting the content ids makes the check
        // independent of list order: "n1" and "n2" must remain.
        model.setEvent(Event.Delete(loaded.read.first().notification))
        val left = model.awaitState { it.notifications.size == 2 }
        assertEquals(listOf("n1", "n2"), left.notifications.map { it.notification.contentId }.sorted())
    }
}
