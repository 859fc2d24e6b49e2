package com.belravel.nba.mobile.home.cards

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.util.config.BaseConfig
import com.belravel.nba.mobile.scores.data.Game
import com.belravel.common.android.xml.NodeFactory
import com.belravel.nba.mobile.home.cards.transformations.CardTransformer
import com.belravel.nba.mobile.home.recycler.CardsRecyclerViewAdapter
import com.belravel.nba.mobile.util.config.Config
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config as RoboConfig
import server.ConfigModule

/**
 * The home feed's model: the home card list the card server answers turns into the cards the list
 * adapter shows, each with its preset and the items of its source.
 */
@RunWith(RobolectricTestRunner::class)
@RoboConfig(application = Application::class)
class HomeFeedModelJobTest {
    private lateinit var server: HttpServer

    @Before
    fun startStandIn() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        ConfigModule.register(server, File("stubs/server/data"))
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        Config.setBaseUrls("$base/content", "$base/cards")
    }

    @After
    fun stopStandIn() {
        server.stop(0)
    }

    @Test
    fun homeCardListBecomesTheCardsTheListShows() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val answer = URL("${BaseConfig.getCardsBaseUrl()}/Card/Index").openStream().use { NodeFactory.nodeFromStream(it) }
        val response = CardsListResponse(answer)
        response.sources.forEach { it.load(context) }
        val cards = CardTransformer().transform(response, null, true)

        assertEquals(listOf(ContentType.Media, ContentType.Media, ContentType.GameScores, ContentType.HTML), cards.map { it.contentType })
        assertEquals(listOf("A1", "B1", "D1S", "HTML"), cards.map { it.resolvedPreset })
        // The single media card takes the source's first item, the carousel the next two.
        assertEquals(listOf("m1"), (cards[0].data as List<*>).map { (it as MediaItem).id })
        assertEquals(listOf("m2", "m3"), (cards[1].data as List<*>).map { (it as MediaItem).id })

        // The scores card takes today's game from the GameScores source: its holder loads nothing itself.
        assertEquals("G1", ((cards[2].data as List<*>)[0] as Game).game_id)
        val adapter = CardsRecyclerViewAdapter(context, null, "home", "", null, null, null, null, null)
        adapter.setCards(cards)

        // The list draws a holder for every card; the carousel gets the carousel holder's type.
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        list.adapter = adapter
        FrameLayout(context).addView(list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals(4, list.childCount)
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1))
    }

    @Test
    fun repetitionCardsTakeTurnsWhenOneHasNoItems() {
        // three repetition cards, the middle one's source missing from the feed: the other two alternate
        val repeat = { name: String ->
            """<Card CardType="Single" ContentType="Media"><ID>$name</ID><InternalName>$name</InternalName>
            <Parameters><SourceID>$name-items</SourceID><Repetitions>2</Repetitions></Parameters>
            <Style><Presets><Preset>A1</Preset></Presets></Style></Card>"""
        }
        val sources = listOf("a", "c").joinToString("") {
            """<Source ContentType="Media"><ID>$it-items</ID><Parameters><Path>/$it</Path></Parameters></Source>"""
        }
        val feed = "<CardsList><Cards/><Repetitions>${repeat("a")}${repeat("b")}${repeat("c")}</Repetitions><Sources>$sources</Sources></CardsList>"
        val response = CardsListResponse(NodeFactory.nodeFromString(feed))
        response.sources.forEach { it.data.addAll(listOf("${it.id} 1", "${it.id} 2")) }
        val cards = CardTransformer().transform(response, null, true)
        assertEquals(listOf("a", "c", "a", "c"), cards.map { it.internalName })
    }
}
