package com.belrelia.sdk.auth.providers

/**
 * The member's opt-in to personalised notifications (the notifications plugin provides the real
 * one, its PersonalizationNotificationManager).
 */
interface NotificationOptInStateProvider
