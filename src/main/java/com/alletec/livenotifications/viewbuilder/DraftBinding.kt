/*
 * Draws a draft live activity into notification views: its texts, its selection and round counts,
 * a logo over a backdrop tinted in the team's primary colour, one coloured mark per round and a
 * click link. The team logo is fetched through BindingUtil on the caller's thread.
 */
package com.alletec.livenotifications.viewbuilder

import android.content.Context
import android.util.Size
import android.view.View
import android.widget.RemoteViews
import com.alletec.livenotifications.LiveActivitiesManager
import com.alletec.livenotifications.LiveActivity
import com.alletec.livenotifications.R
import com.belravel.common.android.ui.UiUtils

/**
 * Builds draft notifications with the layout @layout/live_activities_notification_draft: the
 * draft's texts, the team's logo, the selections made and one mark per round.
 */
internal class DraftBinding(
    val cont: Context,
    val helper: LiveActivitiesManager.LiveActivitiesHelper
) : NotificationViewBuilder {
    /**
     * Any activity with a content state is drawn, and fields missing from that state fall back to
     * hidden texts and zero counts.
     */
    override fun isSupported(act: LiveActivity) = act.contentState != null

    override suspend fun buildExpandedView(act: LiveActivity): RemoteViews {
        val views = RemoteViews(cont.packageName, R.layout.live_activities_notification_draft)
        val state = act.contentState
        BindingUtil.setTextOrGone(views, R.id.UpperText, state?.description)
        BindingUtil.setTextOrGone(views, R.id.MiddleText, state?.middleText)
        BindingUtil.setTextOrGone(views, R.id.LowerText, state?.lowerText)
        views.setTextViewText(R.id.SelectionsMade, (state?.selectionsMade ?: 0).toString())
        // Shows rounds as done over total; for example, 2 of 7 rounds gives "2/7", and a missing
        // value shows as 0.
        views.setTextViewText(R.id.RoundsComplete, "${state?.roundsComplete ?: 0}/${state?.totalRounds ?: 0}")
        val size = UiUtils.dpToPixels(50)
        views.setImageViewBitmap(
            R.id.logo_background,
            BindingUtil.makeColoredImage(cont, R.drawable.live_activities_round, helper.getPrimaryColorForTricode(act.tricode), Size(size, size))
        )
        BindingUtil.setBitmapUrl(views, cont, R.id.TeamLogo, act.teamLogoURL)
        // one mark per round: the completed ones first
        val mark = UiUtils.dpToPixels(10)
        // A null state or a missing total gives an empty range, so state!! is only reached when
        // there is a state. With 3 of 5 rounds complete, rounds 0 to 2 get the completed colour
        // and rounds 3 and 4 get the upcoming one.
        for (round in 0 until (state?.totalRounds ?: 0)) {
            val v = RemoteViews(cont.packageName, R.layout.live_activities_notification_draft_round)
            val color = cont.getColor(
                if (round < state!!.roundsComplete) R.color.live_activities_draft_round_completed
                else R.color.live_activities_draft_round_upcoming
            )
            v.setImageViewBitmap(R.id.added_round, BindingUtil.makeColoredImage(cont, R.drawable.live_activities_round, color, Size(mark, mark)))
            views.addView(R.id.rounds_parent, v)
        }
        BindingUtil.setClickLink(views, cont, R.id.clickable_region, state?.deeplink)
        return views
    }

    override suspend fun buildCollapsedView(act: LiveActivity): RemoteViews {
        // Repeats all the work of the expanded view, including fetching the logo, and only then
        // hides the lower text.
        val views = buildExpandedView(act)
        views.setViewVisibility(R.id.LowerText, View.GONE)
        return views
    }
}
