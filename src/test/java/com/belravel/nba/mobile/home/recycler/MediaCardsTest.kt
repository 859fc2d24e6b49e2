/*
 * Binds media view holders to cards built from feed XML and checks the views they fill. It also
 * drives the shared inline audio player and the video player activity through their public calls.
 * Each test inflates its own layout into one AppCompat-themed parent that is made per test
 * instance. setUp gives BaseViewHolder its analytics manager before any holder is built. Some
 * tests set static state first: the viewed-videos map, the third-party integrations, or
 * ShadowMediaPlayer's info for a URL. The test runs on a plain Application, so nothing else sets
 * that state.
 */
package com.belravel.nba.mobile.home.recycler

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.xml.NodeFactory
import com.belravel.nba.mobile.analytics.cardsredesign.RedesignAnalyticsManager
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer
import com.belravel.nba.mobile.home.recycler.mediaviewholders.CardMediaB22ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaC13ViewHolder
import com.belravel.nba.mobile.video.ima.ImaVideoView
import com.belravel.nba.mobile.home.recycler.utils.CardSSOFormH16LayoutInflater
import com.belravel.nba.mobile.home.recycler.utils.ProfileUpdateListener
import com.belravel.nba.mobile.accounts.data.InfoGateFieldData
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import android.content.Intent
import com.belravel.common.android.util.RxBus
import com.belravel.loyalty.events.LoyaltyReportEvent
import com.belravel.loyalty.model.achievement.RequirementAction
import com.belravel.nba.mobile.video.ima.ImaVideoPlayerActivity
import org.robolectric.Robolectric
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.belravel.nba.rockets.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.annotation.Config as RobolectricConfig

