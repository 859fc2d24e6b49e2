package com.belravel.loyalty

import android.content.Context
import com.belravel.loyalty.model.program.LoyaltyHubProgram
import com.belravel.loyalty.model.result.LoyaltyAPIError
import com.belravel.loyalty.model.rewards.RewardRedeemRequest
import com.belravel.loyalty.model.rewards.RewardRedeemResponse
import com.belravel.loyalty.model.rewards.UserInfo
import com.belravel.loyalty.network.LoyaltyRequestUtil
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.LoyaltyModule
import java.net.InetSocketAddress

/**
 * Loyalty rewards job against the loyalty stand-in: the signed-in user's program lists the rewards,
 * redeeming spends points (quantity x point value) and the reward is then held; a reward that
 * costs more than the balance is refused.
 */
@RunWith(RobolectricTestRunner::class)
class LoyaltyRewardsJobTest {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun stop() = server.stop(0)

    @Test
    fun rewardsListThenRedeem() = runBlocking {
        LoyaltyModule.register(server, null)
        server.start()
        val context: Context = RuntimeEnvironment.getApplication()
        LoyaltyManager.initialize(context, "http://127.0.0.1:${server.address.port}/loyalty/")
        val manager = LoyaltyManager.getInstance()!!
        manager.loyaltyTicket = "lt-test"
        manager.setLoyaltyExpiration((System.currentTimeMillis() + 600_000).toString())

        val program = LoyaltyRequestUtil.getLoyaltyProgram() as LoyaltyHubProgram
        assertEquals(1000L, program.redeemablePoints)
        assertEquals(listOf("r1", "r2"), program.rewards.map { it.id })
        assertEquals(listOf("r1"), program.availableRewards.map { it.id })

        val redeem = LoyaltyRequestUtil.redeemReward("r1", RewardRedeemRequest().apply {
            id = "r1"; userInfo = UserInfo(); quantity = 2
        }) as RewardRedeemResponse
        assertTrue(redeem.message, redeem.isRedeemed)
        assertEquals(2L, redeem.redeemedReward!!.quantity)
        assertEquals(true, redeem.redeemedReward!!.isTransferable)

        val after = LoyaltyRequestUtil.getLoyaltyProgram() as LoyaltyHubProgram
        assertEquals(400L, after.redeemablePoints)
        assertEquals("r1", after.redeemedRewards.single().reward!!.id)

        val tooDear = LoyaltyRequestUtil.redeemReward("r2", RewardRedeemRequest().apply { id = "r2" }) as RewardRedeemResponse
        assertFalse(tooDear.isRedeemed)

        val missing = LoyaltyRequestUtil.getReward("nope") as LoyaltyAPIError
        assertEquals(404, missing.mCode)
        assertEquals("Reward not found", missing.mTitle)
    }
}
