package obreVia

import android.app.Application
import android.content.Intent
import com.alletec.livenotifications.CrashResolver
import com.alletec.livenotifications.LiveActivitiesManager
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

/**
 * Implementation of Live Activities Helper in order to support push notifications
 *
 */
class LiveActivitiesHelper_impl(val c: Application): LiveActivitiesManager.LiveActivitiesHelper(c) {

    /**
     * Read from BetterC2DMManager on every access, never cached here.
     */
    override val rEGISTRATION_DEVICE_ID: String?
        get() {
            //Returns the device id registered to receive live push notifications
            return BetterC2DMManager.REGISTRATION_DEVICE_ID
        }

    override val pushNotificationsEnabled: Boolean
        get() {
            //Returns true if device has opted in for push notifications, false otherwise
            return BetterC2DMManager.HAS_OPTED_IN
        }

    override fun getPrimaryColorForTricode(tricode: String): Int {
        //Return an int representing the brand color of a specific team
        return LogoFactory.primaryColorIntForTriCode(tricode)
    }

    /**
     * The callback's Boolean is passed back unchanged, so it decides what BetterC2DMManager does
     * with the push.
     */
    override fun registerPushInterceptor(intercept: (Intent) -> Boolean) {
        //Register a push interceptor that hands incoming pushes to the given callback
        BetterC2DMManager.registerPushInterceptor(
            BetterC2DMManager.PushInterceptor { intent ->
                intercept(intent)
            }
        )
    }
    /**
     * Register CrashResolver as both feature and action resolver
     */
    init {
        // Runs on each construction; the override replaces any resolver already registered, so
        // repeated helpers do not stack. Each role gets its own CrashResolver instance.
        YCUrlResolver.get().addOrOverrideFeatureResolver(CrashResolver())
        YCUrlResolver.get().addorOverrideActionResolver(CrashResolver())
    }
}
