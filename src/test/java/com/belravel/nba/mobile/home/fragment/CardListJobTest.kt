package com.belravel.nba.mobile.home.fragment

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.belravel.common.android.activity.YinzActivity
import com.belravel.nba.mobile.home.CardsListActivity
import com.belravel.nba.mobile.home.data.TopCategoriesCardItem
import com.belravel.nba.mobile.home.recycler.BaseTopCategoriesViewHolder
import com.belravel.nba.mobile.home.recycler.CardsRecyclerViewAdapter
import com.belravel.nba.mobile.home.recycler.fragment.F6BTopCategoriesDialogFragment
import com.belravel.nba.mobile.start.Screens
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ConfigModule
import verticalVideo.VerticalVideoActivityImpl

/**
 * A card-list link opens CardListFragment on the feed the card server answers; each card loads its
 * own path when it is shown, trimmed to its preset's count (a custom carousel keeps every item),
 * and a tapped card resolves its link. A reload that comes back empty leaves the card as it was.
 * Sourceless (HTML, countdown) and source-fed (D2 schedule, F50-F52 stories) cards draw their data,
 * and an anchor link scrolls the list to a card. A card's selection editor keeps the fan's ticks when it
 * is recreated (a rotation) and saves them.
 */
@RunWith(RobolectricTestRunner::class)
class CardListJobTest {
    private lateinit var server: HttpServer
    private val data: File = Files.createTempDirectory("cardlist").toFile()

    private fun write(path: String, text: String) = File(data, path).apply { parentFile.mkdirs(); writeText(text) }

    @Before
    fun startStandIn() {
        write("feed/cards/Card/List.xml", """<CardsList><Cards>
            <Card CardType="Single" ContentType="ScheduleList"><ID>schedule</ID><Parameters><Path>/Schedule/Team</Path></Parameters>
              <Style><Presets><Preset>F9</Preset></Presets></Style></Card>
            <Card CardType="Single" ContentType="RosterList"><ID>roster</ID><Parameters><Path>/Roster/Team</Path></Parameters>
              <Style><Presets><Preset>F43</Preset></Presets></Style></Card>
            </Cards></CardsList>""")
        write("feed/content/Schedule/Team.xml", """<Games>
            <Game><ID>g1</ID><State>Final</State><HomeAway>Home</HomeAway><Team><Name>Houston</Name></Team>
              <Opponent><Name>Dallas</Name></Opponent><HomeScore>101</HomeScore><AwayScore>99</AwayScore>
              <CardData><ClickthroughURL>yc://feature/CARDS?path=/Card/Recap</ClickthroughURL></CardData></Game>
            <Game><ID>g2</ID><State>Final</State><HomeAway>Away</HomeAway><Team><Name>Houston</Name></Team>
              <Opponent><Name>Utah</Name></Opponent><HomeScore>90</HomeScore><AwayScore>95</AwayScore></Game></Games>""")
        write("feed/content/Roster/Team.xml", """<Roster><Group>
            <PlayerStats ID="1"><Name>Ann Guard</Name><Number>1</Number><Position>G</Position></PlayerStats>
            <PlayerStats ID="2"><Name>Bo Forward</Name><Number>2</Number><Position>F</Position></PlayerStats>
            <PlayerStats ID="3"><Name>Cy Center</Name><Number>3</Number><Position>C</Position></PlayerStats></Group></Roster>""")
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        ConfigModule.register(server, data)
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        Config.setBaseUrls("$base/content", "$base/cards")
    }

    @After
    fun stopStandIn() {
        server.stop(0)
        data.deleteRecursively()
    }

