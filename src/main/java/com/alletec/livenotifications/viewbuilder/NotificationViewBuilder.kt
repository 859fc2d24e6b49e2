package com.alletec.livenotifications.viewbuilder

import android.widget.RemoteViews
import com.alletec.livenotifications.LiveActivity

/** Draws a live activity into the views of its notification. */
interface NotificationViewBuilder {
    /** Whether this builder can draw the activity. */
    fun isSupported(act: LiveActivity): Boolean

    /** The notification's expanded view. */
    suspend fun buildExpandedView(act: LiveActivity): RemoteViews?

    /** The notification's collapsed view. */
    suspend fun buildCollapsedView(act: LiveActivity): RemoteViews?
}
