/*
 * Checks how sources and card lists load against a local HttpServer that ConfigModule fills from
 * stubs/server/data. Config's content and cards base URLs point at it before each test. Sources
 * are built from Source XML, loaded, and then read through data or drained with extractItems;
 * SourceLoader also fetches paths directly. CardsListResponse parses a card list, and
 * CardTransformer resolves its cards against the loaded sources. One test adds a second server to
 * see which requests carry the account ticket header, and one checks DataConverter on inline XML.
 */
package com.belravel.nba.mobile.home.sources

import android.app.Application
import android.content.Context
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.xml.Node
import com.belravel.common.android.xml.NodeFactory
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.home.cards.CardsListResponse
import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.cards.DataConverter
import com.belravel.nba.mobile.home.cards.SourceLoader
import com.belravel.nba.mobile.home.cards.transformations.CardTransformer
import com.belravel.nba.mobile.home.recycler.cheerleaderviewholders.CheerleaderItem
import com.belravel.nba.mobile.home.recycler.drives.GameDrivesItem
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer
import com.belravel.nba.mobile.util.config.Config
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config as RoboConfig
import server.ConfigModule

/** The rules the card feed rests on: source windows, persistent sources, failed sources, conversion. */
@RunWith(RobolectricTestRunner::class)
@RoboConfig(application = Application::class)
class SourceLoadingRulesTest {
    private lateinit var server: HttpServer

    @Before
    fun startStandIn() {
        // Port 0 lets the system pick a free port, and the real port is read back to build the
        // base URL.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        ConfigModule.register(server, File("stubs/server/data"))
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        // The content and cards base URLs both point at this server, so relative source paths
        // resolve to it.
        Config.setBaseUrls("$base/content", "$base/cards")
    }

    @After
    fun stopStandIn() {
        server.stop(0)
    }

    /**
     * The source's ID is the content type's name plus Url, for example MediaUrl, which the card
     * list refers to.
     */
    private fun source(contentType: ContentType, parameters: String) = Source(NodeFactory.nodeFromString(
        "<Source ContentType=\"$contentType\"><ID>${contentType}Url</ID><Parameters>$parameters</Parameters></Source>"))

    /**
     * The cast fails if any item is not a MediaItem.
     */
    private fun ids(items: List<Any>) = items.map { (it as MediaItem).id }

    @Test
    fun sourceKeepsItsWindowAndHandsOutItemsOnce() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // Start 1, end index 1 (inclusive): only the second of the three items.
        val windowed = source(ContentType.Media, "<Path>/Media/Latest</Path><SourceStartIndex>1</SourceStartIndex><SourceEndIndex>1</SourceEndIndex>")
        windowed.load(context)
        assertEquals(listOf("m2"), ids(windowed.data.toList()))

        // Without a window, the source keeps all three items: m1, m2 and m3.
        val media = source(ContentType.Media, "<Path>/Media/Latest</Path>")
        media.load(context)
        // extractItems takes items from the front, so asking for 2 gives m1 and m2.
        assertEquals(listOf("m1", "m2"), ids(media.extractItems(2)))
        // Items handed out are gone; what is left runs short.
        assertEquals(listOf("m3"), ids(media.extractItems(5)))
        // Nothing is left, so asking for more gives an empty list rather than an error.
        assertEquals(0, media.extractItems(1).size)

