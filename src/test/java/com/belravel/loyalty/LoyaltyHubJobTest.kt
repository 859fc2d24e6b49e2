/*
 * Writes a card list for the path /Card/Loyalty into a temporary directory and serves it, with the
 * waivers handlers, from one local HTTP server, while a second server answers loyalty calls. It
 * then stores an account ticket and a loyalty ticket, and redeems a reward and a point code so the
 * histories have entries. Next it resolves the CARDS link for that path, launches the activity it
 * starts, and waits until every expected text, including today's date, is drawn. The finally block
 * clears the waivers service, stops both servers and deletes the directory.
 */
package com.belravel.loyalty

import android.app.Activity
import android.content.Context
import com.belravel.loyalty.model.rewards.RewardRedeemRequest
import com.belravel.loyalty.network.LoyaltyRequestUtil
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.start.Screens
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.waivers.WaiversManager
import com.belravel.nba.mobile.waivers.network.WaiversRequestUtil
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig
import server.ConfigModule
import server.LoyaltyModule
import server.WaiversModule
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A loyalty hub card list of a signed-in member: cards that load by their own path (a carousel of
 * achievements, a grid of the points history, the point-code and reward-transaction histories, the
 * waivers card) and the referral card are drawn, the histories with the day of their entries.
 */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(qualifiers = "w411dp-h2000dp")
class LoyaltyHubJobTest {

    @Test
    fun hubDrawsItsLoyaltyCardsWithTheirDates() {
        // Each run gets its own directory, so no card file is left over from another run.
        val data = Files.createTempDirectory("hub").toFile()
        // The file sits under the data directory handed to ConfigModule, at the same /Card/Loyalty
        // path the link at the bottom names. The referral card has no Parameters, unlike the cards
        // built by card(). The waivers card passes "user" as its path.
        File(data, "feed/cards/Card/Loyalty.xml").apply { parentFile.mkdirs() }.writeText("""<CardsList><Cards>
            ${card("Carousel", "LoyaltyAchievement", "H21")}${card("Grid", "LoyaltyPointHistory", "H26N")}
            ${card("Single", "LoyaltyVoucherActivity", "H26P")}${card("Single", "LoyaltyRewardTransaction", "H26R")}
            ${card("Single", "Waivers", "H20", "user")}
            <Card CardType="Single" ContentType="UserInput"><ID>referral</ID><Style><Presets><Preset>H51</Preset></Presets></Style></Card>
            </Cards></CardsList>""")
        // Port 0 lets the system pick a free port, which is read back from address.port for every
        // URL built below.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val loyalty = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        ConfigModule.register(server, data)
        WaiversModule.register(server, data)
        LoyaltyModule.register(loyalty, null)
        server.start(); loyalty.start()
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            // Content and card URLs both point at the first server, under /content and /cards.
            Config.setBaseUrls("$base/content", "$base/cards")
            val app = RuntimeEnvironment.getApplication()
            // commit() writes the ticket synchronously, before BelravelAccountManager.init reads
            // the app. The expiry is 600,000 ms, ten minutes ahead.
            app.getSharedPreferences("belravel_account", Context.MODE_PRIVATE).edit()
                .putString("ticket", "t-1").putLong("ticket_expiration", System.currentTimeMillis() + 600_000).commit()
            BelravelAccountManager.init(app)
            LoyaltyManager.initialize(app, "http://127.0.0.1:${loyalty.address.port}/loyalty/")
            LoyaltyManager.getInstance()!!.loyaltyTicket = "lt-test"
            LoyaltyManager.getInstance()!!.setLoyaltyExpiration((System.currentTimeMillis() + 600_000).toString())
            WaiversManager.initialize(app, "$base/waivers-api/")
            // This is set directly and put back to null in finally.
            WaiversRequestUtil.sInstance = WaiversManager.getInstance()!!.getAPIHelper()!!.getAPIService()
            // One r1 at quantity 1 and the code "gameday" create the entries that the histories
            // show as "-300" and "Point code GAMEDAY".
            runBlocking {
                LoyaltyRequestUtil.redeemReward("r1", RewardRedeemRequest().apply { id = "r1"; quantity = 1 })
                LoyaltyRequestUtil.redeemVoucher("gameday")
            }

            val from = Robolectric.buildActivity(Activity::class.java).setup().get()
            YCUrlResolver.get().resolveUrl("yc://feature/CARDS?path=/Card/Loyalty", from)
            val hub = Screens.launch(shadowOf(from).nextStartedActivity)
            // This is the date format the histories are expected to print, with the same US locale
            // and today's date.
            val today = SimpleDateFormat("MM/dd/yyyy", Locale.US).format(Date())
            val shown = listOf("Open the app", "Team cap", "-300", "Point code GAMEDAY", "Fan waiver", "Signed-in user", today)
            // Waits up to 10000 ms. If the wait fails, the message lists the texts that were
            // drawn.
            assertTrue(Screens.texts(hub).toString(), Screens.idleUntil({ Screens.texts(hub).containsAll(shown) }, 10000))
        } finally {
            WaiversRequestUtil.sInstance = null
            server.stop(0); loyalty.stop(0)
            data.deleteRecursively()
        }
    }

    /**
     * The preset is used both as the card's ID and as its style preset. Cards without their own
     * path load from "/hub/program".
     */
    private fun card(type: String, content: String, preset: String, path: String = "/hub/program") =
        """<Card CardType="$type" ContentType="$content"><ID>$preset</ID><Parameters><Path>$path</Path></Parameters>
            <Style><Presets><Preset>$preset</Preset></Presets></Style></Card>"""
}
