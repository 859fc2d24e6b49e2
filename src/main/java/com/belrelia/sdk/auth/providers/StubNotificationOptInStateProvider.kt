package com.belrelia.sdk.auth.providers

/** Used when no notifications plugin is installed: there is nothing to opt in to. */
class StubNotificationOptInStateProvider : NotificationOptInStateProvider
