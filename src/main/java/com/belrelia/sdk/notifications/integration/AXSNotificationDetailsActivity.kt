/*
 * Builds the screen that shows one inbox notification. getIntent stores the notification's
 * contentId as a string extra. getStartDestination reads that extra back to create the
 * NotificationDetails destination for the notifications module.
 */
package com.belrelia.sdk.notifications.integration

import android.content.Context
import android.content.Intent
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.notifications.AXSNotifications
import com.belrelia.sdk.notifications.AXSNotificationsUI
import com.belrelia.sdk.notifications.models.AXSInboxNotification
import com.belrelia.sdk.notifications.notifications
import com.belrelia.sdk.ui.base.integration.AXSSdkIntegrationActivity

public class AXSNotificationDetailsActivity : AXSSdkIntegrationActivity() {

    public companion object {
        private const val NOTIFICATION_ID = "notificationId"

        public fun getIntent(context: Context, notification: AXSInboxNotification): Intent {
            return Intent(context, AXSNotificationDetailsActivity::class.java)
                .putExtra(NOTIFICATION_ID, notification.contentId)
        }
    }

    override val module: AXSNotifications = AXSSdk.notifications

    override fun getStartDestination(intent: Intent): AXSNotificationsUI.NotificationDetails {
        // The !! throws if the activity is started with an intent that lacks this extra, so launch
        // it only through getIntent.
        return AXSNotificationsUI.NotificationDetails(intent.getStringExtra(NOTIFICATION_ID)!!)
    }
}