    @Test
    fun cardListShowsItsFeedAndATappedCardFollowsItsLink() {
        val app = RuntimeEnvironment.getApplication() as Application
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        YCUrlResolver.get().resolveUrl("yc://feature/CARDS?path=/Card/List", from)
        val list = Screens.launch(shadowOf(from).nextStartedActivity)
        assertEquals(CardsListActivity::class.java, list.javaClass)
        assertTrue(Screens.texts(list).toString(), Screens.idleUntil({ Screens.texts(list).containsAll(listOf("vs Dallas", "Cy Center")) }, 10000))
        val texts = Screens.texts(list)
        // the single schedule card keeps its first game only; the roster list, a custom carousel, every player
        assertTrue(texts.toString(), "at Utah" !in texts && texts.containsAll(listOf("W 101-99", "Ann Guard", "Bo Forward")))

        val fragment = (list as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.single() as CardListFragment
        val recycler = fragment.requireView().findViewById<RecyclerView>(R.id.card_activity_recycler_view)
        val adapter = recycler.adapter as CardsRecyclerViewAdapter
        val schedule = adapter.getCards()[0]
        val loaded = schedule.data

        // a reload whose answer is empty leaves the card's game in place
        File(data, "feed/content/Schedule/Team.xml").delete()
        fragment.loadDataFor(schedule, 0)
        Screens.settle(500)
        assertSame(loaded, schedule.data)

        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.ViewGroup>(R.id.card_schedule_list_container).getChildAt(0).performClick()
        val opened = shadowOf(app).nextStartedActivity ?: shadowOf(list).nextStartedActivity
        assertEquals(CardsListActivity::class.java.name, opened.component!!.className)
        assertEquals("/Card/Recap", opened.getStringExtra(YinzActivity.EXTRA_PATH))
    }

    @Test
    fun cardListDrawsHtmlCountdownScheduleAndStoryCardsAndScrollsToAnAnchor() {
        val epoch = System.currentTimeMillis() / 1000 + 2 * 86400 + 3600
        // a Date with a UTC offset, as the stand-in's feeds write it, 75 days and an hour ahead
        val offsetDate = java.time.OffsetDateTime.now(java.time.ZoneOffset.ofHours(-5)).plusDays(75).plusHours(1).withNano(0).format(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        val stories = listOf("F50", "F51", "F52").joinToString("") {
            """<Card CardType="Single" ContentType="Stories"><ID>$it</ID><Parameters><SourceID>Stories</SourceID></Parameters>
              <Style><Presets><Preset>$it</Preset></Presets></Style></Card>"""
        }
        write("feed/cards/Card/Mixed.xml", """<CardsList><Cards>
            <Card CardType="Single" ContentType="GameSchedule"><ID>game</ID><Parameters><SourceID>Games</SourceID></Parameters>
              <Style><Presets><Preset>D2</Preset></Presets></Style></Card>
            <Card CardType="Single" ContentType="Countdown"><ID>tip</ID><Style><Presets><Preset>E23</Preset></Presets></Style>
              <AdditionalCardData><Data Key="EpochDate">$epoch</Data><Data Key="SponsorText">Presented by Us</Data></AdditionalCardData></Card>
            <Card CardType="Single" ContentType="Countdown"><ID>final</ID><Style><Presets><Preset>E23</Preset></Presets></Style>
              <AdditionalCardData><Data Key="Date">$offsetDate</Data></AdditionalCardData></Card>
            $stories
            <Card CardType="Single" ContentType="HTML"><ID>note</ID><InternalName>note</InternalName><Style><Presets><Preset>HTML</Preset></Presets></Style>
              <AdditionalCardData><Data Key="html">&lt;p&gt;Doors open at six&lt;/p&gt;</Data></AdditionalCardData></Card>
            </Cards><Sources>
            <Source ContentType="GameSchedule"><ID>Games</ID><Parameters><Path>/Schedule/Team</Path></Parameters></Source>
            <Source ContentType="Stories"><ID>Stories</ID><Parameters><Path>/Stories/Home</Path></Parameters></Source>
            </Sources></CardsList>""")
        write("feed/content/Stories/Home.xml", listOf("Game night", "Practice", "Fan cam").withIndex().joinToString("", "<Stories>", "</Stories>") { (i, title) ->
            "<Story ID=\"s$i\"><UUID>u$i</UUID><Title>$title</Title><Pages><Page ID=\"p$i\"><Title>$title</Title></Page></Pages></Story>"
        })
        // the team logos load through Picasso, which its content provider starts (as Android creates it)
        Robolectric.buildContentProvider(com.squareup.picasso.PicassoProvider::class.java).create()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        YCUrlResolver.get().resolveUrl("yc://feature/CARDS?path=/Card/Mixed", from)
        val list = Screens.launch(shadowOf(from).nextStartedActivity)
        // D2 draws its game's teams and score, E23 counts down to its own date
        val shown = listOf("Houston", "Dallas", "101", "2", "Presented by Us")
        assertTrue(Screens.texts(list).toString(), Screens.idleUntil({ Screens.texts(list).containsAll(shown) }, 10000))
        val fragment = (list as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.single() as CardListFragment
        val recycler = fragment.requireView().findViewById<RecyclerView>(R.id.card_activity_recycler_view)
        assertEquals(7, recycler.adapter!!.itemCount)
        // anchor links scroll the list: to the index of the first story card (F50), whose tap opens its story,
        // then to the HTML card at its end named by its internalName, whose web view shows the card's html
        assertNull(recycler.findViewHolderForAdapterPosition(6))
        YCUrlResolver.get().resolveUrl("yc://action/ANCHOR_SCROLL?index=3", list)
        assertTrue(Screens.idleUntil({ recycler.findViewHolderForAdapterPosition(3) != null }, 3000))
        // the E23 above it, whose Date has a UTC offset, counts down to that date too
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("75"))
        recycler.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(list).nextStartedActivity
        assertEquals(VerticalVideoActivityImpl::class.java.name, opened.component!!.className)
        YCUrlResolver.get().resolveUrl("yc://action/ANCHOR_SCROLL?internalName=note", list)
        assertTrue(Screens.idleUntil({ recycler.findViewHolderForAdapterPosition(6) != null }, 3000))
        val html = recycler.findViewHolderForAdapterPosition(6) as com.belravel.nba.mobile.home.recycler.HtmlCardViewHolder
        assertEquals("<p>Doors open at six</p>", shadowOf(html.webView).lastLoadDataWithBaseURL.data)
        // F52 titles its story
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("Fan cam"))
    }

    @Test
    fun editSelectionKeepsItsTicksWhenRecreated() {
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup()
        val items = listOf("a", "b", "c").map { TopCategoriesCardItem(it, "Category $it", "", "") }
        host.get().supportFragmentManager.beginTransaction().add(F6BTopCategoriesDialogFragment.newInstance(ArrayList(items),
            arrayListOf(items[0]), 0, 0, 0, 0, 0, 0, 0, 0, 0, "Edit", false, "top"), "Edit Dialog").commitNow()
        val dialog = { host.get().supportFragmentManager.findFragmentByTag("Edit Dialog")!!.requireView() as ViewGroup }
        val boxes = { ((dialog().getChildAt(2) as ViewGroup).getChildAt(0) as ViewGroup).children.map { it as CheckBox }.toList() }
        boxes()[1].performClick()
        host.recreate()
        // the ticks stand as the fan left them, and saving keeps them
        assertEquals(listOf(true, true, false), boxes().map { it.isChecked })
        dialog().findViewById<android.view.View>(R.id.cards_edit_selection_save).performClick()
        assertEquals(setOf("a", "b"), BaseTopCategoriesViewHolder.getSelectedIds(host.get(), "top"))
    }
}
