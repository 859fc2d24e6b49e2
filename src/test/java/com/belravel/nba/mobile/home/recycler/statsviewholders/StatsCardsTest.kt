/*
 * Builds stats cards from inline XML feeds and checks what they show. Each feed is converted by
 * DataConverter, set as a Card's data and bound to the holder under test. F22 draws plain views,
 * which texts() reads by walking the TextViews. F21 and F70 compose their content, so shownTexts
 * attaches the holder to an activity, idles the main looper and reads the semantics tree. The
 * standings holder is bound first with no data, to see it ask the RecyclerViewDataLoader for its
 * default path, and then with a team. SortStat ordering is checked directly.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.belravel.common.android.util.tablet.SortStat
import com.belravel.common.android.xml.NodeFactory
import com.belravel.nba.mobile.analytics.cardsredesign.RedesignAnalyticsManager
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.cards.DataConverter
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.data.PlayerGameStats
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.mobile.home.recycler.standingsviewholders.StandingsViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.f21.CardPlayStatsF21ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.f70.CardTeamStatsLeaderF70ViewHolder
import com.belravel.nba.mobile.statistics.team.data.TeamData
import com.belravel.nba.rockets.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig

/**
 * The stats cards fed from their feeds: F22 (a game's players' stats by team), F21 and F70 (league
 * leaders), built as BaseCardsInit registers them, and the sorting rule of their stat cells.
 */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class StatsCardsTest {

    /**
     * One themed context and parent serve every inflation; inflation passes attachToRoot as false,
     * so the parent only supplies layout params.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
    private val parent = FrameLayout(context)

    @Before
    fun setUp() {
        // Runs before each test, so BaseViewHolder has its analytics manager before any holder is
        // built.
        BaseViewHolder.init(RedesignAnalyticsManager)
    }

    /**
     * Builds one Player element with one Stat per value, in column order. For example, the values
     * 30, 21 and - give MIN 30, PTS 21 and FG% -.
     */
    private fun player(id: String, name: String, number: String, position: String, vararg stats: String) =
        "<Player ID=\"$id\"><Name>$name</Name><Number>$number</Number><PositionLong>$position</PositionLong>" +
                "<Stats><Group>${stats.joinToString("") { "<Stat Value=\"$it\"/>" }}</Group></Stats></Player>"

    /**
     * The home team, Rockets, has one Starters section with the columns MIN, PTS and FG% and three
     * players; the away team has no sections. SelectedTeam H picks the home team. The dash and the
     * percentages feed the sorting test.
     */
    private val gameStatsFeed = "<GameStats GameID=\"0042\"><SelectedTeam>H</SelectedTeam><UnavailableText>No stats yet</UnavailableText>" +
            "<HomeTeam Name=\"Rockets\"><Section Heading=\"Starters\"><Group><Stat Value=\"MIN\"/><Stat Value=\"PTS\"/><Stat Value=\"FG%\"/></Group>" +
            player("13", "Sam Guard", "13", "Guard", "34", "9", "45.5%") +
            player("7", "Lee Forward", "7", "Forward", "30", "21", "-") +
            player("2", "Kim Center", "2", "Center", "28", "10", "60%") +
            "</Section></HomeTeam><AwayTeam Name=\"Visitors\"/></GameStats>"

    /**
     * Wraps the items in a Card with the given content and card type. extra is spliced inside the
     * Card element; the tests use it for AdditionalCardData.
     */
    private fun card(contentType: String, items: List<Any>, cardType: String = "Single", extra: String = ""): Card =
        Card(NodeFactory.nodeFromString("<Card CardType=\"$cardType\" ContentType=\"$contentType\"><ID>c</ID><AnalyticsId>A</AnalyticsId>$extra</Card>"))
            .apply { setData(items) }

    /**
     * Lists the text of every TextView under the view, depth first and in child order. Visibility
     * is not checked, so hidden views count too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun playerStatsCardListsTheSelectedTeamsPlayersAndTogglesToTheOtherTeam() {
        // The same feed is converted again in the sorting test, where item 0 is read as a
        // PlayerGameStats.
        val items = DataConverter().convert(NodeFactory.nodeFromString(gameStatsFeed), ContentType.GameStats)
        // Handed to the holder through a dynamic proxy of ViewHolderCacheProvider.
        // getF22teamSelectionCache returns this map, so the test can read what the holder stores;
        // any other method gets a new empty map.
        val toggles = HashMap<Int, Int>()
        val cache = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ViewHolderCacheProvider::class.java)) { _, method, _ ->
            if (method.name == "getF22teamSelectionCache") toggles else HashMap<Int, Any>()
        } as ViewHolderCacheProvider
        val view = LayoutInflater.from(context).inflate(R.layout.card_stats_f22, parent, false)
        // Binding draws both team tables, but only the selected team's table is visible.
        CardStatsF22ViewHolder(view, null, cache).bind(card("GameStats", items))

        val home = view.findViewById<ViewGroup>(R.id.card_home_team_stats_container)
        val away = view.findViewById<ViewGroup>(R.id.card_away_team_stats_container)
        assertEquals(View.VISIBLE, home.visibility)
        assertEquals(View.GONE, away.visibility)
        assertEquals("Rockets", view.findViewById<TextView>(R.id.card_stats_f22_home_team_selector).text.toString())
        // One row per section: the player column, then the stat columns (a spacer column closes them).
        val row = home.getChildAt(0) as ViewGroup
        // Column 0 holds the section heading, then each player's name followed by "#number
        // position".
        assertEquals(listOf("Starters", "Sam Guard", "#13 Guard", "Lee Forward", "#7 Forward", "Kim Center", "#2 Center"), texts(row.getChildAt(0)))
        // Each stat column holds its heading and three values. The four trailing empty strings are
        // the spacer column's heading cell and three player cells.
        assertEquals(listOf("MIN", "34", "30", "28", "PTS", "9", "21", "10", "FG%", "45.5%", "-", "60%", "", "", "", ""), texts(row.getChildAt(1)))
        // The away team has no stats: its table holds the feed's text instead.
        assertEquals(listOf("No stats yet"), texts(away))

        // The click swaps the two tables' visibility and stores the choice in the toggles map
        // through the cache.
        view.findViewById<View>(R.id.card_stats_f22_away_team_selector).performClick()
        assertEquals(View.GONE, home.visibility)
        assertEquals(View.VISIBLE, away.visibility)
        // single() also checks that exactly one entry was stored, and its value maps back to
        // SelectedTeam.A.
        assertEquals(PlayerGameStats.SelectedTeam.A, PlayerGameStats.SelectedTeam.intToType(toggles.values.single()))
    }

    @Test
    fun sortingByAStatColumnOrdersItsPlayersByTheColumnsNumbers() {
        // Takes the home team's first section. Each entry of seasons is a player row, and it[0][n]
        // reads column n of the row's first group, so 1 is PTS and 2 is FG%.
        val section = (DataConverter().convert(NodeFactory.nodeFromString(gameStatsFeed), ContentType.GameStats)[0] as PlayerGameStats).homeTeam.gameStats[0]
        // Numbers order by value ("9" below "21", a string order would not), percentages too, and
        // a dash comes after any number.
        assertEquals(listOf("Lee Forward", "Kim Center", "Sam Guard"), section.seasons.sortedByDescending { it[0][1] }.map { it.name })
        // Descending PTS runs 21, 10, 9, giving Lee, Kim, Sam. Ascending FG% runs 45.5%, 60%, -,
        // giving Sam, Kim, Lee.
        assertEquals(listOf("Sam Guard", "Kim Center", "Lee Forward"), section.seasons.sortedBy { it[0][2] }.map { it.name })
        // A cell's Sort value orders it, not the text it shows; text orders alphabetically.
        val text = { value: String, sort: String -> SortStat(NodeFactory.nodeFromString("<Stat Value=\"$value\" Sort=\"$sort\"/>")) }
        assertTrue(text("Jan 3", "20250103") > text("Dec 30", "20241230"))
        assertTrue(text("b", "b") > text("A", "A"))
    }

    @Test
    fun leadersCardShowsTheLeadersUpToItsLimit() {
        // Three leaders in one Points section. Each ID is the length of the player's name (9, 11
        // and 10), so no two IDs are the same.
        val feed = "<Response><Section Title=\"Points\">" +
                listOf("Sam Guard" to "31.2", "Lee Forward" to "28.4", "Kim Center" to "25.0").joinToString("") { (name, value) ->
                    "<PlayerStats ID=\"${name.length}\"><FullName>$name</FullName><Number>1</Number><Position>G</Position><Heading>PPG</Heading>" +
                            "<Stats><Group><Stat Value=\"$value\"/></Group></Stats></PlayerStats>"
                } + "</Section></Response>"
        val items = DataConverter().convert(NodeFactory.nodeFromString(feed), ContentType.LeagueStatsLeaders)
        // A limit of 2 keeps only the first two leaders, so Kim Center is not shown.
        val limit = "<AdditionalCardData><Data Key=\"limit\">2</Data></AdditionalCardData>"

        // shownTexts drops number 1 and position G. The PPG heading appears once, with the first
        // leader.
        assertEquals(listOf("Sam Guard", "PPG", "31.2", "Lee Forward", "28.4"), shownTexts(card("LeagueStatsLeaders", items, extra = limit)))
        // Any card type but Single draws the first leader with the expanded row.
        assertEquals(listOf("Sam Guard", "PPG", "31.2", "Lee Forward", "28.4"), shownTexts(card("LeagueStatsLeaders", items, "Carousel", limit)))
    }

    @Test
    fun teamLeadersCardShowsEachTeamsStatValue() {
        // These team rows carry no ID, number or position.
        val feed = "<Response><Section Title=\"Points\">" +
                listOf("Houston Rockets" to "118.2", "Dallas Mavericks" to "112.5").joinToString("") { (name, value) ->
                    "<PlayerStats><FullName>$name</FullName><Heading>PPG</Heading><Stats><Group><Stat Value=\"$value\"/></Group></Stats></PlayerStats>"
                } + "</Section></Response>"
        val items = DataConverter().convert(NodeFactory.nodeFromString(feed), ContentType.LeagueStatsLeaders)

        // shownTexts drops any text equal to 1, so the list cannot show whether a matching 1
        // stands before the first team; the 2 before the second team survives the filter.
        assertEquals(listOf("Points", "Houston Rockets", "118.2", "2", "Dallas Mavericks", "112.5"),
            shownTexts(card("LeagueStatsLeaders", items), ::CardTeamStatsLeaderF70ViewHolder))
    }

    @Test
    fun standingsCardDrawsTheDivisionOrAsksForItsDefaultPath() {
        val team = TeamData(NodeFactory.nodeFromString("<Team ID=\"hou\"><Division Name=\"Southwest\">" +
                "<Team><TriCode>HOU</TriCode><City>Houston</City><Mascot>Rockets</Mascot><DivRecord>4-2</DivRecord><LeagueRecord>40-20</LeagueRecord><PCT>.667</PCT></Team>" +
                "<Team><TriCode>DAL</TriCode><Mascot>Mavericks</Mascot><LeagueRecord>30-30</LeagueRecord><PCT>.500</PCT></Team></Division></Team>"))
        val view = LayoutInflater.from(context).inflate(R.layout.card_standings_f14, parent, false)
        // Collects each card the holder asks the loader to fetch.
        val asked = mutableListOf<ShadowCard>()
        val holder = StandingsViewHolder(view, object : RecyclerViewDataLoader {
            override fun shouldAutoUpdate() = false
            override fun loadDataFor(card: ShadowCard, position: Int) {
                asked.add(card)
            }
        })
        holder.setAnalyticsMajor("HOME")
        // With no data, binding sets the card's path to /Stats/Team and asks the loader once for
        // that same card.
        val empty = card("TeamStats", emptyList())
        holder.bind(empty)
        assertEquals("/Stats/Team", empty.parameters.path)
        assertEquals(listOf<ShadowCard>(empty), asked)

        // The same holder is bound again, now with one TeamData holding a two-team division.
        holder.bind(card("TeamStats", listOf(team)))
        val standings = view.findViewById<ViewGroup>(R.id.card_standings_container)
        // One child for the single division; its children are the team rows, in feed order.
        assertEquals(1, standings.childCount)
        val rows = standings.getChildAt(0) as ViewGroup
        // take(5) keeps only the first five texts: city, mascot, division record, league record
        // and percentage. The row may hold more after them.
        assertEquals(listOf("Houston", "Rockets", "4-2 Div", "40-20", ".667"), texts(rows.getChildAt(0)).take(5))
        // Dallas has no DivRecord in the feed, and its row hides the division record view.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById<View>(R.id.team_div_record).visibility)
    }

    /** The names, headings and values the F21 (or given) card composes for the card (numbers and positions left out). */
    private fun shownTexts(card: Card, holderOf: (ViewGroup) -> BaseViewHolder = ::CardPlayStatsF21ViewHolder): List<String> {
        // Each call gets a new activity. The holder is bound, set as content and the main looper
        // idled, so the Compose content is composed before its tree is read.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val holder = holderOf(FrameLayout(activity))
        holder.bind(card)
        activity.setContentView(holder.itemView)
        shadowOf(Looper.getMainLooper()).idle()
        // Uses the unmerged tree, so every text node is visited on its own, parent before
        // children, in order.
        val root = (holder.itemView.findViewById<ComposeView>(R.id.card_compose_view).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        fun all(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { all(it) }
        // Drops the number 1 and position G that every leader feed here uses.
        return all(root).filter { it != "1" && it != "G" }
    }
}
