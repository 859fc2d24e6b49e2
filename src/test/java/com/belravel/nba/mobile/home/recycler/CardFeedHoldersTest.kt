/*
 * Builds holders on inflated layouts under a themed activity context and binds Card objects whose
 * data comes from DataConverter. convert is used for XML nodes and flattenResponse for Gson-parsed
 * JSON. Tests then assert text, visibility and the intent a click starts. Several tests bind one
 * holder twice, the second time with empty or button-less data, to check that a recycled holder
 * clears what the first bind drew. Only the draft test starts a local HTTP server and points
 * Config at it; the rest parse inline XML or JSON.
 */
package com.belravel.nba.mobile.home.recycler

import android.app.Activity
import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.belravel.common.android.activity.YinzActivity
import com.belravel.common.android.xml.NodeFactory
import com.belravel.nba.mobile.analytics.cardsredesign.RedesignAnalyticsManager
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.cards.DataConverter
import com.belravel.nba.mobile.home.cards.SourceLoader
import com.belravel.nba.mobile.home.recycler.draftViewHolders.CardDraftD34ViewHolder
import com.belravel.nba.mobile.util.config.Config
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import server.ConfigModule
import com.belravel.nba.mobile.calendar.events.EventDetailActivity
import com.belravel.common.android.loading.autoupdate.AutoupdateManager
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLeaderboardUserG37
import com.belravel.nba.mobile.home.recycler.customviewholders.CardAutoRefreshToggleG59ViewHolder
import com.belravel.nba.mobile.home.recycler.eventcalendarviewholders.CardEventCalendarD33ViewHolder
import com.belravel.nba.mobile.home.recycler.eventviewholders.EventH3ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLoyaltyH18ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLoyaltyH48ViewHolder
import com.belravel.nba.mobile.newloyalty.model.achievement.LoyaltyProgramAchievements
import com.belravel.nba.mobile.home.recycler.rosterviewholders.CardRosterF2ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.CardScheduleListF9ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.CardScheduleG36ViewHolder
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.recycler.scoresviewholders.ScheduleD14SViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD1ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardCoachF42ViewHolder
import com.belravel.nba.mobile.roster.coaches.CoachActivity
import com.belravel.nba.mobile.picks.model.leaderboard.LeaderboardResponse
import com.belravel.nba.mobile.rewards.PromotionsRewardActivity
import com.belravel.nba.mobile.statistics.player.PlayerActivity
import com.belravel.nba.rockets.R
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig

