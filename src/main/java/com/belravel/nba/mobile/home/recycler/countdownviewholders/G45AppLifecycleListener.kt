package com.belravel.nba.mobile.home.recycler.countdownviewholders

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.belravel.common.android.util.RxBus

/**
 * Follows the whole app into the foreground and background (registered on the process lifecycle
 * by the Application). The G45 timed-entry cards count down against the clock: coming back to the
 * foreground posts an AppForegrounded event on the RxBus so they redraw the time left.
 */
class G45AppLifecycleListener : DefaultLifecycleObserver {

    /** Posted when the app comes back to the foreground. */
    class AppForegrounded(val backgroundedAtMillis: Long)

    override fun onStart(owner: LifecycleOwner) {
        isAppInForeground = true
        RxBus.getInstance().post(AppForegrounded(backgroundedAtMillis))
    }

    override fun onStop(owner: LifecycleOwner) {
        isAppInForeground = false
        backgroundedAtMillis = System.currentTimeMillis()
    }

    companion object {
        @JvmStatic
        var isAppInForeground = false
            private set

        /** When the app last went to the background (0 before it ever has). */
        @JvmStatic
        var backgroundedAtMillis = 0L
            private set
    }
}
