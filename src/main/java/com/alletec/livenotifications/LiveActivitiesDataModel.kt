package com.alletec.livenotifications

import com.google.gson.annotations.SerializedName
import java.util.Date

/** The config server's /Config/LiveActivities answer: the live activities the app may show. */
class LiveActivitiesDataModel {
    @SerializedName("LiveActivities") var liveActivities: List<LiveActivity>? = null

    /** A model can be shown when its first activity has a content state to draw. */
    fun isValid() = liveActivities?.firstOrNull()?.contentState != null

    /** True once the first activity's content state is past its stale date. */
    fun dataIsExpired(): Boolean {
        val state = liveActivities?.firstOrNull()?.contentState ?: return false
        return state.staleDate > 0 && state.staleDateDate.before(Date())
    }
}
