package com.belrelia.sdk.ui.managers

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The count of unread inbox notifications; zero until a notifications plugin reports one. */
class NotificationsCountProvider {
    val unreadNotificationsCount: StateFlow<Int> = counter

    fun setUnreadNotificationsCount(count: Int) {
        counter.value = count
    }

    private companion object {
        val counter = MutableStateFlow(0)
    }
}
