/*
 * Wraps the loyalty backend calls made through one shared LoyaltyAPIService and hands their
 * results back to callers as loosely typed values. Each suspend method switches to Dispatchers.IO
 * and makes one service call. On success it returns the response body or a field of it, on any
 * other response it returns the LoyaltyAPIError from LoyaltyErrorUtils, and when there is no
 * service or no response it returns null, so callers tell outcomes apart by type checks.
 * getActiveEarnEvents runs getLoyaltyProgram on the companion scope, posts server actions to the
 * loyalty bus and fills the earn opportunity list held by LoyaltyManager. It falls back to a
 * resource array when the backend gives nothing.
 */
package com.belravel.loyalty.network

import android.content.Context
import android.util.Log
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import com.belravel.loyalty.LoyaltyManager
import com.belravel.loyalty.events.LoyaltyReportServerAction
import com.belravel.loyalty.model.achievement.RequirementActionEntry
import com.belravel.loyalty.model.achievement.RequirementActionMetadata
import com.belravel.loyalty.model.achievement.RequirementActionSegment
import com.belravel.loyalty.model.achievement.RequirementActionTag
import com.belravel.loyalty.model.achievement.SubmitEarnEventRequest
import com.belravel.loyalty.model.auctions.AuctionBidRequest
import com.belravel.loyalty.model.program.LoyaltyHubProgram
import com.belravel.loyalty.model.referral.UserReferralRequest
import com.belravel.loyalty.model.result.LoyaltyAPIError
import com.belravel.loyalty.model.result.LoyaltyErrorUtils
import com.belravel.loyalty.model.rewards.RewardRedeemRequest
import com.belravel.loyalty.model.rewards.TransferRewardRequest
import com.belravel.loyalty.model.ticket.LoyaltyTicketRequest
import com.belravel.loyalty.model.voucher.VoucherRedeemRequest
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.rockets.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.JvmStatic

/**
 * Holds no instance state; every entry point is a companion member, with getActiveEarnEvents also
 * exposed as a Java static.
 */
class LoyaltyRequestUtil {

