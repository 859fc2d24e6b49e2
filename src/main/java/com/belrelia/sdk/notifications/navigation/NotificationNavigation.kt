/*
 * Registers the notification details destination, binding the
 * AXSNotificationsUI.NotificationDetails route to NotificationDetailsScreen and its view model,
 * whose Koin parameters are built from the route.
 */
package com.belrelia.sdk.notifications.navigation

import androidx.navigation.NavGraphBuilder
import com.belrelia.sdk.notifications.AXSNotificationsUI
import com.belrelia.sdk.notifications.ui.notification.NotificationDetailsScreen
import com.belrelia.sdk.notifications.ui.notification.NotificationDetailsViewModel
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import org.koin.core.parameter.parametersOf

class NotificationNavigation : AxsNavigationGraph() {

    override fun register(builder: NavGraphBuilder) {
        with(builder) {
            // The notification id from the route is passed to the view model.
            screen<AXSNotificationsUI.NotificationDetails, NotificationDetailsViewModel>(
                screen = NotificationDetailsScreen,
                parameters = { parametersOf(it.id) },
            )
        }
    }
}
