/*
 * Points LoyaltyManager at one local HTTP server that is created, loaded with the loyalty handlers
 * and started on first access, then reused by every test. Before each test, the manager is
 * re-initialised with a loyalty ticket that stays valid for ten minutes. Tests call
 * LoyaltyRequestUtil's suspend functions and cast each result to the type they expect. Refusals
 * come back either as a response with a false flag or as a LoyaltyAPIError carrying mCode and
 * mTitle.
 */
package com.belravel.loyalty

import android.content.Context
import com.belravel.common.android.TestSupport.waitFor
import com.belravel.loyalty.model.auctions.AuctionBidRequest
import com.belravel.loyalty.model.auctions.AuctionBidResponse
import com.belravel.loyalty.model.program.LoyaltyHubProgram
import com.belravel.loyalty.model.result.LoyaltyAPIError
import com.belravel.loyalty.model.rewards.RewardRedeemRequest
import com.belravel.loyalty.model.rewards.RewardRedeemResponse
import com.belravel.loyalty.model.rewards.UserInfo
import com.belravel.loyalty.model.voucher.VoucherRedeemResponse
import com.belravel.loyalty.network.LoyaltyRequestUtil
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.LoyaltyModule
import java.net.InetSocketAddress

/**
 * Loyalty jobs against the loyalty stand-in, through LoyaltyManager and LoyaltyRequestUtil:
 * rewards list and redeem, auction bid, earn opportunities, point-code submit signed in and not.
 * LoyaltyRequestUtil keeps the API service it first sees, so one stand-in serves the whole class.
 */
@RunWith(RobolectricTestRunner::class)
class LoyaltyRewardsJobTest {

    companion object {
        /**
         * Lazy creation means the first read of server.address, in signIn, both binds and starts
         * the server.
         */
        private val server: HttpServer by lazy {
            HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).also {
                LoyaltyModule.register(it, null)
                it.start()
            }
        }
    }

    /**
     * This runs before every test, and earnOpportunitiesAreFetchedForEachNewManager also calls it
     * directly to start a second manager.
     */
    @Before
    fun signIn() {
        val context: Context = RuntimeEnvironment.getApplication()
        LoyaltyManager.initialize(context, "http://127.0.0.1:${server.address.port}/loyalty/")
        LoyaltyManager.getInstance()!!.loyaltyTicket = "lt-test"
        // The expiry is passed as a string of epoch milliseconds, 600,000 ms from now.
        LoyaltyManager.getInstance()!!.setLoyaltyExpiration((System.currentTimeMillis() + 600_000).toString())
    }

    /**
     * If the call returns anything other than a LoyaltyHubProgram, such as an error, the cast
     * throws and the test fails.
     */
    private suspend fun program() = LoyaltyRequestUtil.getLoyaltyProgram() as LoyaltyHubProgram

    @Test
    fun rewardsListThenRedeem() = runBlocking {
        val before = program()
        assertEquals(listOf("r1", "r2"), before.rewards.map { it.id })
        assertTrue(before.availableRewards.any { it.id == "r1" })

        val redeem = LoyaltyRequestUtil.redeemReward("r1", RewardRedeemRequest().apply {
            id = "r1"; userInfo = UserInfo(); quantity = 2
        }) as RewardRedeemResponse
        assertTrue(redeem.message, redeem.isRedeemed)
        assertEquals(2L, redeem.redeemedReward!!.quantity)
        assertEquals(true, redeem.redeemedReward!!.isTransferable)

        val after = program()
        // Two r1 rewards cost 600 points in total, which is 300 each. That is the "-300" one
        // redemption shows in the hub test.
        assertEquals(before.redeemablePoints - 600, after.redeemablePoints)
        assertTrue(after.redeemedRewards.any { it.reward!!.id == "r1" })

        // r2 is requested without a quantity. The refusal still comes back as a
        // RewardRedeemResponse, with isRedeemed false.
        val tooDear = LoyaltyRequestUtil.redeemReward("r2", RewardRedeemRequest().apply { id = "r2" }) as RewardRedeemResponse
        assertFalse(tooDear.isRedeemed)

        // An unknown id gives an error object rather than a reward. It carries a 404 code and a
        // title.
        val missing = LoyaltyRequestUtil.getReward("nope") as LoyaltyAPIError
        assertEquals(404, missing.mCode)
        assertEquals("Reward not found", missing.mTitle)
    }

    @Test
    fun auctionBidMustBeatStartingBid() = runBlocking {
        // A bid of 50 is refused with a title, while a bid of 120 is accepted and becomes the
        // current bid.
        val low = LoyaltyRequestUtil.submitAuctionBid(AuctionBidRequest().apply { id = "auc1"; bidAmount = 50 }) as LoyaltyAPIError
        assertEquals("Bid too low", low.mTitle)
        val ok = LoyaltyRequestUtil.submitAuctionBid(AuctionBidRequest().apply { id = "auc1"; bidAmount = 120 }) as AuctionBidResponse
        assertEquals(120L, ok.currentBid)
    }

    @Test
    fun earnOpportunitiesAreFetchedForEachNewManager() {
        val context: Context = RuntimeEnvironment.getApplication()
        // This call does not suspend. The list fills later, so waitFor polls until it equals
        // ["open_app"].
        LoyaltyRequestUtil.getActiveEarnEvents(context)
        waitFor("the first fetch") { LoyaltyManager.getInstance()!!.earnOpportunities == listOf("open_app") }
        // a later sign-in starts a new manager, whose opportunities are fetched again
        signIn()
        LoyaltyRequestUtil.getActiveEarnEvents(context)
        waitFor("the second fetch") { LoyaltyManager.getInstance()!!.earnOpportunities == listOf("open_app") }
    }

    @Test
    fun pointCodeSubmitSignedInAndNot() = runBlocking {
        val before = program().redeemablePoints
        // Redeeming "gameday" adds 50 points. The program fetched afterwards is expected to show
        // the starting balance plus 50.
        val voucher = LoyaltyRequestUtil.redeemVoucher("gameday") as VoucherRedeemResponse
        assertTrue(voucher.isSuccessful)
        assertEquals(50L, voucher.points)
        assertEquals(before + 50, program().redeemablePoints)
        // Submitting "GAMEDAY" right after "gameday" succeeded is expected to fail.
        assertFalse((LoyaltyRequestUtil.redeemVoucher("GAMEDAY") as VoucherRedeemResponse).isSuccessful)

        // signed out: no loyalty ticket, and no account ticket to get one with
        LoyaltyManager.getInstance()!!.loyaltyTicket = ""
        // With an empty loyalty ticket, the call returns a 401 error titled "Not signed in"
        // instead of a voucher response.
        val refused = LoyaltyRequestUtil.redeemVoucher("OTHER") as LoyaltyAPIError
        assertEquals(401, refused.mCode)
        assertEquals("Not signed in", refused.mTitle)
    }
}
