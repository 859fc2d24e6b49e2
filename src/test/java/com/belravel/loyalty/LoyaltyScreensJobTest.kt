package com.belravel.loyalty

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import com.belravel.common.android.xml.NodeFactory
import com.belravel.nba.mobile.analytics.cardsredesign.RedesignAnalyticsManager
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.cards.DataConverter
import com.belravel.nba.mobile.home.cards.SourceLoader
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLoyaltyAchievementH21ViewHolder
import com.belravel.common.android.TestSupport.waitFor
import com.belravel.common.android.util.YCUrl
import com.belravel.common.android.web.WebActivity
import com.belravel.common.integration.util.URLResolver
import com.belravel.loyalty.achievements.AchievementDetailActivity
import com.belravel.loyalty.auctions.AuctionDetailActivity
import com.belravel.loyalty.auctions.AuctionsActivity
import com.belravel.loyalty.model.achievement.Achievement
import com.belravel.loyalty.history.LoyaltyTransactionsActivity
import com.belravel.loyalty.model.auctions.AuctionsResponse
import com.belravel.loyalty.model.program.LoyaltyHubProgram
import com.belravel.loyalty.model.rewards.RewardRedeemRequest
import com.belravel.loyalty.network.LoyaltyRequestUtil
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.media.news.NewsActivity
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LoyaltyModule
import java.net.InetSocketAddress

/**
 * Loyalty screens as the app opens them, against the loyalty stand-in: AUCTION_LIST and a bid from
 * the auction's screen, an achievement's detail screen from its card (H21) and its link, the points history (LOYALTY_TRANSACTIONS),
 * LOYALTY_POINTCODE_SUBMIT signed in and not.
 */
@RunWith(RobolectricTestRunner::class)
class LoyaltyScreensJobTest {