/**
 * Media cards bound to feed data the way the card list binds them, and the inline audio player
 * the card lists share.
 */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class MediaCardsTest {

    /**
     * The card layouts use AppCompat attributes, so they need a theme to resolve when inflated
     * outside an activity.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
    private val parent = FrameLayout(context)

    @Before
    fun setUp() {
        // Holders report through BaseViewHolder's analytics hook, so it is set before each test
        // builds one.
        BaseViewHolder.init(RedesignAnalyticsManager)
    }

    /**
     * Builds a GameBox card whose only data item is a box score. The featured text is spliced into
     * the Boxscore XML, so passing a FeaturedMediaItem element or an empty string picks which of
     * the two cases the B22 holder renders.
     */
    private fun gameBoxCard(featured: String): Card =
        Card(NodeFactory.nodeFromString("<Card CardType=\"Single\" ContentType=\"GameBox\"><ID>c</ID><AnalyticsId>A</AnalyticsId></Card>"))
            .apply { setData(listOf(BoxScoreData(NodeFactory.nodeFromString("<Boxscore><Id>g1</Id>$featured</Boxscore>")))) }

    /**
     * A missing id fails here with a null pointer rather than an assertion message.
     */
    private fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    @Test
    fun gameBoxMediaCardShowsTheFeaturedItemOrTheGameSummary() {
        val view = LayoutInflater.from(context).inflate(R.layout.card_media_b22, parent, false)
        val holder = CardMediaB22ViewHolder(view, null)

        // With a featured item, the title and description come from that item and the no-info
        // panel is hidden.
        holder.bind(gameBoxCard("<FeaturedMediaItem Type=\"V\"><Id>m7</Id><Title>Game Highlights</Title><Description>Every basket from the win</Description></FeaturedMediaItem>"))
        assertEquals("Game Highlights", view.text(R.id.card_media_title))
        assertEquals("Every basket from the win", view.text(R.id.card_media_desc))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.card_media_desc).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.no_info_container).visibility)

        // Rebinding the same holder with no featured item checks the fallback title. It also
        // checks that the description and no-info visibilities are reset from the previous bind
        // rather than carried over, as happens when a recycled holder is reused.
        holder.bind(gameBoxCard(""))
        assertEquals("Game Summary", view.text(R.id.card_media_title))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.no_info_container).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.card_media_desc).visibility)
    }

    @Test
    fun inlineVideoWhoseStreamTellsNoSizeStartsInItsCard() {
        // The Application's start makes the map of the inline videos viewed and sets up the integrations the player reports to.
        com.belravel.nba.mobile.application.NBAMobileApplication.inlineVideosViewed = HashMap()
        // The config runs a plain Application, so the integration setup the player reports to is
        // done by hand.
        com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager.init()
        val view = LayoutInflater.from(context).inflate(R.layout.card_media_c13, parent, false)
        // The item has a Timestamp and a MediaUrl, so the bind has a dated item and the player has
        // a stream to open.
        val item = MediaItem(NodeFactory.nodeFromString("<MediaItem Type=\"V\"><Id>v2</Id><Title>Recap</Title><Timestamp>2026-12-16T12:00:00-06:00</Timestamp>"
                + "<MediaUrl>http://localhost:9/recap.mp4</MediaUrl></MediaItem>"))
        // InlineVideoEnabled set to true in the card's style is what this test relies on for the
        // image tap to play the video inside the card.
        MediaC13ViewHolder(view, null).bind(Card(NodeFactory.nodeFromString("<Card CardType=\"Single\" ContentType=\"Media\"><ID>c</ID><AnalyticsId>A</AnalyticsId>"
                + "<Style><InlineVideoEnabled>true</InlineVideoEnabled></Style></Card>")).apply { setData(listOf(item)) })
        // the player's spinner frame and full-screen toggle sit in the player's container, which the tap fills again
        val container = view.findViewById<android.view.ViewGroup>(R.id.card_media_inline_video_player_container)
        // Each view is removed from its parent first, because addView throws IllegalStateException
        // for a view that already has a parent.
        for (id in listOf(R.id.video_spinner_frame, R.id.card_media_full_screen_toggle)) {
            val child = view.findViewById<View>(id)
            (child.parent as android.view.ViewGroup).removeView(child)
            container.addView(child)
        }
        // the card of a stream that is slow, unreachable or tells no size plays it, and the video view takes the video's size
        view.findViewById<View>(R.id.card_media_image).performClick()
        // Index 0 holds the video only if the player puts its view ahead of the two views moved in
        // above.
        val video = container.getChildAt(0)
        assertTrue(video is ImaVideoView)
        // A WRAP_CONTENT height shows the view was not given a fixed height, since the stream
        // reported no size to compute one from.
        assertEquals(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, video.layoutParams.height)
    }

    @Test
    fun mediaCardOfAnItemWithoutADateShowsTheItem() {
        val view = LayoutInflater.from(context).inflate(R.layout.card_media_c13, parent, false)
        // No Timestamp element, so the bind has to work with no date and still set the title.
        val item = MediaItem(NodeFactory.nodeFromString("<MediaItem Type=\"V\"><Id>v3</Id><Title>Recap</Title></MediaItem>"))
        MediaC13ViewHolder(view, null).bind(Card(NodeFactory.nodeFromString("<Card CardType=\"Single\" ContentType=\"Media\"><ID>c</ID><AnalyticsId>A</AnalyticsId></Card>")).apply { setData(listOf(item)) })
        assertEquals("Recap", view.text(R.id.card_media_title))
    }

    @Test
    fun inlineAudioPlaysTheCardsItemAndStopsWhenItsCardLeaves() {
        val url = "http://localhost/audio/podcast.mp3"
        // Registers this URL with ShadowMediaPlayer as a 60000 ms clip with a 0 ms preparation
        // delay, so preparing succeeds without any network.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val item = MediaItem(NodeFactory.nodeFromString("<MediaItem Type=\"A\"><Id>a1</Id><Title>Podcast</Title><MediaUrl>$url</MediaUrl></MediaItem>"))
        // Counts calls to the pause behaviour. After both a button pause and a stop, the end
        // expects exactly 1.
        var paused = 0
        // The controller view holds the play/pause button the test taps below.
        val controller = InlineAudioPlayer.inflateAudioControllerView(LayoutInflater.from(context), parent)

        // init returns the player set to this item, and play starts it. Idling the main looper
        // lets the media player's posted callbacks run before the checks.
        InlineAudioPlayer.init(context, item).setOnPauseBehavior { paused++ }.play()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(InlineAudioPlayer.isPlaying())
        assertTrue(InlineAudioPlayer.isAudioPlaying())
        assertEquals("a1", InlineAudioPlayer.getPlayingMediaItemId())

        // The controller's button pauses, and a second tap resumes.
        val button = controller.findViewById<ImageView>(R.id.inline_audio_play_pause)
        button.performClick()
        assertFalse(InlineAudioPlayer.isAudioPlaying())
        // isPlaying stays true while paused, while isAudioPlaying follows the sound itself. The
        // button assertions depend on this split.
        assertTrue(InlineAudioPlayer.isPlaying())
        button.performClick()
        assertTrue(InlineAudioPlayer.isAudioPlaying())

        // Another card leaving changes nothing; the playing card leaving stops the audio.
        InlineAudioPlayer.handleViewHolderDetachedAction("other")
        assertTrue(InlineAudioPlayer.isPlaying())
        // The playing item's own id stops it and clears the playing id to null.
        InlineAudioPlayer.handleViewHolderDetachedAction("a1")
        assertFalse(InlineAudioPlayer.isPlaying())
        assertEquals(null, InlineAudioPlayer.getPlayingMediaItemId())
        assertEquals(1, paused)
    }

    @Test
    fun ssoFormTextFieldShowsTheSavedValueAndCollectsEdits() {
        // The field layout uses TextInputLayout, which needs a MaterialComponents theme to
        // inflate.
        val themed = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val updates = mutableListOf<Map<String, String>>()
        // The listener stores a HashMap copy of each map, so each list entry keeps the values as
        // they were at that call.
        val form = CardSSOFormH16LayoutInflater(LayoutInflater.from(themed), themed, null, CoroutineScope(Dispatchers.Main),
            object : ProfileUpdateListener {
                override fun onProfileUpdated(profileMap: Map<String, String>, isUserAction: Boolean) {
                    updates.add(HashMap(profileMap))
                }
            })
        // The saved profile the field reads its initial text from; its key has to match the
        // field's key.
        form.oldProfileData = mapOf("firstName" to "Sam")
        // The JSON sets only what this field reads: its key, type, title and editable flag.
        val field = Gson().fromJson("{\"key\":\"firstName\",\"type\":\"RawText\",\"title\":\"First name\",\"editable\":true}", InfoGateFieldData::class.java)
        val style = Card(NodeFactory.nodeFromString("<Card CardType=\"Single\" ContentType=\"SSOForm\"><ID>c</ID></Card>")).style

        // runBlocking runs the suspend builder to completion on the test thread. The !! makes a
        // null result for this field type fail the test.
        val view = runBlocking { form.getFieldLayoutView(field, FrameLayout(themed), style) }!!
        val input = view.findViewById<TextInputLayout>(R.id.raw_text_edit_input)
        assertEquals("Sam", input.editText!!.text.toString())
        assertEquals("First name", input.hint.toString())

        // No looper idle follows, so the text change has to reach both newProfileData and the
        // listener synchronously.
        input.editText!!.setText("Samantha")
        assertEquals("Samantha", form.newProfileData["firstName"])
        assertEquals(mapOf("firstName" to "Samantha"), updates.last())
    }

    @Test
    fun videoPlayerOpenedFromVideoOnDemandCreditsTheLoyaltyAction() {
        // The Application's start sets up the third-party integrations the player reports to.
        com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager.init()
        // The bus subscription is made before the activity exists, so a report made during create
        // is not missed. Unsubscribing afterwards stops later tests from adding to this list.
        val reported = mutableListOf<RequirementAction>()
        val subscription = RxBus.getNamedInstance("LOYALTY_BUS").register(LoyaltyReportEvent::class.java) { reported.add(it.event) }
        val item = MediaItem(NodeFactory.nodeFromString("<MediaItem Type=\"V\"><Id>v1</Id><Title>Recap</Title><MediaUrl>http://localhost:9/recap.mp4</MediaUrl></MediaItem>"))
        val intent = Intent(RuntimeEnvironment.getApplication(), ImaVideoPlayerActivity::class.java)
            .putExtra(ImaVideoPlayerActivity.EXTRA_ITEM, item)
            .putExtra(ImaVideoPlayerActivity.EXTRA_ANALYTICS_MAJOR_RES, RuntimeEnvironment.getApplication().getString(R.string.analytics_res_major_video_vod))
        // Only create is run. Idling the looper then lets posted work send its report, and
        // expecting a list of exactly one action also catches a second report.
        Robolectric.buildActivity(ImaVideoPlayerActivity::class.java, intent).create()
        shadowOf(Looper.getMainLooper()).idle()
        subscription.unsubscribe()
        assertEquals(listOf(RequirementAction.ACTION_PLAY_VIDEO), reported)
    }

    @Test
    fun cardItemBuiltFromCardXmlCarriesItsCardData() {
        // This constructor reads the string as card XML for the CARD type, and the ClickthroughURL
        // text comes back unchanged.
        val item = MediaItem(MediaItem.Type.CARD, "<CardData><ClickthroughURL>yc://feature/NEWS</ClickthroughURL></CardData>")
        assertEquals("yc://feature/NEWS", item.cardData.clickthroughURL)
    }
}
