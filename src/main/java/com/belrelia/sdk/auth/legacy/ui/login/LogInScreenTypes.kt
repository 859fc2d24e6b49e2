package com.belrelia.sdk.auth.legacy.ui.login

import com.belrelia.sdk.ui.base.AxsAppNotification
import com.belrelia.sdk.ui.AxsNotificationQueue
import com.belrelia.sdk.ui.navigation.AxsNavHostController

/** A log-in direction, run against the nav controller. */
internal typealias NavigateTo = (AxsNavHostController) -> Unit

/** Tells the user, in a toast, that the reset e-mail is on its way. */
internal suspend fun showPasswordResetMessage(notificationQueue: AxsNotificationQueue, message: String) {
    notificationQueue.send(AxsAppNotification.Toast(message))
}
