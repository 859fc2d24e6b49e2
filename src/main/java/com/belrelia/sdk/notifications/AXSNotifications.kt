package com.belrelia.sdk.notifications

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.AxsSdkPlugin
import com.belrelia.sdk.notifications.managers.NotificationManager
import com.belrelia.sdk.notifications.navigation.NotificationNavigation
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.AxsSdkUIPlugin
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import org.koin.ksp.generated.module

/**
 * The notifications plugin: the inbox of the signed-in member, push registration and the
 * notification details screen.
 */
class AXSNotifications : AxsSdkUIPlugin(Notifications().module) {
    override val graph: AxsNavigationGraph = NotificationNavigation()

    override val dependencies: List<AxsSdkPlugin> = listOf(AXSSdkUI())

    /** Resolved from Koin on every read. */
    val manager: NotificationManager
        get() = koinProvider().get()
}

inline val AXSSdk.notifications: AXSNotifications get() = get(AXSNotifications::class)