/**
 * Holders of the schedule, roster, draft and loyalty families bound to the items their feed answers turn
 * into (DataConverter, as SourceLoader hands them on), read back, and tapped.
 */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class CardFeedHoldersTest {

    /**
     * A real activity, taken through its lifecycle, is the base context. Activities started by
     * clicks therefore land on its shadow, where nextStartedActivity reads them back, and stays
     * null when nothing was started.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val context = ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light)
    private val parent = FrameLayout(context)
    /**
     * One converter serves every test; each call takes the feed node or response together with the
     * ContentType it is to be read as.
     */
    private val converter = DataConverter()

    @Before
    fun setUp() {
        BaseViewHolder.init(RedesignAnalyticsManager)
        // the app sets Picasso's instance at start (OkConnectionFactory); the logos load through it
        try {
            Picasso.setSingletonInstance(Picasso.Builder(activity.application).build())
        } catch (e: IllegalStateException) {
            // set by an earlier test
        }
    }

    private fun inflate(layout: Int): View = LayoutInflater.from(context).inflate(layout, parent, false)

    /**
     * The ContentType's string form becomes the XML attribute, and the items list becomes the
     * card's data as given, so an empty list exercises the no-data case.
     */
    private fun card(contentType: ContentType, items: List<Any>): Card =
        Card(NodeFactory.nodeFromString("<Card CardType=\"Single\" ContentType=\"$contentType\"><ID>c</ID><AnalyticsId>A</AnalyticsId></Card>"))
            .apply { setData(items) }

    private fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    @Test
    fun scheduleFamilyDrawsTheGameOfItsFeed() {
        // Our team is Houston and the game is Away, with HomeScore 101 and AwayScore 99, so Dallas
        // is the home side and won.
        val feed = NodeFactory.nodeFromString("<Games><Game><ID>g1</ID><State>Final</State><HomeAway>Away</HomeAway>"
                + "<Team><TriCode>HOU</TriCode><Name>Houston</Name></Team><Opponent><TriCode>DAL</TriCode><Name>Dallas</Name></Opponent>"
                + "<HomeScore>101</HomeScore><AwayScore>99</AwayScore></Game></Games>")
        val view = inflate(R.layout.card_schedule_d1)
        ScheduleD1ViewHolder(view).bind(card(ContentType.GameSchedule, converter.convert(feed, ContentType.GameSchedule)))
        // an away game puts the opponent in the home slot
        assertEquals("Dallas", view.text(R.id.card_schedule_new_home_team_name))
        assertEquals("Houston", view.text(R.id.card_schedule_new_away_team_name))
        // Scores follow the slots: the home slot shows HomeScore 101 beside Dallas, the away slot
        // 99 beside Houston.
        assertEquals("101", view.text(R.id.card_schedule_new_home_team_score))
        assertEquals("99", view.text(R.id.card_schedule_new_away_team_score))
        // A Final state hides the pregame container.
        assertEquals(View.GONE, view.findViewById<View>(R.id.card_schedule_new_pregame_state_container).visibility)

        // the schedule list gives the game one row, the result from our side
        val list = inflate(R.layout.card_schedule_list_f9)
        val holder = CardScheduleListF9ViewHolder(list, null)
        // The same feed is converted again as ScheduleList, not GameSchedule, because this holder
        // reads rows of that type.
        holder.bind(card(ContentType.ScheduleList, converter.convert(feed, ContentType.ScheduleList)))
        val row = list.findViewById<android.view.ViewGroup>(R.id.card_schedule_list_container).getChildAt(0)
        // An away game is written as "at" before the opponent. The result puts our score first:
        // Houston, away, scored 99 to 101, a loss, so "L 99-101".
        assertEquals("at Dallas", row.text(R.id.card_schedule_list_row_opponent))
        assertEquals("L 99-101", row.text(R.id.card_schedule_list_row_result))

        // a final game of the scores feed shows its score line
        val scores = NodeFactory.nodeFromString("<Games><Game ID=\"s1\"><State>F</State><Timestamp>2026-12-20T18:00:00Z</Timestamp>"
                + "<HomeTeam Name=\"Houston\" TriCode=\"HOU\" Score=\"101\"/><AwayTeam Name=\"Dallas\" TriCode=\"DAL\" Score=\"99\"/></Game></Games>")
        val scoresView = inflate(R.layout.card_schedule_d14)
        ScheduleD14SViewHolder(scoresView).bind(card(ContentType.GameScores, converter.convert(scores, ContentType.GameScores)))
        // The line reads HomeTeam's Score attribute, then AwayTeam's: 101 - 99.
        assertEquals("101 - 99", scoresView.text(R.id.card_schedule_new_score_line_text))
    }

    @Test
    fun scoresCardWithoutButtonsOpensNoLinkOfThePreviousGame() {
        // Builds the same final game each time, with an optional Buttons block spliced inside
        // Game.
        fun game(buttons: String) = card(ContentType.GameScores, converter.convert(NodeFactory.nodeFromString("<Games><Game ID=\"s1\"><State>F</State><Timestamp>2026-12-20T18:00:00Z</Timestamp>"
                + "<HomeTeam Name=\"Houston\" TriCode=\"HOU\" Score=\"101\"/><AwayTeam Name=\"Dallas\" TriCode=\"DAL\" Score=\"99\"/>$buttons</Game></Games>"), ContentType.GameScores))
        val view = inflate(R.layout.card_schedule_d14)
        val holder = ScheduleD14SViewHolder(view)
        // The first bind gives the holder a Tickets button with a URL, so a link kept from it
        // would be noticed later.
        holder.bind(game("<Buttons><Button><Title>Tickets</Title><URL>https://example.com/s1</URL></Button></Buttons>"))
        // the holder, recycled for a game without buttons, opens nothing from its button bar
        holder.bind(game(""))
        view.findViewById<View>(R.id.card_schedule_new_button_container).performClick()
        // Any intent recorded here would have come from the first game's link, since nothing else
        // was clicked.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun gameButtonsCardWithoutButtonsKeepsNoneOfThePreviousGame() {
        // GameBox cards are built straight from BoxScoreData rather than through the converter,
        // and their buttons sit under HeadlineButtons.
        fun game(buttons: String) = card(ContentType.GameBox, listOf(BoxScoreData(NodeFactory.nodeFromString("<Boxscore><Id>g1</Id>$buttons</Boxscore>"))))
        val view = inflate(R.layout.card_schedule_g36)
        val holder = CardScheduleG36ViewHolder(view)
        holder.bind(game("<HeadlineButtons><Button><Title>Tickets</Title><URL>https://example.com/g1</URL></Button></HeadlineButtons>"))
        assertEquals("Tickets", view.text(R.id.button_one))
        // the holder, recycled for a game without buttons, shows and opens nothing of the previous game
        holder.bind(game(""))
        // The label must be cleared to empty, not left reading Tickets from the first bind.
        assertEquals("", view.text(R.id.button_one))
        view.findViewById<View>(R.id.button_one).performClick()
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun draftCardShowsThePickOnTheClockOfItsFeed() = runBlocking {
        // the draft's answer comes from the stand-in's feed, through the card's source loader
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Port 0 lets the system pick a free port. ConfigModule serves the data directory, and
        // setBaseUrls points the content and card URLs at this server, so the loader's fetch
        // reaches it.
        ConfigModule.register(server, File("stubs/server/data"))
        server.start()
        // finally stops the server even when an assertion fails, so no listener stays bound after
        // the test.
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            Config.setBaseUrls("$base/content", "$base/cards")
            // The whole test runs in runBlocking so the loader can be called directly from its
            // body.
            val items = SourceLoader(converter).fetchDataFromNetwork("/Draft/Results", ContentType.Draft, context)
            val view = inflate(R.layout.card_draft_d34)
            CardDraftD34ViewHolder(view).bind(card(ContentType.Draft, items))
            // These expected strings come from the Draft/Results data the server serves; changing
            // that data means updating them.
            assertEquals("Draft 2026", view.text(R.id.card_draft_title))
            // the clock runs, so it shows; the pick on the clock has no player yet, so its team shows
            assertEquals("4:32", view.text(R.id.card_draft_clock))
            assertEquals("R1 #2", view.text(R.id.card_draft_pick_number))
            assertEquals("Houston", view.text(R.id.card_draft_player_name))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun rosterFamilyDrawsThePlayerAndOpensHisPage() {
        val feed = NodeFactory.nodeFromString("<Roster><Group><PlayerStats ID=\"13\"><Name>Sam Guard</Name><Number>13</Number>"
                + "<Position>G</Position><Height>6-5</Height><Weight>220</Weight></PlayerStats></Group></Roster>")
        val view = inflate(R.layout.card_roster_f2)
        val holder = CardRosterF2ViewHolder(view)
        holder.bind(card(ContentType.Roster, converter.convert(feed, ContentType.Roster)))
        val row = holder.container.getChildAt(0)
        assertEquals("Sam Guard", row.text(R.id.card_roster_player_name))
        // The info line joins "#" + Number, Height and Weight with bullet separators; Position G
        // does not appear in it.
        assertEquals("#13 • 6-5 • 220", row.text(R.id.card_roster_player_info))

        row.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, opened.component!!.className)
        // The path is built from the PlayerStats ID attribute: ID 13 gives /Player/13.
        assertEquals("/Player/13", opened.getStringExtra(YinzActivity.EXTRA_PATH))
    }

    @Test
    fun gridCardReboundKeepsTheHoldersOfItsItemsOnly() {
        val feed = NodeFactory.nodeFromString("<Roster><Group><PlayerStats ID=\"13\"><Name>Sam Guard</Name></PlayerStats>"
                + "<PlayerStats ID=\"7\"><Name>Bo Center</Name></PlayerStats></Group></Roster>")
        // CardType Grid, not Single, is what sends this card to the grid holder's cell layout.
        val grid = Card(NodeFactory.nodeFromString("<Card CardType=\"Grid\" ContentType=\"Roster\"><ID>g</ID><AnalyticsId>A</AnalyticsId></Card>"))
            .apply { setData(converter.convert(feed, ContentType.Roster)) }
        val holder = CardGridViewHolder(inflate(R.layout.card_new_grid), null, null)
        // recycled and bound again while scrolling, the grid keeps one cell holder an item
        repeat(3) { holder.bind(grid) }
        // mGridItems is private and read by reflection; renaming that field makes getDeclaredField
        // throw NoSuchFieldException here.
        val cells = CardGridViewHolder::class.java.getDeclaredField("mGridItems").apply { isAccessible = true }.get(holder) as List<*>
        // The feed has two players, so three binds must still leave exactly two cells; cells
        // appended on every bind would give six.
        assertEquals(2, cells.size)
    }

    @Test
    fun rosterCardWithoutAPlayerKeepsNoneOfThePreviousCard() {
        val feed = NodeFactory.nodeFromString("<Roster><Group><PlayerStats ID=\"13\"><Name>Sam Guard</Name></PlayerStats></Group></Roster>")
        val holder = CardRosterF2ViewHolder(inflate(R.layout.card_roster_f2))
        holder.bind(card(ContentType.Roster, converter.convert(feed, ContentType.Roster)))
        // the holder, recycled for a card without a player, shows no player to open
        holder.bind(card(ContentType.Roster, emptyList()))
        // Zero children means the Sam Guard row from the first bind was removed, not merely left
        // in place.
        assertEquals(0, holder.container.childCount)
    }

    @Test
    fun loyaltyFamilyDrawsLeaderboardUsersAndOpensTheReward() {
        val leaderboard = Gson().fromJson("{\"entries\":[{\"userId\":\"u7\",\"rank\":3,\"name\":\"Pat Fan\",\"score\":1250}]}", LeaderboardResponse::class.java)
        val userView = inflate(R.layout.card_leaderboard_user_g37)
        // flattenResponse takes the Gson-built LeaderboardResponse, whereas the XML feeds go
        // through convert.
        CardLeaderboardUserG37(userView, null).bind(card(ContentType.Leaderboard, converter.flattenResponse(leaderboard, ContentType.Leaderboard)))
        assertEquals("Pat Fan", userView.text(R.id.card_user_name))
        assertEquals("3", userView.text(R.id.card_user_rank))
        // Rank 3 shows plain, while score 1250 shows with a thousands separator as "1,250".
        assertEquals("1,250", userView.text(R.id.card_user_score))

        val rewards = NodeFactory.nodeFromString("<Rewards><Reward ID=\"r9\"><PromotionUUID>p-1</PromotionUUID><Name>Signed Ball</Name><ImageURL>file:///ball.png</ImageURL></Reward></Rewards>")
        val rewardView = inflate(R.layout.card_loyalty_h18)
        CardLoyaltyH18ViewHolder(rewardView).bind(card(ContentType.PromotionReward, converter.convert(rewards, ContentType.PromotionReward)))
        assertEquals("Signed Ball", rewardView.text(R.id.card_promotion_label))
        rewardView.findViewById<View>(R.id.card_promotion_thumbnail).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PromotionsRewardActivity::class.java.name, opened.component!!.className)
        // The extra carries the reward's ID attribute, r9, not its PromotionUUID.
        assertEquals("r9", opened.getStringExtra(PromotionsRewardActivity.REWARD_ID))
    }

    @Test
    fun achievementsCardWithoutBadgesKeepsNoneOfThePreviousCard() {
        // One group holding one achievement, so the first bind should draw exactly one badge.
        val earned = Gson().fromJson("{\"groups\":[{\"uuid\":\"g1\",\"counts\":{\"uniqueAchievements\":1,\"uniqueCompletions\":1},"
                + "\"achievements\":[{\"name\":\"First Game\",\"link\":\"yc://feature/HOME\"}]}]}", LoyaltyProgramAchievements::class.java)
        // Only this first card carries the collapsable flag; the second card has none, so its
        // collapse icon is expected hidden.
        val collapsable = Card(NodeFactory.nodeFromString("<Card CardType=\"Single\" ContentType=\"LoyaltyAchievementsGroups\"><ID>c</ID><AnalyticsId>A</AnalyticsId>"
                + "<AdditionalCardData><Data Key=\"collapsable\">true</Data></AdditionalCardData></Card>"))
            .apply { setData(converter.flattenResponse(earned, ContentType.LoyaltyAchievementsGroups)) }
        val view = inflate(R.layout.card_loyalty_h48)
        // The holder takes a real CardsRecyclerViewAdapter that has no cards set.
        val holder = CardLoyaltyH48ViewHolder(view, null, CardsRecyclerViewAdapter(activity, activity, "cards", "", null, null, null, null, null))
        holder.bind(collapsable)
        assertEquals(1, view.findViewById<android.view.ViewGroup>(R.id.achievement_grid).childCount)
        // the holder, recycled for a plain card whose group has no achievements, shows no badge or toggle of the previous card
        holder.bind(card(ContentType.LoyaltyAchievementsGroups, converter.flattenResponse(LoyaltyProgramAchievements(), ContentType.LoyaltyAchievementsGroups)))
        assertEquals(0, view.findViewById<android.view.ViewGroup>(R.id.achievement_grid).childCount)
        assertEquals(View.GONE, view.findViewById<View>(R.id.achievement_collapse_icon).visibility)
    }

    @Test
    fun coachesCardDrawsTheHeadCoachAndOpensHisPage() {
        // Emphasis true marks the head coach; with no other coach in the feed, the container for
        // the rest is expected hidden.
        val feed = NodeFactory.nodeFromString("<Coaches><Coach ID=\"c1\"><Name>Pat Coach</Name><Title>Head Coach</Title><Emphasis>true</Emphasis></Coach></Coaches>")
        val view = inflate(R.layout.card_coach_detail_f42)
        CardCoachF42ViewHolder(view, null).bind(card(ContentType.Coaches, converter.convert(feed, ContentType.Coaches)))
        assertEquals("Pat Coach", view.text(R.id.card_head_coach_detail_name))
        assertEquals(View.GONE, view.findViewById<View>(R.id.card_coach_detail_coach_container).visibility)

        // the card view takes its click listener when it is attached to a window
        activity.setContentView(view)
        view.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(CoachActivity::class.java.name, opened.component!!.className)
        // The coach travels in the intent as a Serializable Coach whose id is the feed's ID
        // attribute.
        assertEquals("c1", (opened.getSerializableExtra(CoachActivity.EXTRA_COACH_DATA) as com.belravel.nba.mobile.roster.coaches.Coach).id)
    }

    @Test
    fun eventsFamilyDrawsTheEventAndOpensItsPage() {
        val feed = NodeFactory.nodeFromString("<Events><Event><ID>e5</ID><Title>Fan Fest</Title><Date>2026-12-20T18:00:00Z</Date>"
                + "<DateFormatted>Dec 20</DateFormatted></Event></Events>")
        val view = inflate(R.layout.card_event_h3)
        EventH3ViewHolder(view, null).bind(card(ContentType.Events, converter.convert(feed, ContentType.Events)))
        assertEquals("Fan Fest", view.text(R.id.card_event_title))

        // the card view takes its click listener when it is attached to a window
        activity.setContentView(view)
        view.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        // Comparing with createIntent's component keeps the check tied to whatever activity that
        // factory targets.
        assertEquals(EventDetailActivity.createIntent(activity).component, opened.component)
        // The id comes from the Event's ID element, e5.
        assertEquals("e5", opened.getStringExtra(YinzActivity.EXTRA_ID))

        // the calendar card puts the event under its day
        val calendar = inflate(R.layout.card_event_calendar_d33)
        // The same feed is converted as EventCalendar for the calendar holder, which groups events
        // by day.
        CardEventCalendarD33ViewHolder(calendar, null, null).bind(card(ContentType.EventCalendar, converter.convert(feed, ContentType.EventCalendar)))
        val days = calendar.findViewById<android.view.ViewGroup>(R.id.card_event_calendar_container)
        // The container holds the day header first, a TextView filled from DateFormatted, then the
        // event row beneath it.
        assertEquals("Dec 20", (days.getChildAt(0) as android.widget.TextView).text.toString())
        assertEquals("Fan Fest", days.getChildAt(1).text(R.id.card_event_calendar_event_title))
    }

    @Test
    fun autoRefreshCardTurnsTheListsRefreshOffAndOn() {
        val view = inflate(R.layout.card_push_toggle_g55)
        // Unlike the other toggle test, each card here gets a freshly inflated view, so the second
        // switch's state can only come from the kept choice.
        CardAutoRefreshToggleG59ViewHolder(view).bind(card(ContentType.AutoRefreshToggle, emptyList()))
        val toggle = view.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.card_push_tag_toggle)
        toggle.isChecked = false
        // Turning the switch off sets the process-wide period to 0 straight away.
        assertEquals(0L, AutoupdateManager.AUTOUPDATE_PERIOD)
        // a new card reads the kept choice back
        val again = inflate(R.layout.card_push_toggle_g55)
        CardAutoRefreshToggleG59ViewHolder(again).bind(card(ContentType.AutoRefreshToggle, emptyList()))
        assertEquals(false, again.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.card_push_tag_toggle).isChecked)
        toggle.isChecked = true
        // Switching the first view back on restores 30000 ms, so the test ends with the period on.
        assertEquals(30000L, AutoupdateManager.AUTOUPDATE_PERIOD)
    }
}
