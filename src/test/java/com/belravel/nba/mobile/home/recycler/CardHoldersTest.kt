/*
 * Checks card view holders from several families. Each check inflates the holder's layout against
 * a themed FrameLayout parent, binds the holder to a Card parsed from XML, and reads the result
 * back from the views. The card's data comes from a model constructor, Gson, or DataConverter's
 * convert and flattenResponse. Collaborators are replaced by anonymous objects or
 * java.lang.reflect.Proxy instances that record calls, and checks that click are first attached to
 * a Robolectric Activity. setUp must run before any holder is built, because it sets up the shared
 * BaseViewHolder and the Picasso singleton that holders use.
 */
package com.belravel.nba.mobile.home.recycler

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.util.YCUrl
import com.belravel.common.android.xml.NodeFactory
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.analytics.cardsredesign.RedesignAnalyticsManager
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLoyaltyPointHistoryH26NViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLoyaltyActivityH26ViewHolder
import com.belravel.nba.mobile.home.cards.DataConverter
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.cards.pager.CustomViewPagerAdapter
import com.belravel.nba.mobile.digitalcollectibles.model.DigitalCollectiblesResponse
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardPersonalizedjerseyH33ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardSurveyG35ViewHolder
import com.belravel.nba.mobile.home.recycler.promotionsviewholders.CardPromotionsOfferG52ViewHolder
import com.belravel.nba.mobile.promotions.model.promotion.PromotionList
import com.belravel.nba.mobile.survey.model.feedback.FeedbackResponse
import com.belravel.nba.mobile.home.recycler.countdownviewholders.CardCountdownE23ViewHolder
import com.belravel.nba.mobile.home.recycler.digitalcollectiblesviewholders.DigitalCollectiblesH49ViewHolder
import com.belravel.nba.mobile.personalizedjersey.model.jerseytemplate.TemplateResponse
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.belravel.nba.mobile.home.recycler.customviewholders.CardAppVersionG54ViewHolder
import com.belravel.nba.mobile.home.recycler.customviewholders.CardArticleSizePickerG58ViewHolder
import com.belravel.nba.mobile.home.recycler.gamesportviewholders.CardGameSportE24SViewHolder
import com.belravel.nba.mobile.home.recycler.gamesportviewholders.GameSportItem
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardCoachDetailF18CViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardInjuryReportF40ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardPlayerStatsF3ViewHolder
import com.belravel.nba.mobile.home.recycler.thumbviewholders.ThumbT2ViewHolder
import com.belravel.nba.mobile.home.recycler.weatherviewholders.WeatherG6ViewHolder
import com.belravel.nba.mobile.roster.coaches.Coach
import com.belravel.nba.mobile.statistics.player.data.PlayerData
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import kotlinx.coroutines.Job
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config as RobolectricConfig

