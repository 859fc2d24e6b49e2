package com.belrelia.sdk.auth.providers

/**
 * Whether the user is asked to opt in to personalised notifications; the notifications plugin
 * provides the real one.
 */
interface NotificationOptInStateProvider
