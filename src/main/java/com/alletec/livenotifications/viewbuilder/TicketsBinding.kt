/*
 * Builds the notification views for a live activity that shows the user's seats for a game. There
 * is a pre-game layout with team art, the start date and a sponsor image, and a live layout that
 * embeds the score section from the wrapped ScoreBinding. Both layouts await one seats request,
 * which getTickets starts on first use and caches in the companion for every instance. The ticket
 * rows come from the event matched by the activity's ticketing event IDs. A null response returns
 * the layout early, and a missing match hides the tickets container.
 */
package com.alletec.livenotifications.viewbuilder

import android.content.Context
import android.util.Size
import android.view.View
import android.widget.RemoteViews
import com.google.gson.Gson
import com.alletec.livenotifications.GameState
import com.alletec.livenotifications.LiveActivitiesManager
import com.alletec.livenotifications.LiveActivity
import com.alletec.livenotifications.R
import com.alletec.livenotifications.viewbuilder.tickets.TicketsModel
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.common.android.ui.UiUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Takes its Context and team-color helper from the wrapped ScoreBinding, and hands the live score
 * section to that binding.
 */
class TicketsBinding(val binding: ScoreBinding): NotificationViewBuilder {
    val cont = binding.cont
    val helper = binding.helper
    /**
     * Pixel size of 50dp. Background bitmaps use it as 2x by 1x bounds, twice as wide as tall.
     */
    val fiftyDP = UiUtils.dpToPixels(50)
    /**
     * These three formatters split the game start into weekday name, medium date and short time
     * for text1 to text3, all in the default locale.
     */
    private val formatOne = SimpleDateFormat("EEEE")
    private val formatTwo = DateFormat.getDateInstance(DateFormat.MEDIUM)
    private val formatThree = DateFormat.getTimeInstance(DateFormat.SHORT)

    companion object {
        // The tickets request is started once and shared by every binding.
        private var mtickets: Deferred<TicketsModel?>? = null
        // Returns the stored Deferred if one exists. Otherwise it starts the request in
        // GlobalScope and stores it. From then on, every caller awaits the same result, including
        // a null one.
        fun getTickets(c: Context): Deferred<TicketsModel?> {
            mtickets?.also {
                return it
            }
            return GlobalScope.async {
                val ticket = YinzThirdPartyIntegrationManager.getAccessTicket()
                // The Accept header is always sent, and the ticket header is added only when the
                // access ticket is non-blank.
                val headers = if (ticket.isNullOrBlank()) {
                    hashMapOf("Accept" to "application/json")
                } else {
                    hashMapOf("X-BelraVel-Ticket" to ticket, "Accept" to "application/json")
                }
                val baseURL = c.getString(R.string.signon_server_url)
                val url = "$baseURL/ticketing/seats/current"
                val req = ConnectionFactory.getConnection(
                    url,
                    ConnectionFactory.RequestMethod.GET,
                    null,
                    headers,
                    null,
                    true,
                    true,
                    true,
                    30000,
                    30000
                )
                // An unsuccessful response yields null, which every caller here treats as having
                // no tickets.
                if (!req.successfulResponse()) {
                    null
                } else {
                    val gson = Gson()
                    // The body bytes are turned into a String with the platform default charset
                    // and parsed straight into TicketsModel.
                    gson.fromJson(String(req.data), TicketsModel::class.java)
                }
            }.also {
                mtickets = it
            }
        }
    }

    /**
     * Picks the first event whose eventId appears in the activity's ticketing IDs, or null when no
     * event matches or the list is empty.
     */
    fun TicketsModel.getOurEvent(act: LiveActivity): TicketsModel.Event? {
        return this.events.firstOrNull { e ->
            act.ticketingEventIDs.contains(e.eventId)
        }
    }