/**
 * Card holders of each family, built the way BaseCardsInit registers them (the preset's layout
 * inflated into the list), bound to a card whose data came from its feed, and read back.
 */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class CardHoldersTest {

    /**
     * The AppCompat Light theme wrapper lets layouts that rely on AppCompat theme attributes
     * inflate under Robolectric's plain Application.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
    /**
     * The parent only supplies layout params during inflation; views are never added to it.
     */
    private val parent = FrameLayout(context)

    @Before
    fun setUp() {
        // Runs before each check so every holder built later sees the analytics manager passed to
        // BaseViewHolder.
        BaseViewHolder.init(RedesignAnalyticsManager)
        // the app sets Picasso's instance at start (OkConnectionFactory); a holder with no image url cancels its load through it
        try {
            // Picasso accepts a singleton only once per process, so every check after the first in
            // the same JVM lands in the catch and reuses the instance already set.
            Picasso.setSingletonInstance(Picasso.Builder(RuntimeEnvironment.getApplication()).build())
        } catch (e: IllegalStateException) {
            // set by an earlier test
        }
    }

    /**
     * Passing false for attachToRoot returns the inflated view itself, detached, with layout
     * params computed from the parent.
     */
    private fun inflate(layout: Int): View = LayoutInflater.from(context).inflate(layout, parent, false)

    /**
     * Every card has CardType Single, ID c and AnalyticsId A. The extra text is placed inside the
     * Card element, as the Views check does. Non-null data becomes a one-element list, and null
     * leaves the card without data, which is the case that sends a holder to its loader.
     */
    private fun card(contentType: String, data: Any?, extra: String = ""): Card =
        Card(NodeFactory.nodeFromString("<Card CardType=\"Single\" ContentType=\"$contentType\"><ID>c</ID><AnalyticsId>A</AnalyticsId>$extra</Card>"))
            .apply { if (data != null) setData(listOf(data)) }

    /**
     * Reads the text of a TextView child; an absent id ends in a NullPointerException when its
     * text is read, failing the check.
     */
    private fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /**
     * Turns each child row of the container into "label=value" in child order, so a stat with
     * Abbreviation PTS and Value 27.4 reads PTS=27.4.
     */
    private fun rows(view: View, container: Int): List<String> {
        val group = view.findViewById<ViewGroup>(container)
        return (0 until group.childCount).map { i ->
            val row = group.getChildAt(i)
            row.text(R.id.card_player_stats_row_label) + "=" + row.text(R.id.card_player_stats_row_value)
        }
    }

    @Test
    fun statsFamilyDrawsPlayerAndCoachFromTheirFeedItems() {
        // The player card expects the Number and Position joined as "#13 • G", and one row per
        // Stat using the Abbreviation rather than the Name, in feed order.
        val player = PlayerData(NodeFactory.nodeFromString(
            "<PlayerStats ID=\"13\"><PlayerCard><Name>Sam Guard</Name><Number>13</Number><Position>G</Position></PlayerCard>"
                    + "<Stats><Group Title=\"Season\"><Stat Name=\"Points\" Abbreviation=\"PTS\" Value=\"27.4\"/><Stat Name=\"Assists\" Abbreviation=\"AST\" Value=\"6.1\"/></Group></Stats></PlayerStats>"))
        val playerView = inflate(R.layout.card_player_stats_f3)
        // The second constructor argument, null here, is not needed for a card that already holds
        // its data.
        CardPlayerStatsF3ViewHolder(playerView, null).bind(card("PlayerStats", player))
        assertEquals("Sam Guard", playerView.text(R.id.card_player_stats_name))
        assertEquals("#13 • G", playerView.text(R.id.card_player_stats_info))
        assertEquals(listOf("PTS=27.4", "AST=6.1"), rows(playerView, R.id.card_player_stats_container))

        // The coach holder writes into the same card_player_stats ids. Title fills the info line,
        // and each Detail becomes a row made from its Label attribute and its text.
        val coach = Coach(NodeFactory.nodeFromString(
            "<Coach ID=\"7\"><Name>Pat Coach</Name><Title>Head Coach</Title><Details><Detail Label=\"Seasons\">4</Detail></Details></Coach>"))
        val coachView = inflate(R.layout.card_coach_detail_f18c)
        CardCoachDetailF18CViewHolder(coachView, null).bind(card("CoachDetail", coach))
        assertEquals("Pat Coach", coachView.text(R.id.card_player_stats_name))
        assertEquals("Head Coach", coachView.text(R.id.card_player_stats_info))
        assertEquals(listOf("Seasons=4"), rows(coachView, R.id.card_player_stats_container))
    }

    @Test
    fun cardWithoutItsDataGoesToTheLoaderAndKeepsItsViews() {
        val asked = mutableListOf<ShadowCard>()
        // The loader records the cards it is asked to load; shouldAutoUpdate returns false.
        val loader = object : RecyclerViewDataLoader {
            override fun shouldAutoUpdate() = false
            override fun loadDataFor(card: ShadowCard, position: Int) {
                asked.add(card)
            }
        }
        val view = inflate(R.layout.card_weather_g6)
        val holder = WeatherG6ViewHolder(view, loader)
        val empty = card("Weather", null)
        // Binding a card with no data hands that same card object to loadDataFor, and the location
        // text stays empty.
        holder.bind(empty)
        assertEquals(listOf<ShadowCard>(empty), asked)
        assertEquals("", view.text(R.id.card_weather_location))

        // the reading as the weather source hands on its JSON answer
        val reading = DataConverter().flattenResponse(JSONObject("{\"location\":\"Downtown\",\"temperature\":\"72°\",\"high\":\"75°\",\"low\":\"61°\",\"condition\":\"Sunny\"}"), ContentType.Weather).single()
        // A card that carries its reading is drawn directly; the asked list stays at one entry, so
        // the loader is not called again.
        holder.bind(card("Weather", reading))
        assertEquals(1, asked.size)
        assertEquals("Downtown", view.text(R.id.card_weather_location))
        assertEquals("72°", view.text(R.id.card_weather_temperature))
        // High and low are joined with " / " into one text.
        assertEquals("75° / 61°", view.text(R.id.card_weather_high_low))
    }

    @Test
    fun scheduleFamilyCountsDownToTheFeedDate() {
        // The target is 26 hours, 5 minutes and 30 seconds ahead in epoch seconds. That is 1 day,
        // 2 hours and 5 minutes, hence "1", "02" and "05". The spare 30 seconds keep the minute at
        // 05 while the check runs.
        val epoch = System.currentTimeMillis() / 1000 + 26 * 3600 + 5 * 60 + 30
        // the countdown comes as its feed's answer turns into items
        val item = DataConverter().convert(NodeFactory.nodeFromString("<Countdowns><Countdown><ID>tip</ID><EpochDate>$epoch</EpochDate><SponsorText>Presented by Us</SponsorText></Countdown></Countdowns>"), ContentType.Countdown).single()
        val view = inflate(R.layout.card_countdown_e23)
        CardCountdownE23ViewHolder(view).bind(card("Countdown", item))
        assertEquals("1", view.text(R.id.card_countdown_day_value))
        assertEquals("02", view.text(R.id.card_countdown_hour_value))
        assertEquals("05", view.text(R.id.card_countdown_minute_value))
        assertEquals("Presented by Us", view.text(R.id.card_countdown_sponsor_label))
    }

    @Test
    fun countdownWithoutALinkDoesNotOpenTheLinkOfTheCardBoundBefore() {
        val opened = mutableListOf<String>()
        // The resolver is replaced by one that records each resolved URL as a string and returns
        // null, so no Intent is launched.
        YCUrlResolver.init(object : YCUrlResolver<Activity>(Activity::class.java) {
            override fun resolveUrl(ycUrl: YCUrl?, context: Context?, launchType: URLResolver.LaunchType, noAnalytics: Boolean): Intent? {
                opened.add(ycUrl!!.toStringUrl()); return null
            }
        })
        // Builds a countdown item with EpochDate 1, long past, and optional CardData markup; an
        // empty string gives an item with no clickthrough.
        val countdown = { cardData: String -> DataConverter().convert(NodeFactory.nodeFromString("<Countdowns><Countdown><ID>tip</ID><EpochDate>1</EpochDate>$cardData</Countdown></Countdowns>"), ContentType.Countdown).single() }
        val view = inflate(R.layout.card_countdown_e23)
        // Attaching the view to an activity's window is what lets its click listener be set.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(view)
        val holder = CardCountdownE23ViewHolder(view)
        // The first bind supplies a clickthrough URL, so the click that follows records it.
        holder.bind(card("Countdown", countdown("<CardData><ClickthroughURL>yc://feature/NEWS?path=/n</ClickthroughURL></CardData>")))
        view.performClick()
        // Rebinding the same holder to a countdown with no link must not leave the earlier
        // listener live, so this second click records nothing and the list holds only the first
        // URL.
        holder.bind(card("Countdown", countdown("")))
        view.performClick()
        assertEquals(listOf("yc://feature/NEWS?path=/n"), opened)
    }

    @Test
    fun eventsFamilyDrawsMedalCountsAndInjuryReportCollapses() {
        val sport = GameSportItem(NodeFactory.nodeFromString("<GameSport ID=\"swim\"><SportsName>Swimming</SportsName><Medals><Gold>3</Gold><Silver>1</Silver><Bronze>2</Bronze></Medals></GameSport>"))
        val sportView = inflate(R.layout.card_medal_count_e24)
        CardGameSportE24SViewHolder(sportView).bind(card("GameSport", sport))
        assertEquals("Swimming", sportView.text(R.id.card_game_sport_name))
        // Gold, silver and bronze counts appear in that order in their three TextViews.
        assertEquals(listOf("3", "1", "2"), listOf(R.id.card_game_sport_gold, R.id.card_game_sport_silver, R.id.card_game_sport_bronze).map { sportView.text(it) })

        val collapsed = HashMap<Int, Boolean>()
        // The proxy answers getCardCollapseStateCache with the shared collapsed map. Every other
        // method gets a new empty HashMap on each call, so nothing stored there persists.
        val cache = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ViewHolderCacheProvider::class.java)) { _, method, _ ->
            if (method.name == "getCardCollapseStateCache") collapsed else HashMap<Int, Any>()
        } as ViewHolderCacheProvider
        // Two Injury entries, each with a nested Injury element. The first has a Position and the
        // second does not; only the second's status is read back.
        val injuries = DataConverter().convert(NodeFactory.nodeFromString("<Injuries>" +
            "<Injury><PlayerName>A. Forward</PlayerName><Position>F</Position><Injury>Ankle</Injury><Status>Out</Status></Injury>" +
            "<Injury><PlayerName>B. Center</PlayerName><Injury>Knee</Injury><Status>Day to day</Status></Injury></Injuries>"), ContentType.Injuries)
        val reportView = inflate(R.layout.card_injury_report_f40)
        // The card view takes its click listener when it is attached to a window.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(reportView)
        // setData takes the whole converted list here instead of the one-element wrap that card
        // applies.
        val report = card("Injuries", null).apply { setData(injuries) }
        CardInjuryReportF40ViewHolder(reportView, cache, null).bind(report)
        val rows = reportView.findViewById<ViewGroup>(R.id.card_injury_report_container)
        assertEquals(2, rows.childCount)
        // PlayerName and Position are joined with ", " in the first row.
        assertEquals("A. Forward, F", rows.getChildAt(0).text(R.id.card_injury_player))
        assertEquals("Day to day", rows.getChildAt(1).text(R.id.card_injury_status))
        // A click on the card view collapses the rows container to GONE.
        reportView.performClick()
        assertEquals(View.GONE, rows.visibility)
    }

    @Test
    fun customFamilyShowsTheAppVersionAndKeepsThePickedArticleSize() {
        val versionView = inflate(R.layout.card_app_version_g54)
        CardAppVersionG54ViewHolder(versionView).bind(card("AppVersion", null))
        // Asserts the exact version text the holder writes into its value field.
        assertEquals("2.7.5 (1634275)", versionView.text(R.id.card_app_version_value))

        val pickerView = inflate(R.layout.card_article_text_size_picker_g58)
        CardArticleSizePickerG58ViewHolder(pickerView).bind(card("ArticleTextPicker", null))
        // Moving the SeekBar to 8 stores MIN_SIZE + 8 in the global Config.ARTICLE_TEXT_SIZE,
        // which persists across checks.
        pickerView.findViewById<SeekBar>(R.id.card_article_text_size_picker).progress = 8
        assertEquals(CardArticleSizePickerG58ViewHolder.MIN_SIZE + 8, Config.ARTICLE_TEXT_SIZE)
        // After Config is overwritten directly, binding a fresh picker is expected to leave Config
        // holding the picked size again.
        Config.ARTICLE_TEXT_SIZE = 16
        CardArticleSizePickerG58ViewHolder(inflate(R.layout.card_article_text_size_picker_g58)).bind(card("ArticleTextPicker", null))
        assertEquals(CardArticleSizePickerG58ViewHolder.MIN_SIZE + 8, Config.ARTICLE_TEXT_SIZE)
    }

    @Test
    fun loyaltyHistoryCardsEachDrawTheirOwnListOfTheProgram() {
        // one program answer serves every loyalty card; DataConverter hands each history card its own entries
        val program = Gson().fromJson("{\"History\":[{\"Title\":\"Opening night\",\"PointValue\":50}],\"PointsHistory\":[{\"Title\":\"Team cap\",\"Value\":-300}]}", com.belravel.loyalty.model.program.LoyaltyHubProgram::class.java)
        val earned = inflate(R.layout.card_loyalty_activity_h26)
        // Flattening for LoyaltyActivity hands this card the History entries only.
        CardLoyaltyActivityH26ViewHolder(earned, null).bind(card("LoyaltyActivity", null).apply { setData(DataConverter().flattenResponse(program, ContentType.LoyaltyActivity)) })
        assertEquals("Opening night", earned.text(R.id.card_loyalty_activity_title))
        // Every proxy method returns a new empty HashMap, so no expanded state carries between
        // calls.
        val expanded = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ViewHolderCacheProvider::class.java)) { _, _, _ -> HashMap<Int, Boolean>() } as ViewHolderCacheProvider
        val points = inflate(R.layout.card_loyalty_point_history_h26n)
        // Flattening the same program for LoyaltyPointHistory hands this card the PointsHistory
        // entries.
        CardLoyaltyPointHistoryH26NViewHolder(points, expanded).bind(card("LoyaltyPointHistory", null).apply { setData(DataConverter().flattenResponse(program, ContentType.LoyaltyPointHistory)) })
        assertEquals("Team cap", points.text(R.id.card_loyalty_point_history_title))
        // The negative Value is drawn with its sign as "-300".
        assertEquals("-300", points.text(R.id.card_loyalty_point_history_points))
    }

    @Test
    fun authGatedFamilyDrawsWhatTheirSourcesAnswer() {
        // the collectibles program as its source reads it, its tickets handed on by DataConverter
        val program = Gson().fromJson("{\"tickets\":[{\"uuid\":\"k1\",\"title\":\"Opening Night\",\"imageUrl\":\"\",\"menu\":[{\"type\":\"share\",\"label\":\"Share\"}]}]}", DigitalCollectiblesResponse::class.java)
        // the sheets a card opens: its options (CardsActionProvider) or its action sheet (MiscDataProvider)
        val options = mutableListOf<Any>()
        // One handler serves both proxies. It records the first argument of showCardOptions or
        // showCardMediaActionSheet, in call order.
        val handler = java.lang.reflect.InvocationHandler { _, method, args ->
            if (method.name == "showCardOptions" || method.name == "showCardMediaActionSheet") options.add(args[0])
            // A proxy returning null for a primitive int return type throws a
            // NullPointerException, so such methods get 0; every other method gets null.
            if (method.returnType == Int::class.javaPrimitiveType) 0 else null
        }
        val actions = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CardsActionProvider::class.java), handler) as CardsActionProvider
        val provider = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MiscDataProvider::class.java), handler) as MiscDataProvider
        val ticketView = inflate(R.layout.card_digital_collectibles_h49)
        val offerView = inflate(R.layout.card_offer_g52)
        // The card views take their click listeners when they are attached to a window.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Both card views sit under one activity's content view so that both are attached before
        // they are clicked.
        activity.setContentView(FrameLayout(activity).apply { addView(ticketView); addView(offerView) })
        val tickets = card("CollectiblesTicket", null).apply { setData(DataConverter().flattenResponse(program, ContentType.CollectiblesTicket)) }
        // Only the action provider, the last argument, is needed for the click path checked here;
        // the other collaborators are null.
        DigitalCollectiblesH49ViewHolder(ticketView, null, null, null, null, actions).bind(tickets)
        assertEquals("Opening Night", ticketView.text(R.id.card_collectible_title))
        ticketView.performClick()
        // assertSame shows the click passes the ticket object from the parsed response itself.
        assertSame(program.tickets[0], options.single())

        // an offer as the offers server answers it (saved offers come as the same Promotion)
        val offers = Gson().fromJson("{\"promotions\":[{\"id\":\"p1\",\"title\":\"Half off\",\"imageUrl\":\"\"}]}", PromotionList::class.java)
        val offer = card("Promotions", null).apply { setData(DataConverter().flattenResponse(offers, ContentType.Promotions)) }
        // The offer holder reaches its action sheet through the MiscDataProvider proxy.
        CardPromotionsOfferG52ViewHolder(offerView, null, provider).bind(offer)
        assertEquals("Half off", offerView.text(R.id.card_offer_title))
        offerView.performClick()
        // The offer's click appends after the ticket's, so last() holds the Promotion from the
        // parsed list.
        assertSame(offers.promotions[0], options.last())

        // the jersey templates as their source reads them: a card with its template does not go back to the loader
        val asked = mutableListOf<ShadowCard>()
        // This loader is shared by the jersey and survey cards; both must leave it uncalled.
        val loader = object : RecyclerViewDataLoader {
            override fun shouldAutoUpdate() = false
            override fun loadDataFor(card: ShadowCard, position: Int) { asked.add(card) }
        }
        val templates = Gson().fromJson("{\"templates\":[{\"id\":\"t1\",\"name\":\"Home\",\"imageUrl\":\"\"}]}", TemplateResponse::class.java)
        val jerseyView = inflate(R.layout.card_personalized_jersey_h33)
        val jersey = card("PersonalizedJersey", null).apply { setData(DataConverter().flattenResponse(templates, ContentType.PersonalizedJersey)) }
        // The card already carries its template, so binding must not ask the loader for data.
        CardPersonalizedjerseyH33ViewHolder(jerseyView, loader, null, null, null).bind(jersey)
        assertTrue(asked.isEmpty())

        // the survey's feedback config as its source reads it: its first question and its choices
        val feedback = Gson().fromJson("{\"questions\":[{\"id\":\"q1\",\"title\":\"Who wins?\",\"choices\":[{\"choice\":\"Home\"},{\"choice\":\"Away\"}]}]}", FeedbackResponse::class.java)
        val surveyView = inflate(R.layout.card_survey_g35)
        val survey = card("Survey", null).apply { setData(DataConverter().flattenResponse(feedback, ContentType.Survey)) }
        // The survey card draws the first question and its choices from the flattened feedback.
        CardSurveyG35ViewHolder(surveyView, loader, null, null, null).bind(survey)
        assertEquals("Who wins?", surveyView.text(R.id.card_survey_question))
        val choices = surveyView.findViewById<ViewGroup>(R.id.card_survey_choices)
        // Each choice is a direct TextView child of the choices container, in feed order.
        assertEquals(listOf("Home", "Away"), (0 until choices.childCount).map { (choices.getChildAt(it) as TextView).text.toString() })
        assertTrue(asked.isEmpty())
    }

    @Test
    fun timedPagerStopsPagingOffScreenAndPagesAgainWhenBack() {
        // Every cache lookup gets a new empty map, so the carousel keeps no state between calls.
        val cache = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ViewHolderCacheProvider::class.java)) { _, _, _ -> HashMap<Int, Any>() } as ViewHolderCacheProvider
        // Two media items give the timed pager more than one page to turn to.
        val items = listOf("one", "two").map { MediaItem(NodeFactory.nodeFromString("<MediaItem Type=\"V\"><Id>$it</Id><Title>$it</Title></MediaItem>")) }
        // The TimedPager card type is what makes the carousel start its timed paging job on bind.
        val pager = Card(NodeFactory.nodeFromString("<Card CardType=\"TimedPager\" ContentType=\"Media\"><ID>p</ID><AnalyticsId>A</AnalyticsId></Card>"))
            .apply { setData(items) }
        val holder = NewCarouselViewHolder(inflate(R.layout.card_media_carousel), null, cache, null)
        // Reads the private timedPagerJob field by reflection on each call; paging is true only
        // while that job exists and is active.
        val paging = { (NewCarouselViewHolder::class.java.getDeclaredField("timedPagerJob").apply { isAccessible = true }.get(holder) as Job?)?.isActive == true }
        holder.bind(pager)
        assertTrue(paging())
        // scrolled off screen the card stops turning its pages, and back on screen it turns them again
        holder.onDetachedFromWindow()
        assertFalse(paging())
        // Attaching again must start an active job.
        holder.onAttachedToWindow()
        assertTrue(paging())
        // The final detach stops the paging job so it does not keep running past this check.
        holder.onDetachedFromWindow()
    }

    @Test
    fun carouselPageLeavesTheCardsOwnBackgroundAndShadow() {
        // The carousel's Style carries a background image and a visible shadow, which the page
        // must not repeat.
        val carousel = Card(NodeFactory.nodeFromString("<Card CardType=\"Carousel\" ContentType=\"Media\"><ID>c</ID><AnalyticsId>A</AnalyticsId><Style><CardBackgroundImageUrl>bg.png</CardBackgroundImageUrl><ShadowVisible>true</ShadowVisible></Style></Card>"))
            .apply { setData(listOf("one")) }
        val pageStyles = mutableListOf<Style>()
        // The adapter is built around the carousel card; its page holders receive that card when a
        // page is instantiated.
        val adapter = CustomViewPagerAdapter(0f, carousel)
        // The anonymous holder only records the Style of each card it is bound to.
        adapter.addView(object : BaseViewHolder(inflate(R.layout.card_view_thumbnail_t2)) { override fun bind(card: ShadowCard) { pageStyles.add(card.style) } })
        // Instantiating position 0 binds the recorded holder once.
        adapter.instantiateItem(FrameLayout(context), 0)
        // the page draws without them, and the carousel card keeps both
        assertEquals("", pageStyles.single().cardBackgroundImageUrl)
        assertEquals("bg.png", carousel.style.cardBackgroundImageUrl)
        assertTrue(carousel.style.shadowVisible)
    }

    @Test
    fun viewsCardDrawsTheCardsOwnView() {
        // The Views element is card markup, not data, so it goes in through card's extra argument.
        val views = "<Views><View Type=\"Thumbnail\"><Title>Team Store</Title><URL>yc://feature/STORE</URL></View></Views>"
        val view = inflate(R.layout.card_view_thumbnail_t2)
        // The holder draws the title from the card's own View entry while the card's data stays
        // null.
        ThumbT2ViewHolder(view).bind(card("Views", null, views))
        assertEquals("Team Store", view.text(R.id.card_view_image_title))
    }
}
