/*
 * Builds the RemoteViews for a motor racing live notification from a LiveActivity and its
 * contentState. The expanded view fills in series images, session text, lap or detail text, an
 * optional sponsor image with its link, a click link for the whole region, and one inflated row
 * per driver. The collapsed view calls buildExpandedView and then hides race details, swaps the
 * left series image for the right one and hides the sponsor. addDrivers appends rows to
 * racing_players_container of the layout it is given, so it expects a freshly created parent.
 */
package com.alletec.livenotifications.viewbuilder

import android.content.Context
import android.graphics.Color
import android.util.Size
import android.view.View
import android.widget.RemoteViews
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.alletec.livenotifications.LiveActivitiesManager
import com.alletec.livenotifications.LiveActivity
import com.alletec.livenotifications.R
import com.belravel.common.android.ui.UiUtils

/**
 * Builds motor racing notifications with the layout @layout/live_activities_notification_racing
 */
internal class MotorRacingBinding(
    val cont: Context,
    val helper: LiveActivitiesManager.LiveActivitiesHelper
) : NotificationViewBuilder {
    /**
     * Accepts every LiveActivity, whatever its content.
     */
    override fun isSupported(act: LiveActivity) = true

    override suspend fun buildExpandedView(act: LiveActivity): RemoteViews {
        val layout = RemoteViews(cont.packageName, R.layout.live_activities_notification_racing)

        // Set the series image
        BindingUtil.setImageUri(layout, cont, R.id.series_image_left, act.seriesImageURL, act.seriesImageDarkModeURL)
        // Both series images get the same URLs. The right one is hidden here and made visible only
        // by buildCollapsedView.
        BindingUtil.setImageUri(layout, cont, R.id.series_image_right, act.seriesImageURL, act.seriesImageDarkModeURL)
        layout.setViewVisibility(R.id.series_image_right, View.GONE)

        // Set basic race info
        act.contentState?.let { contentState ->
            layout.setTextViewText(R.id.race_location, contentState.session)

            // racing_time is set only when both lap counts are non-null. Otherwise it keeps the
            // layout's own text, even if sessionDetail is present.
            if (contentState.totalLaps != null && contentState.currentLap != null) {
                // A non-blank sessionDetail takes precedence. For example, a blank detail with
                // currentLap 12 and totalLaps 50 formats the laps template with 12 and 50.
                val timeText = if (contentState.sessionDetail?.isNotBlank() == true) {
                    contentState.sessionDetail
                } else if (contentState.currentLap != null && contentState.totalLaps != null) {
                    cont.getString(
                        R.string.live_activities_racing_laps_template,
                        contentState.currentLap,
                        contentState.totalLaps
                    )
                } else {
                    ""
                }
                layout.setTextViewText(R.id.racing_time, timeText)
            }
        }

        // Sponsor image and link
        if (act.sponsorImageURL.isNullOrBlank() && act.sponsorImageDarkModeURL.isNullOrBlank()) {
            // INVISIBLE keeps the sponsor slot's space in the layout, and no click link is
            // attached when neither URL is set.
            layout.setViewVisibility(R.id.sponsor_image, View.INVISIBLE)
        } else {
            BindingUtil.setImageUri(layout, cont, R.id.sponsor_image, act.sponsorImageURL, act.sponsorImageDarkModeURL)
            BindingUtil.setClickLink(layout, cont, R.id.sponsor_image, act.sponsorDeeplink)
        }

        // When contentState is null, a null deeplink is passed to setClickLink as is.
        BindingUtil.setClickLink(layout, cont, R.id.clickable_region, act.contentState?.deeplink)

        // Drivers
        addDrivers(layout, act)

        return layout
    }

    private suspend fun addDrivers(parent: RemoteViews, act: LiveActivity) {
        // This check covers all drivers, including any beyond the three shown. If any driver has a
        // logo, rows without one keep an invisible placeholder so columns line up. If none has a
        // logo, the icon and its spacers are removed with GONE.
        val hasTeamLogo = act.contentState?.drivers?.firstOrNull { !it.teamLogoURL.isNullOrBlank() } != null
        val drivers = act.contentState?.drivers
        if (!drivers.isNullOrEmpty()) {
            // limit at 3 displayed drivers
            val filteredDrivers = if (drivers.count() > 3) {
                drivers.subList(0, 3)
            } else {
                drivers
            }
            // sortedBy on a nullable Int places drivers with a null gridPosition first.
            val sortedDrivers = filteredDrivers.sortedBy { it.gridPosition }
            sortedDrivers.forEach { driver ->
                val layout = RemoteViews(cont.packageName, R.layout.live_activities_racing_item)

                layout.setTextViewText(R.id.index, driver.gridPosition?.toString())

                if (hasTeamLogo) {
                    if (driver.teamLogoURL.isNullOrBlank()) {
                        layout.setViewVisibility(R.id.team_icon_parent, View.INVISIBLE)
                    } else {
                        BindingUtil.setBitmapUrl(layout, cont, R.id.racer_icon, driver.teamLogoURL)
                    }
                } else {
                    val teamIconID = intArrayOf(R.id.team_icon_parent, R.id.team_left_spacer, R.id.team_middle_spacer, R.id.team_right_spacer)
                    teamIconID.forEach {
                        layout.setViewVisibility(it, View.GONE)
                    }
                }
                layout.setTextViewText(R.id.team_id, driver.shortName)
                layout.setTextViewText(R.id.team_score, driver.time)

                if (!driver.teamColor.isNullOrBlank()) {
                    // Color.parseColor throws on a malformed string. The exception is recorded in
                    // Crashlytics and the row keeps its default background.
                    try {
                        layout.setImageViewBitmap(R.id.racer_icon_background,
                            BindingUtil.makeColoredImage(cont, R.drawable.live_activity_possesion_icon,
                                Color.parseColor(driver.teamColor), Size(40, 40)))
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }

                driver.tire?.let { tire ->
                    try {
                        // The tire image is sized 20 dp converted to pixels, while the team
                        // background above uses a raw 40 by 40.
                        val color = Color.parseColor(tire.color)
                        val width = UiUtils.dpToPixels(20)
                        layout.setImageViewBitmap(R.id.tire_type_background,
                            BindingUtil.makeColoredImage(cont, R.drawable.live_activities_tire,
                                color, Size(width, width)))
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                    // The symbol is set even when color parsing failed, because this call sits
                    // outside the try.
                    layout.setTextViewText(R.id.tire_type_text, tire.symbol)
                }
                // Rows are appended in sorted order, which becomes their display order.
                parent.addView(R.id.racing_players_container, layout)
            }
        }
    }

    override suspend fun buildCollapsedView(act: LiveActivity): RemoteViews {
        // The full expanded layout, driver rows included, is built first, and then parts are
        // hidden for the collapsed form.
        val partialTemplate = buildExpandedView(act)
        partialTemplate.setViewVisibility(R.id.race_details, View.GONE)

        partialTemplate.setViewVisibility(R.id.series_image_left, View.GONE)
        partialTemplate.setViewVisibility(R.id.series_image_right, View.VISIBLE)

        partialTemplate.setViewVisibility(R.id.sponsor_image, View.INVISIBLE)

        return partialTemplate
    }
}