    /**
     * Returns true only for PRE or LIVE games whose shared ticket data contains a matching event.
     * A null content state returns false before any network wait.
     */
    suspend fun shouldUseTickets(act: LiveActivity): Boolean {
        if (!arrayOf(GameState.PRE, GameState.LIVE).contains(act.contentState?.gameState)) return false
        val tickets = getTickets(cont).await()
        // The elvis operator covers both a null response and a missing event.
        tickets?.getOurEvent(act) ?: return false
        return true
    }

    /**
     * Reuses the full expanded layout and then hides the ticket list. It also repaints the left
     * background with the left-slash shape in the left team's color, falling back to that team's
     * tricode primary color.
     */
    override suspend fun buildCollapsedView(act: LiveActivity): RemoteViews {
        val views = buildExpandedView(act)
        views.setViewVisibility(R.id.tickets_container, View.GONE)
        val imageView = BindingUtil.makeColoredImage(
            cont,
            R.drawable.live_activities_slash_left_rounded,
            (if (act.homeTeamOnLeft) act.homeTeamColorInt else act.awayTeamColorInt)
                ?: helper.getPrimaryColorForTricode(if (act.homeTeamOnLeft) act.homeTeamTricode else act.awayTeamTricode),
            Size(fiftyDP * 2, fiftyDP)
        )
        views.setImageViewBitmap(R.id.left_team_background, imageView)
        return views
    }

    override suspend fun buildExpandedView(act: LiveActivity): RemoteViews {
        // Only LIVE gets the live layout. PRE, any other state, or a null state all get the
        // pre-game layout.
        return if (act.contentState?.gameState == GameState.LIVE) bindLiveGame(act) else bindPreGame(act)
    }

    private suspend fun bindLiveGame(act: LiveActivity): RemoteViews {
        val views = RemoteViews(cont.packageName, R.layout.live_activities_notification_ticket_live)
        // The score section from ScoreBinding is trimmed of the extra buttons, possession
        // indicators and small text before being added.
        val payLoad = binding.buildExpandedScores(act)

        BindingUtil.hideViews(
            payLoad,
            R.id.additonal_buttons_frame,
            R.id.left_team_possesion_indicator,
            R.id.right_team_possesion_indicator,
            R.id.light_small_text
        )
        views.addView(R.id.score_section, payLoad)
        val tickets = getTickets(cont).await()
        // Without ticket data, the view keeps its score section but has no ticket list.
        tickets ?: return views
        setTicketsListData(views, tickets.getOurEvent(act), act)
        return views
    }

    private suspend fun bindPreGame(act: LiveActivity): RemoteViews {
        val views = RemoteViews(cont.packageName, R.layout.live_activities_notification_ticket)
        val tickets = getTickets(cont).await()
        // This returns before any team art, date or click link is set, so a failed request leaves
        // the pre-game layout unfilled.
        tickets ?: return views
        val ourEvent: TicketsModel.Event? = tickets.getOurEvent(act)
        val bounds = Size(fiftyDP * 2, fiftyDP)
        val imageView = BindingUtil.makeColoredImage(
            cont,
            R.drawable.live_activities_slash_top_rounded,
            (if (act.homeTeamOnLeft) act.homeTeamColorInt else act.awayTeamColorInt)
                ?: helper.getPrimaryColorForTricode(if (act.homeTeamOnLeft) act.homeTeamTricode else act.awayTeamTricode),
            bounds
        )
        views.setImageViewBitmap(R.id.left_team_background, imageView)
        // The right side uses the opposite team's color and the other slash shape, in the same
        // bounds as the left.
        val imageView2 = BindingUtil.makeColoredImage(
            cont,
            R.drawable.live_activities_left_slash,
            (if (act.homeTeamOnLeft) act.awayTeamColorInt else act.homeTeamColorInt)
                ?: helper.getPrimaryColorForTricode(if (act.homeTeamOnLeft) act.awayTeamTricode else act.homeTeamTricode),
            bounds
        )
        views.setImageViewBitmap(R.id.right_team_background, imageView2)

        BindingUtil.setBitmapUrl(views, cont, R.id.left_team_foreground, if (act.homeTeamOnLeft) act.homeTeamImageURL else act.awayTeamImageURL)
        BindingUtil.setBitmapUrl(views, cont, R.id.right_team_foreground, if (act.homeTeamOnLeft) act.awayTeamImageURL else act.homeTeamImageURL)

        // The three date texts are set only when the content state carries a start date.
        act.contentState?.startTimeDate?.also {dt ->
            views.setTextViewText(R.id.text1, formatOne.format(dt))
            views.setTextViewText(R.id.text2, formatTwo.format(dt))
            views.setTextViewText(R.id.text3, formatThree.format(dt))
        }

        BindingUtil.setImageUri(views, cont, R.id.sponsor, act.ticketingSponsorImageURL, act.ticketingSponsorDarkModeImageURL)
        setTicketsListData(views, ourEvent, act)
        // The whole notification opens the ticketing deeplink.
        BindingUtil.setClickLink(views, cont, R.id.live_activities_notification_small, act.ticketingDeeplink)
        return views
    }

