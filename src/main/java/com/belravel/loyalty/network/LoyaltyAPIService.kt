/*
 * Declares the loyalty API endpoints as Retrofit suspend functions. Each returns a retrofit2
 * Response, so HTTP errors arrive as unsuccessful responses rather than exceptions, including the
 * interceptor's code-800 failure. Calls run through the service that LoyaltyAPIHelper creates, so
 * every request passes through LoyaltyAPIInterceptor.
 */
package com.belravel.loyalty.network

import com.belravel.loyalty.model.achievement.SubmitEarnEventRequest
import com.belravel.loyalty.model.achievement.SubmitEarnEventResponse
import com.belravel.loyalty.model.auctions.AuctionBidRequest
import com.belravel.loyalty.model.auctions.AuctionBidResponse
import com.belravel.loyalty.model.auctions.AuctionsResponse
import com.belravel.loyalty.model.program.LoyaltyProgramResponse
import com.belravel.loyalty.model.referral.UserReferralRequest
import com.belravel.loyalty.model.referral.UserReferralResponse
import com.belravel.loyalty.model.rewards.RewardItemResponse
import com.belravel.loyalty.model.rewards.RewardRedeemRequest
import com.belravel.loyalty.model.rewards.RewardRedeemResponse
import com.belravel.loyalty.model.rewards.TransferRewardRequest
import com.belravel.loyalty.model.rewards.TransferRewardResponse
import com.belravel.loyalty.model.ticket.LoyaltyTicketRequest
import com.belravel.loyalty.model.ticket.LoyaltyTicketResponse
import com.belravel.loyalty.model.voucher.VoucherRedeemRequest
import com.belravel.loyalty.model.voucher.VoucherRedeemResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths starting with a slash resolve from the host root and drop any path in the base URL, while
 * app/submit, which lacks one, is appended to it. With a base path of api/, /ticket stays /ticket
 * but app/submit becomes /api/app/submit.
 */
interface LoyaltyAPIService {
    /* Ticket */
    @POST("/ticket")
    suspend fun getTicket(
        @Body ticketRequest: LoyaltyTicketRequest
    ): Response<LoyaltyTicketResponse>

    /* Program */

    @GET("/hub/program")
    suspend fun getLoyaltyProgram(
        @Query("install_id") deviceID: String?
    ): Response<LoyaltyProgramResponse>

    @GET("/hub/rewards/{reward_id}")
    suspend fun getReward(
        @Path("reward_id") rewardID: String,
    ): Response<RewardItemResponse>

    /**
     * The request body is serialized by the Gson converter that LoyaltyAPIHelper sets on Retrofit.
     */
    @POST("/hub/rewards/{reward_id}/redeem")
    suspend fun redeemReward(
        @Path("reward_id") rewardID: String,
        @Body request: RewardRedeemRequest
    ): Response<RewardRedeemResponse>

    /* Auction */

    @GET("/hub/auctions")
    suspend fun getLoyaltyAuctions(
    ): Response<AuctionsResponse>

    // Submit a bid
    @POST("/hub/auctions/{id}/bid")
    suspend fun submitAuctionBid(
        @Path("id") rewardID: String,
        @Body bidRequest: AuctionBidRequest
    ): Response<AuctionBidResponse>

    /* Vouchers */
    @POST("/pointcode/submit")
    suspend fun redeemVoucher(
        @Query("install_id") deviceID: String,
        @Body redeemRequest: VoucherRedeemRequest
    ): Response<VoucherRedeemResponse>

    /* Referrals */
    @POST("/user/referral/send")
    suspend fun submitReferral(
        @Body bidRequest: UserReferralRequest
    ): Response<UserReferralResponse>

    /* Achievements */
    @POST("app/submit")
    suspend fun submitEarnEvent(
        @Query("async") async: Boolean?,
        @Body request: SubmitEarnEventRequest
    ): Response<SubmitEarnEventResponse>


    /* Reward transfers */
    @POST("/hub/rewards/{reward_id}/transfer")
    suspend fun transferReward(
        @Path("reward_id") rewardID: String,
        @Query("timestamp") timestamp: Long,
        @Body request: TransferRewardRequest
    ): Response<TransferRewardResponse>

    /**
     * Accept, decline and retract name a transfer by transfer_uuid along with the reward and
     * timestamp. Like transferReward, they send the timestamp as a query value and return
     * TransferRewardResponse.
     */
    @POST("/hub/rewards/{reward_id}/accept")
    suspend fun acceptReward(
        @Path("reward_id") rewardID: String,
        @Query("timestamp") timestamp: Long,
        @Query("transfer_uuid") transferID: String
    ): Response<TransferRewardResponse>

    @POST("/hub/rewards/{reward_id}/decline")
    suspend fun declineReward(
        @Path("reward_id") rewardID: String,
        @Query("timestamp") timestamp: Long,
        @Query("transfer_uuid") transferID: String
    ): Response<TransferRewardResponse>

    /**
     * claimReward takes no transfer_uuid, only the reward and the timestamp.
     */
    @POST("/hub/rewards/{reward_id}/claim")
    suspend fun claimReward(
        @Path("reward_id") rewardID: String,
        @Query("timestamp") timestamp: Long,
    ): Response<TransferRewardResponse>

    @POST("/hub/rewards/{reward_id}/retract")
    suspend fun retractReward(
        @Path("reward_id") rewardID: String,
        @Query("timestamp") timestamp: Long,
        @Query("transfer_uuid") transferID: String
    ): Response<TransferRewardResponse>
}
