package com.alletec.livenotifications

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.belravel.common.android.network.ConnectionFactory
import org.json.JSONObject

import kotlinx.coroutines.Job

/**
 *  A helper class used to configure and manage the app's Live Activities.
 */
object LiveActivitiesManager {
    internal var helper: LiveActivitiesHelper? = null
    internal val NOTIFICATION_ID: Int = 657
    internal var notificationTags: Set<String> = HashSet()

    /**
     * An abstract helper class used to retrieve Live Activities information from the client platform.
     */
    abstract class LiveActivitiesHelper(internal val context: Context) {
        // This method helps with retrieving push notification settings for LA updates
        abstract val pushNotificationsEnabled: Boolean

        // This method serves as a device ID for LA registration
        abstract val rEGISTRATION_DEVICE_ID: String?

        // This method returns primary color for tricode
        abstract fun getPrimaryColorForTricode(tricode: String): Int

        // This method registers a push notification interceptor
        abstract fun registerPushInterceptor(intercept: (Intent) -> Boolean)

        // This runs inside the base constructor, before any subclass property is set, so
        // registerPushInterceptor must not rely on subclass state. Each new helper replaces the
        // previous one.
        init {
            helper = this
            registerPushInterceptor(LiveActivitiesManager::interceptPush)
        }
    }

    /**
     * A method used to refresh the live activities if it is enabled and also to dismiss it if it is not enabled.
     *
     * @param context The current Activity.
     */
    fun refresh(context: Activity) {
        // The dismissal flag is cleared before the fetch, so a launch later in this method is not
        // blocked by an earlier dismissal.
        LiveActivitiesService.run { context.setLiveActivitiesDismissal(false) }
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            // Only a successful fetch whose flag is true dismisses. A failed or unchanged fetch,
            // or a false flag, falls through and launches.
            if (it.isSuccessful && it.result) {
                if (remoteConfig.getBoolean("live_activities_disabled")) {
                    LiveActivitiesService.dismissLiveActivities(context)
                    return@addOnCompleteListener
                }
            }
            launchLiveActivities(context)
        }
    }

    // Updates the live activities notifications
    private fun launchLiveActivities(context: Context): Job = LiveActivitiesService.updateLiveActivities(context)

    //  It checks if the intent has live activities related data and it calls method to load LA
    internal fun interceptPush(intent: Intent): Boolean {
        // Returning false leaves the push unhandled for other receivers. Pushes without ycTags are
        // never consumed here.
        if (!intent.hasExtra("ycTags")) return false
        val tags = intent.getStringExtra("ycTags")
        val extras = intent.extras
        val keys = extras?.keySet()
        val readables = if (extras != null && keys != null) keys.map { it + " = " + intent.extras!!.get(it) }.joinToString(", ") else null
        Log.e("LIVEACTIVITIES", "new_notification:$readables")
        // The whole tag string must equal one entry. The set starts empty, so no tagged push
        // matches until tags are assigned.
        if (!tags.isNullOrBlank() && notificationTags.contains(tags)) {
            LiveActivitiesService.updateLiveActivities(helper!!.context, intent, tags)
            return true
        }
        val liveActivity = intent.getStringExtra("LIVE_ACTIVITY")
        if (!liveActivity.isNullOrBlank()) {
            // With no helper, nothing is launched, but the push is still reported as handled.
            helper?.context?.let { launchLiveActivities(it) }
            return true
        }
        return false
    }

    fun refresh() {}

    fun setNotificationTags(tags: Set<String>) {
        notificationTags = tags
    }

    /**
     * Registers the device's FCM token for the live activity with the registration server, so
     * that its updates are pushed to this device. A failed token request registers nothing.
     */
    internal fun registerToken(c: Context, task: Task<String>, activityId: String): Boolean {
        val token = (if (task.isSuccessful) task.result else null) ?: return false
        val body = JSONObject()
            .put("LiveActivityId", activityId)
            .put("PushToken", token)
            .put("DeviceId", helper?.rEGISTRATION_DEVICE_ID ?: "")
            .put("Platform", "Android")
            .toString()
        val con = ConnectionFactory.getConnection(
            c.getString(R.string.live_activities_registration_url),
            ConnectionFactory.RequestMethod.POST,
            body.toByteArray(),
            mapOf("Content-Type" to "application/json"),
            null,
            false,
            true
        )
        return con.successfulResponse()
    }

}