    private fun setTicketsListData(
        views: RemoteViews,
        tickets: TicketsModel.Event?,
        act: LiveActivity
    ) {
        // A missing event hides the whole container instead of showing an empty list.
        tickets ?: return views.setViewVisibility(R.id.tickets_container, View.GONE)
        // The row color follows homeGame, not on-screen placement. A home game uses the home
        // team's color whichever side it sits on.
        val color = (if (act.homeGame) act.homeTeamColorInt else act.awayTeamColorInt)
            ?: helper.getPrimaryColorForTricode(if (act.homeGame) act.homeTeamTricode else act.awayTeamTricode)
        // For example, 5 tickets give two rows plus an overflow row reading 3 more. Exactly 3
        // tickets are all shown.
        if (tickets.tickets.size > 3) {
            // Show the first two tickets and a "more" row for the rest
            makeTicket(views, color, tickets.tickets[0])
            makeTicket(views, color, tickets.tickets[1])
            val overflow =
                RemoteViews(cont.packageName, R.layout.live_activities_notification_ticket_overflow)
            overflow.setTextViewText(
                R.id.overflow,
                cont.getString(R.string.live_activities_more_tickets_template, tickets.tickets.size - 2)
            )
            views.addView(R.id.tickets_list, overflow)
        } else {
            for (ticket in tickets.tickets) {
                makeTicket(views, color, ticket)
            }
        }
    }

    /**
     * Adds one seat row to tickets_list. The i parameter is the color int, used for three
     * identical 28x14 dp rounded boxes behind section, row and seat.
     */
    private fun makeTicket(views: RemoteViews, i: Int, ticket: TicketsModel.Event.Ticket) {
        val v = RemoteViews(cont.packageName, R.layout.live_activities_notification_ticket_details)
        val fourteenDP = UiUtils.dpToPixels(14)
        val size = Size(fourteenDP * 2, fourteenDP)
        val foregroundImage = BindingUtil.makeColoredImage(cont, R.drawable.live_activities_rounded_box, i, size)
        v.setImageViewBitmap(R.id.section_background, foregroundImage)
        v.setTextViewText(R.id.section, ticket.section)
        val rowImage = BindingUtil.makeColoredImage(cont, R.drawable.live_activities_rounded_box, i, size)
        v.setImageViewBitmap(R.id.row_background, rowImage)
        v.setTextViewText(R.id.row, ticket.row)
        val seatImage = BindingUtil.makeColoredImage(cont, R.drawable.live_activities_rounded_box, i, size)
        v.setImageViewBitmap(R.id.seat_background, seatImage)
        v.setTextViewText(R.id.seat, ticket.seat)
        views.addView(R.id.tickets_list, v)
    }


    /**
     * Reports support for every activity. This check does not consult shouldUseTickets.
     */
    override fun isSupported(act: LiveActivity): Boolean = true
}
