/*
 * Registers this device's Firebase messaging token for live activities. registerForAll calls
 * register once for each activity with a non-null id, and register passes the completed token task
 * to LiveActivitiesManager.registerToken on the IO dispatcher.
 */
package com.alletec.livenotifications

import android.content.Context

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

object RegisterForLiveActivitiesTask {

    fun registerForAll(c: Context, act: LiveActivitiesDataModel?): Unit? {
        return act?.liveActivities?.let { liveActivities ->
            for (activity in liveActivities) {
                activity.id?.let { register(c, it) }
            }
        }
    }

    fun register(c: Context, activityId: String): Task<String> {
        return FirebaseMessaging.getInstance().token.addOnCompleteListener {
            GlobalScope.async(Dispatchers.IO) {
                LiveActivitiesManager.registerToken(c, it, activityId)
            }
        }
    }
}
