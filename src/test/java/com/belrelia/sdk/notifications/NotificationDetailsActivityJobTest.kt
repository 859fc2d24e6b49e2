/*
 * Opens AXSNotificationDetailsActivity for one inbox notification and waits until its title,
 * message and call-to-action text appear. The SDK is built with SdkStandIn.api() and started with
 * six plugins, events and notifications among them. The notification is cached in the
 * notifications manager before the intent is built, and stop() ends the SDK after the test.
 */
package com.belrelia.sdk.notifications

import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.events.AXSEvents
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.AXSLocation
import com.belrelia.sdk.notifications.integration.AXSNotificationDetailsActivity
import com.belrelia.sdk.notifications.models.AXSInboxNotification
import com.belrelia.sdk.notifications.models.AXSNotificationTarget
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.waitForTexts
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** AXSNotificationDetailsActivity, opened for one inbox notification, shows it and its action. */
@RunWith(RobolectricTestRunner::class)
class NotificationDetailsActivityJobTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn.api()
        sdk.start(context, listOf(AXSFeatureFlags(), AXSSdkUI(), AXSLocation(), AXSAuth(), AXSEvents(), AXSNotifications()))
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun theActivityShowsTheNotification() {
        // The checks read only title, message and cta. type is Event, data is "101", and the other
        // fields are null or defaults.
        val notification = AXSInboxNotification(
            campaignId = null, externalCampaignId = null, activityId = null, externalActivityId = null,
            contentId = "n2", externalContentId = null, expiration = AXSTime(), title = "Presale starts tomorrow",
            subtitle = null, image = null, message = "Rockets vs Spurs", data = "101", cta = "Get tickets",
            type = AXSNotificationTarget.Event, createdAt = AXSTime(), read = false, shownInbox = true, tags = null,
        )
        // Cached before the activity is built. setup() creates and resumes the activity right
        // after that.
        AXSSdk.notifications.manager.cache(notification)

        // The intent carries the notification given to getIntent.
        val intent = AXSNotificationDetailsActivity.getIntent(context, notification)
        // waitForTexts is the shared helper imported from com.belrelia.sdk, used as an extension
        // on the activity.
        Robolectric.buildActivity(AXSNotificationDetailsActivity::class.java, intent).setup().get()
            .waitForTexts("Presale starts tomorrow", "Rockets vs Spurs", "Get tickets")
    }
}