        // A persistent source (a game's box score, one item) hands its item to every card that asks.
        val box = source(ContentType.GameBox, "<Path>/Media/Latest</Path>")
        box.load(context)
        // Asking a one-item persistent source for 3 gives the same object three times and removes
        // nothing, so data still holds one item.
        val repeated = box.extractItems(3)
        assertEquals(3, repeated.size)
        assertTrue(repeated.all { it === repeated[0] })
        assertEquals(1, box.data.size)
    }

    @Test
    fun failedSourceGivesNoItemsAndItsCardIsLeftOut() = runBlocking {
        val loader = SourceLoader(DataConverter())
        // A path the server lacks and an empty path both give an empty list, not an exception.
        assertEquals(0, loader.fetchDataFromNetwork("/Media/Missing", ContentType.Media).size)
        assertEquals(0, loader.fetchDataFromNetwork("", ContentType.Media).size)

        // Four cards: a media card bound to MediaUrl, a media card with no SourceID, a card of an
        // unknown type, and an HTML card. Two sources: MediaUrl, which points at the missing path,
        // and one of an unknown type.
        val response = CardsListResponse(NodeFactory.nodeFromString("""
            <CardsList><Cards>
              <Card CardType="Single" ContentType="Media"><Parameters><SourceID>MediaUrl</SourceID></Parameters>
                <Style><Presets><Preset>A1</Preset></Presets></Style></Card>
              <Card CardType="Single" ContentType="Media"><Style><Presets><Preset>A14</Preset></Presets></Style></Card>
              <Card CardType="Unheard" ContentType="Media"/>
              <Card CardType="Single" ContentType="HTML"><Style><Presets><Preset>HTML</Preset></Presets></Style></Card>
            </Cards><Sources>
              <Source ContentType="Media"><ID>MediaUrl</ID><Parameters><Path>/Media/Missing</Path></Parameters></Source>
              <Source ContentType="Unheard"><ID>X</ID></Source>
            </Sources></CardsList>"""))
        // The unknown card and source are dropped; the second media card gets the default source.
        assertEquals(3, response.mainCards.size)
        assertEquals(1, response.sources.size)
        assertEquals("MediaUrl", response.mainCards[1].parameters.sourceID)

        // Each source is loaded before the transform, so the transform works from their fetched
        // items. MediaUrl's path is missing, so it ends up with none.
        response.sources.forEach { it.load(RuntimeEnvironment.getApplication()) }
        val cards = CardTransformer().transform(response, null, true)
        // Both media cards wanted items the failed source could not give; the HTML card needs none.
        assertEquals(listOf(ContentType.HTML), cards.map { it.contentType })
    }

    @Test
    fun signedInUsersTicketGoesOnlyToTheAppsOwnServer() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val tickets = mutableListOf<String?>()
        // A second server on its own port, so the absolute URL used below is a different origin
        // from the app's server.
        val other = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Both servers answer /content/Tickets with 404 and record the ticket header, or null when
        // it is absent, in the order the requests arrive.
        for (host in listOf(server, other)) host.createContext("/content/Tickets") {
            tickets.add(it.requestHeaders.getFirst("X-BelraVel-Ticket")); it.sendResponseHeaders(404, -1); it.close()
        }
        other.start()
        // The account manager's auth URL also points at the local server.
        BelravelAccountManager.YC_AUTH_BASE_URL = "http://127.0.0.1:${server.address.port}/sso"
        val account = app.getSharedPreferences("belravel_account", Context.MODE_PRIVATE)
        // A ticket valid for another 600 000 ms (ten minutes) is stored before init, so the user
        // counts as signed in.
        account.edit().putString("ticket", "t-1").putLong("ticket_expiration", System.currentTimeMillis() + 600_000).commit()
        BelravelAccountManager.init(app)
        try {
            // A relative source is on the app's server; an absolute one on another host gets no ticket.
            val loader = SourceLoader(DataConverter())
            loader.fetchDataFromNetwork("/Tickets", ContentType.Media)
            loader.fetchDataFromNetwork("http://127.0.0.1:${other.address.port}/content/Tickets", ContentType.Media)
            // The relative request went first and carried t-1; the absolute request went second
            // and carried no ticket.
            assertEquals(listOf("t-1", null), tickets)
        } finally {
            // finally runs even when an assertion fails: it stops the second server, clears the
            // stored ticket and runs init again, so later tests start signed out.
            other.stop(0)
            account.edit().clear().commit()
            BelravelAccountManager.init(app)
        }
    }

    @Test
    fun answersConvertToTheModelOfTheirContentType() {
        val converter = DataConverter()
        // A roster answer gives the players of all its groups.
        val roster = converter.convert(NodeFactory.nodeFromString(
            "<Roster><Group><PlayerStats ID=\"p1\"><Name>Ann Guard</Name></PlayerStats></Group>" +
                "<Group><PlayerStats ID=\"p2\"><Name>Bo Center</Name></PlayerStats></Group></Roster>"), ContentType.Roster)
        // Players from both Group elements end up in one flat list, in feed order.
        assertEquals(listOf("p1", "p2"), roster.map { (it as StatisticsPlayer).id })
        // A type without a model keeps each item's element.
        val standings = converter.convert(NodeFactory.nodeFromString("<Standings><Team Id=\"t1\"/><Team Id=\"t2\"/></Standings>"), ContentType.Standings)
        // Standings has no model, so each Team element comes back as a Node and keeps its
        // attributes.
        assertEquals(listOf("t1", "t2"), standings.map { (it as Node).getAttributeWithName("Id") })
        // A cheerleaders answer gives its cheerleaders; a cheerleader's details and a game's drives are the whole answer.
        assertEquals("Ann", (converter.convert(NodeFactory.nodeFromString("<Cheerleaders><Cheerleader><Name>Ann</Name></Cheerleader></Cheerleaders>"), ContentType.Cheerleaders).single() as CheerleaderItem).name)
        assertEquals("Ann", (converter.convert(NodeFactory.nodeFromString("<Cheerleader><Name>Ann</Name></Cheerleader>"), ContentType.CheerleaderDetail).single() as CheerleaderItem).name)
        // Both Drive elements end up in the single GameDrivesItem.
        assertEquals(2, (converter.convert(NodeFactory.nodeFromString("<GameDrives><Drive/><Drive/></GameDrives>"), ContentType.GameDrives).single() as GameDrivesItem).drives.size)
    }
}