    companion object {

        /**
         * Read once, when the companion is first initialised, and never reassigned here. If
         * LoyaltyManager or its API helper is not ready at that moment it stays null, and every
         * request then yields null, or an empty string from getLoyaltyTicket.
         */
        private var sInstance: LoyaltyAPIService? = LoyaltyManager.getInstance()?.aPIHelper?.getAPIService()

        /**
         * The SupervisorJob keeps one failing launch from cancelling the scope or its sibling
         * launches, and the IO dispatcher keeps network work off the main thread.
         */
        private val scope : CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

        /**
         * Fetches the earn opportunities if they haven't been loaded yet
         */
        @JvmStatic
        fun getActiveEarnEvents(context: Context?) {

            // isNullOrEmpty is true both when the list is empty and when LoyaltyManager is
            // missing, so both cases trigger a fetch. The list only fills at the end of the
            // coroutine, so a second call made meanwhile launches another fetch.
            if (LoyaltyManager.getInstance()?.earnOpportunities.isNullOrEmpty()) {

                // Logs any exception that escapes the coroutine body instead of letting it reach
                // the default handler.
                scope.launch(CoroutineExceptionHandler { _, exception ->
                    DLog.e("LoyaltyRequestUtil", "Error fetching loyalty ticket ${exception.message}")
                }) {
                    DLog.v("LoyaltyRequestUtil", "Fetch earn opportunities that need to be tracked")
                    // Any Exception from the program request becomes null, which matches neither
                    // branch of the when, so control goes straight to the resource fallback below.
                    when(val result = try { getLoyaltyProgram() } catch (e: Exception) { DLog.e("LoyaltyRequestUtil", "Error fetching loyalty program ${e.message}"); null }) {
                        is LoyaltyAPIError -> {
                            // An error response adds nothing to the list, which leaves it empty
                            // for the fallback.
                            Log.e("LoyaltyRequestUtil", "Error fetching earn opportunities ${result.mCode} ${result.mTitle} ${result.mMessage}")
                        }
                        is LoyaltyHubProgram -> {

                            // Server actions arrive with the program response, and each one is
                            // re-posted so that listeners on the loyalty bus can report it.
                            if (result.serverActions.isNotEmpty()) {

                                // Report any previously unreported Server Actions
                                for (serverAction in result.serverActions) {
                                    // Every server action becomes one LoyaltyReportServerAction
                                    // event wrapping its requirementAction.
                                    RxBus.getNamedInstance("LOYALTY_BUS")
                                        .post(LoyaltyReportServerAction(serverAction.requirementAction))
                                }
                                DLog.v("LoyaltyRequestUtil", "Fetch server actions that need to be tracked ${result.serverActions.size}")
                            }
                            // Each requirement's action name is stored in lowercase and appended
                            // as is, so a repeated name appears twice. If LoyaltyManager or its
                            // list is null the add does nothing.
                            for (requirement in result.earnRequirements) {
                                LoyaltyManager.getInstance()?.earnOpportunities?.add(requirement.actionName.lowercase())
                            }
                        }
                    }

                    // Despite its name this is a Boolean, true when the list is still null or
                    // empty after the fetch.
                    val earnOpportunitiesSize = LoyaltyManager.getInstance()?.earnOpportunities.isNullOrEmpty()
                    if (earnOpportunitiesSize == true) {
                        // The fallback needs resources. With a null context the list stays empty
                        // and the next call fetches again.
                        context?.let {
                            // Replaces the list wholesale with a mutable copy of the bundled
                            // array.
                            LoyaltyManager.getInstance()?.earnOpportunities = context.resources.getStringArray(R.array.earn_opportunities_list).toMutableList()
                        }
                    }
                    DLog.v("LoyaltyRequestUtil", "Earn opportunities events: ${LoyaltyManager.getInstance()?.earnOpportunities?.size}")
                    DLog.v("LoyaltyRequestUtil", "Cancel Scope children")
                    // Runs as the last step, so this coroutine has nothing left to lose. Any other
                    // launch still running in the scope, such as a concurrent fetch, is cancelled
                    // too.
                    scope.coroutineContext.cancelChildren()
                }
            }
        }

        /**
         * Trades an auth token for a loyalty ticket and caches the ticket and its expiry in
         * LoyaltyManager. It returns the ticket on success and an empty string on every other
         * outcome.
         */
        suspend fun getLoyaltyTicket(authToken: String): String {
            return withContext(Dispatchers.IO) {
                // An empty token skips the request entirely and falls through to the empty-string
                // return.
                if (authToken.isNotEmpty()) {

                    val result = sInstance?.getTicket(LoyaltyTicketRequest(authToken))
                    if (result?.isSuccessful == true) {
                        result.body()?.let {
                            DLog.v("LoyaltyRequestUtil", "Success getting ticket")
                            // Cache the loyalty ticket for later use
                            LoyaltyManager.getInstance()?.loyaltyTicket = it.ticket
                            // The expiry is handed over as its string form, whatever its type in
                            // the response.
                            LoyaltyManager.getInstance()?.setLoyaltyExpiration(it.expireTime.toString())
                            return@withContext it.ticket
                        }
                    }
                    // Reached on an unsuccessful response, or on a successful one whose body is
                    // null. Both are parsed as errors and end in an empty string.
                    result?.let {
                        val error = LoyaltyErrorUtils.parseError(it)
                        DLog.e("LoyaltyRequestUtil", "Error getting loyalty ticket ${error.mCode} title ${error.mTitle} message ${error.mMessage}")
                        return@withContext ""
                    }
                }
                // Reached when the token is empty or no service exists.
                return@withContext ""
            }
        }

        /**
         * The analytics id is the request parameter. The success result is the response's program,
         * which getActiveEarnEvents matches as LoyaltyHubProgram.
         */
        suspend fun getLoyaltyProgram(): Any? {
            return withContext(Dispatchers.IO) {
                val result = sInstance?.getLoyaltyProgram(AnalyticsManager.getAnalyticsId())
                if (result?.isSuccessful == true) {
                    result.body()?.let {
                        DLog.v("LoyaltyRequestUtil", "Success getting loyalty program")
                        // Report each Braze event
                        it.program?.brazeEvents?.forEach { brazeEvent ->
                            RxBus.getNamedInstance("THIRD_PARTY_ANALYTICS_BUS").post(brazeEvent.event)
                        }
                        // A null program returns null here rather than falling through to the
                        // error branch.
                        return@withContext it.program
                    }
                }
                result?.let {
                    val error = LoyaltyErrorUtils.parseError(it)
                    DLog.e("LoyaltyRequestUtil", "Error getting loyalty program ${error.mCode} title ${error.mTitle} message ${error.mMessage}")
                    return@withContext error
                }
                return@withContext null
            }
        }

        /**
         * Unlike the program call, success returns the whole response body.
         */
        suspend fun getLoyaltyAuctions(): Any? {
            return withContext(Dispatchers.IO) {
                val result = sInstance?.getLoyaltyAuctions()
                if (result?.isSuccessful == true) {
                    result.body()?.let {
                        DLog.v("LoyaltyRequestUtil", "Success getting loyalty auctions")

                        return@withContext it
                    }
                }
                result?.let {
                    val error = LoyaltyErrorUtils.parseError(it)
                    DLog.e("LoyaltyRequestUtil", "Error getting loyalty auctions ${error.mCode} title ${error.mTitle} message ${error.mMessage}")
                    return@withContext error
                }
                return@withContext null
            }
        }

        /**
         * type defaults to an empty string and is sent unchanged as the code type.
         */
        suspend fun redeemVoucher(code: String, type: String = ""): Any? {
            return withContext(Dispatchers.IO) {
                val voucherRedeemRequest = VoucherRedeemRequest()
                voucherRedeemRequest.voucherCode = code
                voucherRedeemRequest.codeType = type
                val result = sInstance?.redeemVoucher(AnalyticsManager.getAnalyticsId(), voucherRedeemRequest)
                if (result?.isSuccessful == true) {
                    result.body()?.let {
                        DLog.v("LoyaltyRequestUtil", "Success redeeming voucher")
                        return@withContext it
                    }
                }
                result?.let {
                    val error = LoyaltyErrorUtils.parseError(it)
                    DLog.e("LoyaltyRequestUtil", "Error redeeming voucher ${error.mCode} title ${error.mTitle} message ${error.mMessage}")
                    return@withContext error
                }
                return@withContext null
            }
        }

        /**
         * Wraps one action and its parameters into a single log segment and submits it. async is
         * passed straight to the service call.
         */
        suspend fun submitEarnEvent(clientSeqNum: String, action: String, params: Map<String, String>?, async: Boolean = true): Any? {
            return withContext(Dispatchers.IO) {
                // Returns before any request objects are built when no service exists.
                if (sInstance == null) return@withContext null

                // Setup loyalty tags from params
                val tags: MutableList<RequirementActionTag> = mutableListOf()
                // The action itself is always the first tag, under the key "name". For example,
                // action "login" with params {"team" to "home"} gives the tags (name, login) then
                // (team, home), each value stored in the tag's action field.
                val actionTag = RequirementActionTag()
                actionTag.action = action
                actionTag.key = "name"
                tags.add(actionTag)
                if (!params.isNullOrEmpty()) {
                    params.forEach { (tagKey, tagValue) ->
                        val tag = RequirementActionTag()
                        tag.action = tagValue
                        tag.key = tagKey
                        tags.add(tag)
                    }
                }
                // Setup loyalty server action
                val logEntry = RequirementActionEntry()
                logEntry.logTags.addAll(tags)
                val logMetadata = RequirementActionMetadata()
                logMetadata.appId = Config.APP_ID
                logMetadata.installId = AnalyticsManager.getAnalyticsId()
                // A non-numeric clientSeqNum throws NumberFormatException here, which propagates
                // to the caller instead of becoming a LoyaltyAPIError.
                logMetadata.clientSeqNum = clientSeqNum.toInt()
                val logSegment = RequirementActionSegment()
                logSegment.logMetadata = logMetadata
                logSegment.logEntry = logEntry

                val submitEarnEventRequest = SubmitEarnEventRequest()
                // The request always carries exactly one segment.
                submitEarnEventRequest.logSegments.add(logSegment)

                val result = sInstance?.submitEarnEvent(async, submitEarnEventRequest)
                if (result?.isSuccessful == true) {
                    result.body()?.let {
                        DLog.v("LoyaltyRequestUtil", "Success submitting earn event")
                        return@withContext it
                    }
                }
                result?.let {
                    val error = LoyaltyErrorUtils.parseError(it)
                    DLog.e("LoyaltyRequestUtil", "Error submitting earn event ${error.mCode} title ${error.mTitle} message ${error.mMessage}")
                    return@withContext error
                }
                return@withContext null
            }
        }

        /**
         * Success returns only the reward field of the body, which may be null.
         */
        suspend fun getReward(id: String): Any? {
            return withContext(Dispatchers.IO) {
                val result = sInstance?.getReward(id)
                if (result?.isSuccessful == true) {
                    result.body()?.let {
                        DLog.v("LoyaltyRequestUtil", "Success getting reward object")
                        return@withContext it.reward
                    }
                }
                result?.let {
                    val error = LoyaltyErrorUtils.parseError(it)
                    DLog.e("LoyaltyRequestUtil", "Error getting reward object ${error.mCode} title ${error.mTitle} message ${error.mMessage}")
                    return@withContext error
                }
                return@withContext null
            }
        }

        /**
         * The reward id and the redeem request are passed through unchanged, and success returns
         * the whole body.
         */
        suspend fun redeemReward(id: String, request: RewardRedeemRequest): Any? {
            return withContext(Dispatchers.IO) {
                val result = sInstance?.redeemReward(id, request)
                if (result?.isSuccessful == true) {
                    result.body()?.let {
                        DLog.v("LoyaltyRequestUtil", "Success redeeming reward ")
                        return@withContext it
                    }
                }
                result?.let {
                    val error = LoyaltyErrorUtils.parseError(it)
                    DLog.e("LoyaltyRequestUtil", "Error redeeming reward ${error.mCode} title ${error.mTitle} message ${error.mMessage}")
                    return@withContext error
                }
                return@withContext null
            }
        }

        /**
         * The reward id, timestamp and request body are passed through unchanged to start a
         * transfer.
         */
        suspend fun transferReward(id: String, timestamp: Long, request: TransferRewardRequest) : Any? {
            return withContext(Dispatchers.IO) {
                val result = sInstance?.transferReward(id, timestamp, request)
                if (result?.isSuccessful == true) {
                    result.body()?.let {
                        DLog.v("LoyaltyRequestUtil", "Success transferring reward ")
                        return@withContext it
                    }
                }
                result?.let {
                    val error = LoyaltyErrorUtils.parseError(it)
                    DLog.e("LoyaltyRequestUtil", "Error transferring reward ${error.mCode} title ${error.mTitle} message ${error.mMessage}")
                    return@withContext error
                }
                return@withContext null
            }
        }

        /**
         * transferId selects which transfer of the reward is retracted, alongside the reward id
         * and timestamp.
         */
        suspend fun retractReward(id: String, timestamp: Long, transferId: String): Any? {
            return withContext(Dispatchers.IO) {
                val result = sInstance?.retractReward(id, timestamp, transferId)
                if (result?.isSuccessful == true) {
                    result.body()?.let {
                        DLog.v("LoyaltyRequestUtil", "Success retracting reward ")
                        return@withContext it
                    }
                }
                result?.let {
                    val error = LoyaltyErrorUtils.parseError(it)
                    DLog.e("LoyaltyRequestUtil", "Error retracting reward ${error.mCode} title ${error.mTitle} message ${error.mMessage}")
                    return@withContext error
                }
                return@withContext null
            }
        }

        /**
         * Takes the same three identifiers as retractReward, with the receiving side accepting the
         * transfer.
         */
        suspend fun acceptReward(id: String, timestamp: Long, transferId: String): Any? {
            return withContext(Dispatchers.IO) {
                val result = sInstance?.acceptReward(id, timestamp, transferId)
                if (result?.isSuccessful == true) {
                    result.body()?.let {
                        DLog.v("LoyaltyRequestUtil", "Success accepting reward ")
                        return@withContext it
                    }
                }
                result?.let {
                    val error = LoyaltyErrorUtils.parseError(it)
                    DLog.e("LoyaltyRequestUtil", "Error accepting reward ${error.mCode} title ${error.mTitle} message ${error.mMessage}")
                    return@withContext error
                }
                return@withContext null
            }
        }

        /**
         * Takes the same three identifiers as acceptReward, and declines the transfer instead.
         */
        suspend fun declineReward(id: String, timestamp: Long, transferId: String): Any? {
            return withContext(Dispatchers.IO) {
                val result = sInstance?.declineReward(id, timestamp, transferId)
                if (result?.isSuccessful == true) {
                    result.body()?.let {
                        DLog.v("LoyaltyRequestUtil", "Success declining reward ")
                        return@withContext it
                    }
                }
                result?.let {
                    val error = LoyaltyErrorUtils.parseError(it)
                    DLog.e("LoyaltyRequestUtil", "Error declining reward ${error.mCode} title ${error.mTitle} message ${error.mMessage}")
                    return@withContext error
                }
                return@withContext null
            }
        }

        /**
         * Needs only the reward id and timestamp, with no transfer id.
         */
        suspend fun claimReward(id: String, timestamp: Long): Any? {
            return withContext(Dispatchers.IO) {
                val result = sInstance?.claimReward(id, timestamp)
                if (result?.isSuccessful == true) {
                    result.body()?.let {
                        DLog.v("LoyaltyRequestUtil", "Success claiming reward ")
                        return@withContext it
                    }
                }
                result?.let {
                    val error = LoyaltyErrorUtils.parseError(it)
                    DLog.e("LoyaltyRequestUtil", "Error claiming reward ${error.mCode} title ${error.mTitle} message ${error.mMessage}")
                    return@withContext error
                }
                return@withContext null
            }
        }

        /**
         * The path id is taken from the bid request itself, so the request must carry the auction
         * id.
         */
        suspend fun submitAuctionBid(bidRequest: AuctionBidRequest): Any? {
            return withContext(Dispatchers.IO) {
                val result = sInstance?.submitAuctionBid(bidRequest.id, bidRequest)
                if (result?.isSuccessful == true) {
                    result.body()?.let {
                        DLog.v("LoyaltyRequestUtil", "Success submitting a bid")
                        return@withContext it
                    }
                }
                result?.let {
                    val error = LoyaltyErrorUtils.parseError(it)
                    DLog.e("LoyaltyRequestUtil", "Error submitting a bid ${error.mCode} title ${error.mTitle} message ${error.mMessage}")
                    return@withContext error
                }
                return@withContext null
            }
        }

        /**
         * The referral request goes through unchanged, and success returns the whole body.
         */
        suspend fun submitUserReferral(referralRequest: UserReferralRequest): Any? {
            return withContext(Dispatchers.IO) {
                val result = sInstance?.submitReferral(referralRequest)
                if (result?.isSuccessful == true) {
                    result.body()?.let {
                        DLog.v("LoyaltyRequestUtil", "Success submitting a referral")
                        return@withContext it
                    }
                }
                result?.let {
                    val error = LoyaltyErrorUtils.parseError(it)
                    DLog.e("LoyaltyRequestUtil", "Error submitting a referral ${error.mCode} title ${error.mTitle} message ${error.mMessage}")
                    return@withContext error
                }
                return@withContext null
            }
        }
    }
}
