package com.belravel.nba.mobile.home.recycler.eventcalendarviewholders.d33

import android.content.Context
import com.belravel.common.android.analytics.AnalyticsManager

/**
 * Analytics of the event calendar (D33) cards: the actions of an event's action sheet are
 * reported as "D33" actions with the event's id.
 */
object D33Analytics {
    private const val TYPE_MAJOR = "D33"

    object ActionSheet {
        private const val RESOURCE_MAJOR = "EventActionSheet"

        fun addToMyEventsClicked(context: Context?, eventId: String?) = report("AddToMyEvents", eventId)

        fun subscribeToEventClicked(context: Context?, eventId: String?) = report("SubscribeToEvent", eventId)

        fun shareEventClicked(context: Context?, eventId: String?) = report("ShareEvent", eventId)

        private fun report(action: String, eventId: String?) {
            AnalyticsManager.registerAction(TYPE_MAJOR, action, RESOURCE_MAJOR, eventId ?: "")
        }
    }
}
