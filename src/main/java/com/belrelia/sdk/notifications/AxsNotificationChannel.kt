package com.belrelia.sdk.notifications

/** The notification channels the SDK posts on; [NotificationHelper] creates each. */
enum class AxsNotificationChannel {
    DayOfEvent, Promotions, LiveEvents
}