    companion object {
        /**
         * Port 0 lets the system pick a free port. The lazy delegate defers creation until signIn
         * first reads server.address, so the server is started before the first request is made.
         */
        private val server: HttpServer by lazy {
            HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).also {
                LoyaltyModule.register(it, null)
                it.start()
            }
        }
    }

    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        // The port is read from the running server, so this line is also what starts the server on
        // the first test.
        LoyaltyManager.initialize(context, "http://127.0.0.1:${server.address.port}/loyalty/")
        LoyaltyManager.getInstance()!!.loyaltyTicket = "lt-test"
        // The expiration is passed as epoch milliseconds in a string, set 600_000 ms (ten minutes)
        // past the current time, so it stays in the future while a test runs.
        LoyaltyManager.getInstance()!!.setLoyaltyExpiration((System.currentTimeMillis() + 600_000).toString())
        // the list rows load their images through Picasso, which its content provider starts (as Android creates it)
        Robolectric.buildContentProvider(com.squareup.picasso.PicassoProvider::class.java).create()
    }

    @Test
    fun auctionListThenBid() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // DO_NOT_LAUNCH makes the resolver return the Intent instead of starting it. The !! turns
        // a link that resolves to nothing into an immediate failure.
        val intent = YCUrlResolver.get().resolveUrl(YCUrl("yc://feature/AUCTION_LIST?title=Auctions"), home, URLResolver.LaunchType.DO_NOT_LAUNCH)!!
        val list = Robolectric.buildActivity(AuctionsActivity::class.java, intent).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.loyalty_auctions_list)
        // Polls until the adapter holds exactly one auction. The list fills asynchronously, so
        // reading the count straight after setup could see zero.
        waitFor("the auctions") { recycler.adapter!!.itemCount == 1 }
        // measure(0, 0) measures with unspecified bounds, and laying out within 1000 by 2000
        // pixels is what gives the RecyclerView a bound holder for position 0 to click.
        recycler.measure(0, 0); recycler.layout(0, 0, 1000, 2000)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The click starts the detail screen from the list activity, so its Intent is taken from
        // that activity's shadow instead of being launched.
        val detailIntent = shadowOf(list).nextStartedActivity
        assertEquals(AuctionDetailActivity::class.java.name, detailIntent.component!!.className)

        val detail = Robolectric.buildActivity(AuctionDetailActivity::class.java, detailIntent).setup().get()
        detail.findViewById<EditText>(R.id.loyalty_auction_bid_input).setText("120")
        detail.findViewById<TextView>(R.id.loyalty_auction_bid_button).performClick()
        // The bid is checked on the server, not on the screen. Each poll fetches the auctions
        // again and reads the first reward's currentBid until it equals 120, the amount typed
        // above.
        waitFor("the bid") { runBlocking { (LoyaltyRequestUtil.getLoyaltyAuctions() as AuctionsResponse).rewards[0].currentBid } == 120L }
    }

    @Test
    fun achievementCardOpensItsDetail() {
        // the card's items as the card list's SourceLoader hands them on
        val items = runBlocking { SourceLoader(DataConverter()).fetchDataFromNetwork("", ContentType.LoyaltyAchievement) }
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The AppCompat light theme wrapper lets the card layout inflate on a plain Activity. With
        // attachToRoot false, the FrameLayout only supplies layout parameters and the view stays
        // detached.
        val view = LayoutInflater.from(ContextThemeWrapper(home, androidx.appcompat.R.style.Theme_AppCompat_Light))
            .inflate(R.layout.card_loyalty_achievement_h21, FrameLayout(home), false)
        // The holder classes are handed RedesignAnalyticsManager before any holder is built and
        // bound below.
        BaseViewHolder.init(RedesignAnalyticsManager)
        // The card comes from a minimal XML node with CardType Single and ContentType
        // LoyaltyAchievement. It is given the fetched items with setData before bind, and the
        // holder is built with null as its second argument.
        CardLoyaltyAchievementH21ViewHolder(view, null).bind(Card(NodeFactory.nodeFromString(
            "<Card CardType=\"Single\" ContentType=\"LoyaltyAchievement\"><ID>c</ID><AnalyticsId>A</AnalyticsId></Card>")).apply { setData(items) })
        assertEquals("Open the app", view.findViewById<TextView>(R.id.card_loyalty_achievement_title).text.toString())
        // Tapping the card's container starts the detail screen from home, and that Intent is
        // passed directly into the detail activity.
        view.findViewById<View>(R.id.card_parent_container).performClick()
        val detail = Robolectric.buildActivity(AchievementDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertEquals("Open the app", detail.findViewById<TextView>(R.id.loyalty_achievement_item_title).text.toString())
        assertEquals("Open the app on a game day.", detail.findViewById<TextView>(R.id.loyalty_achievement_item_description).text.toString())
        // The points text is the value 10, one space, and the localized points label.
        assertEquals("10 ${context.getString(R.string.loyalty_points_label)}", detail.findViewById<TextView>(R.id.loyalty_achievement_points).text.toString())
    }

    @Test
    fun achievementLinkOpensItsPage() {
        // ExtraData is itself a JSON string carrying the title and ClickUrl, so its quotes must
        // stay escaped for Gson to read it as one string field.
        val achievement = Gson().fromJson(
            """{"AchievementID":"a2","PointValue":5,"ExtraData":"{\"Title\":\"Read up\",\"ClickUrl\":\"https://example.com/read\"}"}""",
            Achievement::class.java)
        val detail = Robolectric.buildActivity(AchievementDetailActivity::class.java,
            AchievementDetailActivity.buildIntent(context, achievement, "Achievements")).setup().get()
        // With a ClickUrl present, the button starts a WebActivity carrying that URL under the
        // extra key read below.
        detail.findViewById<View>(R.id.loyalty_achievement_button).performClick()
        val page = shadowOf(detail).nextStartedActivity
        // The ?. chain turns a missing Intent into a failed equality instead of an exception.
        assertEquals(WebActivity::class.java.name, page?.component?.className)
        assertEquals("https://example.com/read", page.getStringExtra("YinzMenuActivity url param"))
    }

    @Test
    fun pointsHistoryListsARedemption() {
        // One unit of reward r1 is redeemed first, so the history has a transaction dated today.
        runBlocking { LoyaltyRequestUtil.redeemReward("r1", RewardRedeemRequest().apply { id = "r1"; quantity = 1 }) }
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = YCUrlResolver.get().resolveUrl(YCUrl("yc://feature/LOYALTY_TRANSACTIONS?title=History"), home, URLResolver.LaunchType.DO_NOT_LAUNCH)!!
        val history = Robolectric.buildActivity(LoyaltyTransactionsActivity::class.java, intent).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.loyalty_transactions_list)
        // More than one item means the day header plus at least one transaction row. The ?: 0
        // keeps polling while the list or its adapter is not there yet.
        waitFor("the history") { (list?.adapter?.itemCount ?: 0) > 1 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // the day's header (the day of the redemption), then the redemption: the reward's name and the points it cost
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Team cap", row.findViewById<TextView>(R.id.loyalty_transaction_details).text.toString())
        // A redemption shows its cost as a negative number, so the cap's 300 points appear as
        // -300.
        assertEquals("-300", row.findViewById<TextView>(R.id.loyalty_transaction_points).text.toString())
        // The redemption happened during this test, so the header must equal the current date in
        // the US-locale "MMM d, yyyy" pattern.
        assertEquals(java.text.SimpleDateFormat("MMM d',' yyyy", java.util.Locale.US).format(java.util.Date()),
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.loyalty_transaction_header_label).text.toString())
    }

    @Test
    fun pointCodeLinkSignedInAndNot() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Uri.encode keeps the redirect link's own ? and = inside the redirectUrlIfNotLoggedIn
        // value, so they don't split the outer query.
        val link = "yc://action/LOYALTY_POINTCODE_SUBMIT?pointCode=gameday&codeType=event&redirectUrlIfNotLoggedIn=" +
            android.net.Uri.encode("yc://feature/NEWS?title=SignIn")
        // A lambda, so each call fetches the program again and reads the current redeemablePoints.
        val points = { runBlocking { (LoyaltyRequestUtil.getLoyaltyProgram() as LoyaltyHubProgram).redeemablePoints } }
        val before = points()

        // signed out: the link's sign-in link is resolved instead, and no code is sent
        val redirect = YCUrlResolver.get().resolveUrl(YCUrl(link), home, URLResolver.LaunchType.DO_NOT_LAUNCH)!!
        // The redirect resolves to the NEWS feature's activity, and its title query parameter
        // becomes the title extra.
        assertEquals(NewsActivity::class.java.name, redirect.component!!.className)
        assertEquals("SignIn", redirect.getStringExtra("YinzMenuActivity title param"))
        assertEquals(before, points())

        // signed in: the code is redeemed and its points added
        context.getSharedPreferences("belravel_account", Context.MODE_PRIVATE).edit()
            .putString("ticket", "t-1").putLong("ticket_expiration", System.currentTimeMillis() + 600_000).commit()
        // The preferences are written with commit, which writes synchronously, so init runs only
        // after the ticket and its expiration are stored.
        BelravelAccountManager.init(context)
        // Signed in, the action is carried out instead of producing a screen, so the resolver
        // returns no Intent.
        assertNull(YCUrlResolver.get().resolveUrl(YCUrl(link), home, URLResolver.LaunchType.DO_NOT_LAUNCH))
        // The code adds 50 points. This is checked by polling the program until the total equals
        // the earlier reading plus 50.
        waitFor("the code's points") { points() == before + 50 }
    }
}
