/*
 * Loads the data behind home-screen cards and hands it to the DataConverter, whose list is
 * returned. fetchDataFromNetwork routes each ContentType one of three ways: sign-in or service
 * gated types go to per-type fetchers; Weather, WeatherCluster and SelfSegmentation are read as
 * JSON; and everything else is read as XML. Requests go through urlFor, which puts the type's base
 * URL in front of relative paths, and get, which sends the user's ticket header only to the app's
 * own servers. The blocking work runs on Dispatchers.IO inside the OnIo helpers. Most routes
 * return an empty list instead of throwing when a request fails, a config URL is empty, the path
 * is empty or the response has an unexpected type.
 */
package com.belravel.nba.mobile.home.cards

import android.content.Context
import android.util.Log
import com.belravel.common.android.util.config.BaseConfig
import com.belravel.common.android.xml.Node
import com.belravel.loyalty.model.program.LoyaltyHubProgram
import com.belravel.loyalty.network.LoyaltyRequestUtil
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.api.CombinedProfileGETMethod
import com.belravel.nba.mobile.accounts.api.PromotionsTicketRequest
import com.belravel.nba.mobile.accounts.data.InfoGateData
import com.belravel.nba.mobile.accounts.data.ProfileData
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.belravel.nba.mobile.c2dm.NotificationTags
import com.belravel.nba.mobile.calendar.events.cache.SavedEventCache
import com.belravel.nba.mobile.digitalcollectibles.model.DigitalCollectiblesResponse
import com.belravel.nba.mobile.digitalcollectibles.network.DigitalCollectiblesRequestUtil
import com.belravel.nba.mobile.media.cache.SavedMediaCache
import com.belravel.nba.mobile.messagecentre.MessageCache
import com.belravel.nba.mobile.newloyalty.model.achievement.LoyaltyAchievement
import com.belravel.nba.mobile.newloyalty.model.achievement.LoyaltyProgramAchievements
import com.belravel.nba.mobile.newloyalty.network.NewLoyaltyRequestUtil
import com.belravel.nba.mobile.personalizedjersey.model.jerseytemplate.TemplateResponse
import com.belravel.nba.mobile.personalizedjersey.network.PersonalizedJerseyRequestUtil
import com.belravel.nba.mobile.picks.model.leaderboard.LeaderboardResponse
import com.belravel.nba.mobile.picks.network.PicksRequestUtil
import com.belravel.nba.mobile.promotions.cache.SavedPromotionsCache
import com.belravel.nba.mobile.promotions.model.promotion.PromotionList
import com.belravel.nba.mobile.promotions.network.PromotionsRequestUtil
import com.belravel.nba.mobile.settings.application.HiddenSettingsActivity
import com.belravel.nba.mobile.survey.model.feedback.FeedbackResponse
import com.belravel.nba.mobile.survey.network.SurveyRequestUtil
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.waivers.model.waivers.AccountWaiver
import com.belravel.nba.mobile.waivers.model.waivers.WaiverUserResponse
import com.belravel.nba.mobile.waivers.network.WaiversRequestUtil
import com.belravel.common.android.ads.AdsData
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.xml.NodeFactory
import com.google.gson.Gson
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Keeps no state of its own beyond the converter, so one instance can serve any number of card
 * fetches. Every fetched response ends up either in dataConverter.convert (XML nodes) or
 * dataConverter.flattenResponse (model objects, JSON values and lists).
 */
class SourceLoader(private val dataConverter: DataConverter) {

    /**
     * Returns the card items for one source path. context is passed only to the XML route, and the
     * gated and JSON routes never see it.
     */
    suspend fun fetchDataFromNetwork(
        path: String,
        contentType: ContentType,
        context: Context? = null
    ): List<Any> {
        // The gated check comes first, then the JSON check, and anything left over is fetched as
        // XML. The two shown sets share no type, so a type always takes exactly one route.
        return when {
            isAuthGatedCard(contentType) ->
                getAuthGatedData(path, contentType)

            isJsonResponse(contentType) ->
                getJSONResponse(path, contentType)

            else ->
                withContext(Dispatchers.IO) {
                    // The XML route does its blocking connection and parsing here on the IO
                    // dispatcher rather than on the caller's dispatcher.
                    fetchFromNetworkOnIo(path, contentType, context)
                }
        }
    }

    /**
     * Maps a content type to the server its relative paths are appended to. For example,
     * PicksActivity and PromotionReward both use PROMOTIONS_URL, while any unlisted type
     * (InlineAds, DeviceProfile and others) falls back to Config.getBaseUrl().
     */
    internal fun getBaseUrlByContentType(contentType: ContentType): String {
        return when (contentType) {
            ContentType.TopCategory -> BaseConfig.getCardsBaseUrl()
            ContentType.SSOForm -> Config.BASE_CONFIG_URL
            ContentType.Survey -> Config.MEDIA_URL
            ContentType.MemberInfo -> Config.SIGN_ON_URL
            ContentType.PicksActivity, ContentType.PromotionReward -> Config.PROMOTIONS_URL
            ContentType.PersonalizedJersey -> Config.JERSEY_URL
            ContentType.TicketSeats -> Config.SIGN_ON_URL
            ContentType.Weather -> Config.WEATHER_URL
            ContentType.WeatherCluster -> Config.WEATHER_URL
            ContentType.Leaderboard -> Config.PICKS_URL
            ContentType.Promotions -> Config.PROMOTIONS_OFFERS_URL
            else -> Config.getBaseUrl()
        }
    }

    /**
     * Reads the locally saved media list. A null context gives an empty list, and no network
     * request is made.
     */
    fun fetchSavedMediaItems(context: Context?): List<Any> {
        return context?.let {
            SavedMediaCache.getInstance(it).getSavedMediaList()!!
        } ?: emptyList()
    }

    fun fetchSavedEventItems(context: Context?): List<Any> {
        return context?.let {
            SavedEventCache.getInstance(it).getSavedEventList()!!
        } ?: emptyList()
    }

    fun fetchSavedPromotionOffers(context: Context?): List<Any> {
        return context?.let {
            SavedPromotionsCache.getInstance(it).getSavedOfferList()!!
        } ?: emptyList()
    }

    /**
     * Adds the "/preview" suffix only for TopCategory and only while the hidden-settings preview
     * flag is on. urlFor appends the suffix after the path, so "/home" becomes "/home/preview".
     */
    internal fun handlePreviewMode(contentType: ContentType): String {
        return if (contentType == ContentType.TopCategory) {
            if (HiddenSettingsActivity.isInPreviewMode) "/preview" else ""
        } else ""
    }

    /**
     * Sends each gated type to its own fetcher. The six loyalty program types all share one
     * program request that ignores path, and any type without a branch gets an empty list.
     */
    private suspend fun getAuthGatedData(path: String, contentType: ContentType): List<Any> {
        return when (contentType) {
            ContentType.SSOForm -> getSSOGatedData(path, contentType)
            ContentType.Survey -> getSurveyConfig(path, contentType)
            ContentType.MemberInfo -> getSSOGatedData(path, contentType)
            ContentType.PicksActivity, ContentType.PromotionReward ->
                getPromotionsTicket(path, contentType)

            ContentType.PersonalizedJersey -> getPersonalJerseyTemplates(path, contentType)
            ContentType.TicketSeats -> getSSOGatedData(path, contentType)
            ContentType.Leaderboard -> getPicksResponse(path, contentType)
            ContentType.Promotions -> getPromotions(path, contentType)
            ContentType.SSOProfile -> getSSOProfileData(path, contentType)
            ContentType.DeviceProfile -> getDeviceProfileData(path, contentType)
            ContentType.LoyaltyAchievementsGroups ->
                getLoyaltyProgramAchievements(path, contentType)

            ContentType.LoyaltyAchievementDetail ->
                getLoyaltyAchievement(path, contentType)

            ContentType.Loyalty, ContentType.LoyaltyAchievement,
            ContentType.LoyaltyActivity, ContentType.LoyaltyVoucherActivity,
            ContentType.LoyaltyRewardTransaction, ContentType.LoyaltyPointHistory ->
                getLoyaltyProgramData(contentType)

            ContentType.Waivers -> getWaiversData(path, contentType)
            ContentType.CollectiblesTicket ->
                getDigitalCollectiblesProgram(path, contentType)

            else -> emptyList<Any>()
        }
    }

    /**
     * Membership in this set decides whether fetchDataFromNetwork uses getAuthGatedData instead of
     * the generic XML route. A type added here also needs a branch in getAuthGatedData, or it will
     * get an empty list.
     */
    private fun isAuthGatedCard(contentType: ContentType): Boolean {
        return contentType == ContentType.SSOProfile
                || contentType == ContentType.DeviceProfile
                || contentType == ContentType.SSOForm
                || contentType == ContentType.Survey
                || contentType == ContentType.MemberInfo
                || contentType == ContentType.PicksActivity
                || contentType == ContentType.PromotionReward
                || contentType == ContentType.PersonalizedJersey
                || contentType == ContentType.TicketSeats
                || contentType == ContentType.LoyaltyAchievementDetail
                || contentType == ContentType.LoyaltyAchievementsGroups
                || contentType == ContentType.Loyalty
                || contentType == ContentType.LoyaltyVoucher
                || contentType == ContentType.LoyaltyAchievement
                || contentType == ContentType.LoyaltyActivity
                || contentType == ContentType.LoyaltyVoucherActivity
                || contentType == ContentType.LoyaltyRewardTransaction
                || contentType == ContentType.LoyaltyPointHistory
                || contentType == ContentType.Waivers
                || contentType == ContentType.Leaderboard
                || contentType == ContentType.CollectiblesTicket
                || contentType == ContentType.Promotions
    }

    /**
     * These types return JSON rather than XML, so they are parsed by fetchJsonOnIo.
     */
    private fun isJsonResponse(contentType: ContentType): Boolean {
        return contentType == ContentType.Weather
                || contentType == ContentType.WeatherCluster
                || contentType == ContentType.SelfSegmentation
    }

    private suspend fun getJSONResponse(path: String, contentType: ContentType): List<Any> {
        return withContext(Dispatchers.IO) {
            fetchJsonOnIo(path, contentType)
        }
    }

    /**
     * contentType is not used: the device profile always reports itself as DeviceProfile when it
     * is converted.
     */
    private suspend fun getDeviceProfileData(path: String, contentType: ContentType): List<Any> {
        return withContext(Dispatchers.IO) {
            fetchDeviceProfileOnIo(path)
        }
    }

    /**
     * Unlike the other gated routes, a signed-out user still gets a result here: an empty
     * ProfileData is flattened, so the card is built from a blank profile instead of from no
     * items.
     */
    private suspend fun getSSOProfileData(path: String, contentType: ContentType): List<Any> {
        return withContext(Dispatchers.IO) {
            if (!BelravelAccountManager.isUserAuthenticated()) {
                Log.d(
                    "SourceLoader",
                    "User not authenticated, User Profile data fetch cancelled"
                )
                dataConverter.flattenResponse(ProfileData(), contentType)
            } else {
                try {
                    Log.d("SourceLoader", "Fetching user profile data for segment : $path");
                    val response = CombinedProfileGETMethod(path).execute();
                    // Only an HTTP 200 from the SSO side counts as success. Any other code, or any
                    // exception thrown by the request or the cast, gives an empty list.
                    if (response.getSSOResponse().httpResponseCode == HttpURLConnection.HTTP_OK) {
                        dataConverter.flattenResponse(response.resource as ProfileData, contentType);
                    } else {
                        Log.d(
                            "SourceLoader",
                            "User Profile data fetch failed with response code : ${response.getSSOResponse().httpResponseCode}"
                        );
                        emptyList<Any>();
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d("SourceLoader", "User Profile data fetch failed")
                    emptyList<Any>()
                }
            }
        }
    }

    /**
     * Fetches a promotions-server source with an explicitly given ticket instead of the cached
     * access ticket.
     */
    private suspend fun getPromotionsServerData(
        path: String,
        contentType: ContentType,
        ticket: String
    ): List<Any> {
        return withContext(Dispatchers.IO) {
            fetchPromotionsServerOnIo(path, contentType, ticket)
        }
    }

    /**
     * Used for SSOForm, MemberInfo and TicketSeats. A signed-out user gets an empty list and no
     * request is made.
     */
    private suspend fun getSSOGatedData(path: String, contentType: ContentType): List<Any> {

        return if (BelravelAccountManager.isUserAuthenticated()) {
            withContext(Dispatchers.IO) {
                fetchSsoGatedOnIo(path, contentType)
            }
        } else {
            emptyList<Any>()
        }
    }

    private suspend fun getSurveyConfig(path: String, contentType: ContentType): List<Any> {

        Log.d("SourceLoader", "Survey data fetch path $path")

        try {
            // The as? cast returns an empty list when the request util yields null or an object
            // that is not a FeedbackResponse. Exceptions are caught below and also give an empty
            // list.
            val response = (SurveyRequestUtil.getSurveyData(path) as? FeedbackResponse
                ?: return emptyList<Any>())

            Log.d("SourceLoader", "Survey config data fetch successful")

            return dataConverter.flattenResponse(response, contentType)

        } catch (e: Exception) {
            Log.d("SourceLoader", "Survey config data fetch failed")
        }

        return emptyList()
    }

    private suspend fun getPersonalJerseyTemplates(
        path: String,
        contentType: ContentType
    ): List<Any> {

        Log.d("SourceLoader", "Jersey template fetch path $path")

        // If no jersey server is configured, the request is skipped entirely.
        if (Config.JERSEY_URL.isNullOrEmpty()) return emptyList<Any>()

        try {
            val response = (PersonalizedJerseyRequestUtil.getTemplates(path) as? TemplateResponse
                ?: return emptyList<Any>())

            Log.d("SourceLoader", "Personalized Jersey templates data fetch successful")

            return dataConverter.flattenResponse(response, contentType)

        } catch (e: Exception) {
            Log.d("SourceLoader", "Personalized Jersey templates data fetch failed")
        }

        return emptyList()
    }

    /**
     * Fetches at most numItems inline ads for the path, with the connection work done on the IO
     * dispatcher.
     */
    suspend fun fetchInlineAdsData(
        path: String,
        numItems: Int,
        context: Context
    ): List<Any> {

        return withContext(Dispatchers.IO) {
            fetchInlineAdsOnIo(path, context, numItems)
        }
    }

    /**
     * Reads the cached message list. A null context gives an empty list.
     */
    fun fetchMessages(context: Context?): List<Any> {
        return context?.let {
            MessageCache.retrieveMessageList(it)!!
        } ?: emptyList()
    }

    /**
     * When no tag data is available, an empty NotificationTags built from a bare Node is used, so
     * the method always returns a list.
     */
    fun fetchNotificationTags(): List<Any> {
        val data = BetterC2DMManager.getTagData()
            ?: NotificationTags(Node())
        // hidden tags are not shown
        val iterator = data.iterator()
        // Removing through the iterator is what allows entries to be deleted while looping,
        // without a ConcurrentModificationException. The hidden entries are removed from data
        // itself, and data is then returned.
        while (iterator.hasNext()) {
            val tag = iterator.next()
            if (tag.hidden) {
                iterator.remove()
            }
        }
        return data
    }

    /**
     * This is a two-step exchange: the cached access ticket is traded for a promotions ticket, and
     * only then is the path fetched with that ticket.
     */
    private suspend fun getPromotionsTicket(path: String, contentType: ContentType): List<Any> {
        return withContext(Dispatchers.IO) {
            try {

                val result = PromotionsTicketRequest(
                    BelravelAccountManager.getCachedAccessTicket()
                ).execute()

                // If the ticket request has no resource, the result is an empty list and the
                // second request is never made.
                val ticket: String = (result.resource
                    ?: return@withContext emptyList<Any>()).ticket

                // The promotions ticket is sent in the ticket header in place of the cached access
                // ticket.
                getPicksActivityData(path, contentType, ticket)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.w("SourceLoader", e)
                emptyList()
            }
        }
    }

    private suspend fun getPicksActivityData(
        path: String,
        contentType: ContentType,
        ticket: String
    ): List<Any> {
        return withContext(Dispatchers.IO) {
            fetchPicksActivityOnIo(path, contentType, ticket)
        }
    }

    /**
     * path is not used: every loyalty program type reads the same program and differs only in how
     * the converter flattens it. Nothing is caught here, so an exception from the request reaches
     * the caller.
     */
    private suspend fun getLoyaltyProgramData(contentType: ContentType): List<Any> {
        val response = LoyaltyRequestUtil.getLoyaltyProgram()
        if (response == null) return emptyList<Any>()

        Log.d("SourceLoader", "Loyalty Program data fetch successful")

        return if (response is LoyaltyHubProgram) {
            dataConverter.flattenResponse(response, contentType)
        } else {
            emptyList()
        }
    }

    /**
     * Returns an empty list when the response is null or is not a WaiverUserResponse. No exception
     * is caught in this method.
     */
    private suspend fun getWaiversData(path: String, contentType: ContentType): List<Any> {

        Log.d("SourceLoader", "Waivers data fetch path " + path)

        val response: Any? = WaiversRequestUtil.getWaiversData(path)
        val waiverAccountWaivers = mutableListOf<AccountWaiver>()

        if (response == null || response !is WaiverUserResponse) return emptyList<Any>()

        Log.d("SourceLoader", "Waivers data fetch successful")

        // Cards for Main Account and child Accounts
        if (response.accounts.isNotEmpty() && response.waiver != null) {
            // Each account gets one AccountWaiver paired with the shared waiver.
            for (account in response.accounts) {
                waiverAccountWaivers.add(
                    AccountWaiver(
                        account = account,
                        waiver = response.waiver
                    )
                )
            }
            // When the waiver is available for sub-accounts, one more entry with a null account is
            // added. For example, accounts [A, B] give the entries A, B and null, three in all.
            if (response.waiver.isAvailableForSubAccounts) {
                waiverAccountWaivers.add(
                    AccountWaiver(
                        account = null,
                        waiver = response.waiver
                    )
                )
            }
            // The whole list is flattened in a single converter call.
            return dataConverter.flattenResponse(waiverAccountWaivers, contentType)
        } else {
            // without accounts or waiver the WaiverUserResponse itself is flattened
            return dataConverter.flattenResponse((response as WaiverUserResponse), contentType)
        }

    }

    /**
     * Fetches the achievement groups for the path. A null response, one of another type, or an
     * exception all give an empty list.
     */
    private suspend fun getLoyaltyProgramAchievements(path: String, contentType: ContentType): List<Any> {

        Log.d("SourceLoader", "new Loyalty achievements fetch path " + path)

        try {
            val response = (NewLoyaltyRequestUtil.getLoyaltyProgramAchievementsByPath(path) as? LoyaltyProgramAchievements
                ?: return emptyList<Any>())

            Log.d("SourceLoader", "Personalized Jersey templates data fetch successful")

            return dataConverter.flattenResponse(response, contentType)

        } catch (e: Exception) {
            Log.d("SourceLoader", "new Loyalty achievements data fetch failed with Exception [" + e.message + "]")
            e.printStackTrace()
        }

        return emptyList()
    }

    /**
     * Fetches a single achievement for the path, following the same cast-or-empty and
     * catch-to-empty rules as the groups fetch above.
     */
    private suspend fun getLoyaltyAchievement(path: String, contentType: ContentType): List<Any> {

        Log.d("SourceLoader", "new Loyalty achievement fetch path " + path)

        try {
            val response = (NewLoyaltyRequestUtil.getLoyaltyAchievementByPath(path) as? LoyaltyAchievement
                ?: return emptyList<Any>())

            Log.d("SourceLoader", "Personalized Jersey templates data fetch successful")

            return dataConverter.flattenResponse(response, contentType)

        } catch (e: Exception) {
            Log.d("SourceLoader", "new Loyalty achievement data fetch failed with Exception [" + e.message + "]")
            e.printStackTrace()
        }

        return emptyList()
    }

    private suspend fun getDigitalCollectiblesProgram(path: String, contentType: ContentType): List<Any> {
        Log.d("SourceLoader", "promotions fetch path " + path)

        // If no collectibles server is configured, the request is skipped and the result is an
        // empty list.
        if (Config.DIGITAL_COLLECTIBLES_URL.isNullOrEmpty()) return emptyList<Any>()

        try {
            val response = (DigitalCollectiblesRequestUtil.getCollectibleProgram(path) as? DigitalCollectiblesResponse
                ?: return emptyList<Any>())

            Log.d("SourceLoader", "Digital Collectibles Response data fetch successful")

            return dataConverter.flattenResponse(response, contentType)

        } catch (e: Exception) {
            Log.d("SourceLoader", "promotions data fetch failed with Exception [" + e.message + "]")
            e.printStackTrace()
        }

        return emptyList()
    }

    private suspend fun getPicksResponse(path: String, contentType: ContentType): List<Any> {

        Log.d("SourceLoader", "Picks response fetch path " + path)

        // If no picks server is configured, the leaderboard request is skipped.
        if (Config.PICKS_URL.isNullOrEmpty()) return emptyList<Any>()

        try {
            val response = (PicksRequestUtil.getLeaderboardResponse(path) as? LeaderboardResponse
                ?: return emptyList<Any>())

            Log.d("SourceLoader", "Picks Leaderboard data fetch successful")

            return dataConverter.flattenResponse(response, contentType)

        } catch (e: Exception) {
            Log.d("SourceLoader", "Picks Leaderboard templates data fetch failed")
        }

        return emptyList()
    }

    private suspend fun getPromotions(path: String, contentType: ContentType): List<Any> {

        Log.d("SourceLoader", "promotions fetch path " + path)

        // If no offers server is configured, the result is an empty list. Otherwise a null
        // response, one that is not a PromotionList, or an exception also gives an empty list.
        if (Config.PROMOTIONS_OFFERS_URL.isNullOrEmpty()) return emptyList<Any>()

        try {
            val response = (PromotionsRequestUtil.getPromotionsByPath(path) as? PromotionList
                ?: return emptyList<Any>())

            Log.d("SourceLoader", "promotions data fetch successful")

            return dataConverter.flattenResponse(response, contentType)

        } catch (e: Exception) {
            Log.d("SourceLoader", "promotions data fetch failed with Exception [" + e.message + "]")
            e.printStackTrace()
        }

        return emptyList()
    }

    /**
     * The full URL of a source path: a path starting with http is used as it is, anything else
     * goes after the content type's base URL (and the preview suffix).
     */
    private fun urlFor(path: String, contentType: ContentType): String {
        return if (path.startsWith("http", true)) path
        else "${getBaseUrlByContentType(contentType)}$path${handlePreviewMode(contentType)}"
    }

    /**
     * The signed-in user's ticket, sent to the servers whose answers depend on who asks (get sends
     * it only to the app's own servers).
     */
    private fun ticketHeaders(ticket: String = BelravelAccountManager.getCachedAccessTicket()): Map<String, String> {
        // The map starts empty, so a signed-out user's empty ticket results in no header being
        // sent at all.
        val headers = HashMap<String, String>()
        if (ticket.isNotEmpty()) headers["X-BelraVel-Ticket"] = ticket
        return headers
    }

    /**
     * Whether the URL has the scheme, host and port of one of the app's configured server URLs (the
     * weather service's is not one of them).
     */
    private fun isOwnServer(url: String): Boolean {
        // A URL that cannot be parsed never counts as the app's own, so its request goes out
        // without the ticket.
        val target = url.toHttpUrlOrNull() ?: return false
        return listOf(Config.getBaseUrl(), Config.getCardsBaseUrl(), Config.BASE_CONFIG_URL, Config.SIGN_ON_URL,
            Config.MEDIA_URL, Config.PICKS_URL, Config.JERSEY_URL, Config.PROMOTIONS_URL, Config.PROMOTIONS_OFFERS_URL,
            Config.DIGITAL_COLLECTIBLES_URL, BelravelAccountManager.YC_AUTH_BASE_URL)
            .mapNotNull { it.toHttpUrlOrNull() }
            .any { it.scheme == target.scheme && it.host == target.host && it.port == target.port }
    }

    /**
     * GETs the URL and gives the answer's bytes, or null when the request failed. The ticket
     * header is left off for a host that is not the app's own (an absolute source's, the weather
     * service's).
     */
    private fun get(url: String, headers: Map<String, String>): ByteArray? {
        // Subtracting the key from the map gives a copy without the ticket header, and every other
        // header is kept.
        val connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null,
            if (isOwnServer(url)) headers else headers - "X-BelraVel-Ticket",
            HashMap(ConnectionFactory.DEFAULT_PARAMETERS), true, true, false)
        // A successful status code with no body is still treated as a failure, so callers only
        // ever receive non-null bytes.
        if (!connection.successfulResponse() || connection.data == null) {
            Log.d("SourceLoader", "Fetching $url failed with code ${connection.code}")
            return null
        }
        return connection.data
    }

    private fun fetchFromNetworkOnIo(path: String, contentType: ContentType, context: Context?): List<Any> {
        // An empty path returns an empty list before any URL is built or any request is made.
        if (path.isEmpty()) return emptyList()
        return try {
            val data = get(urlFor(path, contentType), ticketHeaders()) ?: return emptyList()
            // The bytes are parsed into an XML node tree, and the converter turns that tree into
            // card items for the type. A parse error is caught below and gives an empty list.
            dataConverter.convert(NodeFactory.nodeFromBytes(data), contentType)
        } catch (e: Exception) {
            Log.w("SourceLoader", "Source $path of $contentType failed", e)
            emptyList()
        }
    }

    private fun fetchJsonOnIo(path: String, contentType: ContentType): List<Any> {
        if (path.isEmpty()) return emptyList()
        return try {
            val data = get(urlFor(path, contentType), ticketHeaders()) ?: return emptyList()
            // Surrounding whitespace is trimmed first, so an answer starting with spaces before
            // "[" is still read as an array.
            val text = String(data, Charsets.UTF_8).trim()
            // A top-level array is flattened as a list of its elements; for example, "[1,2]"
            // becomes the list [1, 2]. Anything else is parsed as a JSONObject, and text that is
            // not JSON throws and gives an empty list.
            if (text.startsWith("[")) {
                val array = JSONArray(text)
                dataConverter.flattenResponse((0 until array.length()).map { array.get(it) }, contentType)
            } else {
                dataConverter.flattenResponse(JSONObject(text), contentType)
            }
        } catch (e: Exception) {
            Log.w("SourceLoader", "JSON source $path of $contentType failed", e)
            emptyList()
        }
    }

    /**
     * The device's profile has no sign-in: the segment the path names is asked for from the SSO
     * server's profile of this device (the one the push registration names), where
     * BelravelAccountManager.updateDeviceProfileSegment writes it.
     */
    private fun fetchDeviceProfileOnIo(path: String): List<Any> {
        // deviceId and segment are added as query parameters to the account server's device
        // profile endpoint.
        val url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + "/device/profile",
            mapOf("deviceId" to BetterC2DMManager.REGISTRATION_DEVICE_ID, "segment" to path))
        // The full URL is passed as the path, so urlFor uses it as it is instead of prefixing a
        // base URL. The ticket is still sent when the account base URL matches one of the app's
        // servers.
        return fetchFromNetworkOnIo(url, ContentType.DeviceProfile, null)
    }

    private fun fetchPromotionsServerOnIo(path: String, contentType: ContentType, ticket: String): List<Any> {
        return try {
            // The given ticket replaces the cached one in the header. Unlike fetchFromNetworkOnIo,
            // an empty path is not caught early here.
            val data = get(urlFor(path, contentType), ticketHeaders(ticket)) ?: return emptyList()
            dataConverter.convert(NodeFactory.nodeFromBytes(data), contentType)
        } catch (e: Exception) {
            Log.w("SourceLoader", "Promotions source $path failed", e)
            emptyList()
        }
    }

    private fun fetchSsoGatedOnIo(path: String, contentType: ContentType): List<Any> {
        // The SSO form's source is its JSON form (InfoGateData), the other gated sources XML.
        if (contentType == ContentType.SSOForm) {
            // The SSO form result is a single-element list holding the InfoGateData parsed from
            // the JSON body.
            if (path.isEmpty()) return emptyList()
            return try {
                val data = get(urlFor(path, contentType), ticketHeaders()) ?: return emptyList()
                listOf(Gson().fromJson(String(data, Charsets.UTF_8), InfoGateData::class.java))
            } catch (e: Exception) {
                Log.w("SourceLoader", "SSO form $path failed", e)
                emptyList()
            }
        }
        // MemberInfo and TicketSeats take the generic XML route.
        return fetchFromNetworkOnIo(path, contentType, null)
    }

    private fun fetchPicksActivityOnIo(path: String, contentType: ContentType, ticket: String): List<Any> {
        // Picks activity uses the promotions-server fetch, with the exchanged promotions ticket.
        return fetchPromotionsServerOnIo(path, contentType, ticket)
    }

    /**
     * The ad server's inline ads for the path, at most numItems of them; none when numItems is
     * below 1 or the answer has no ads.
     */
    private fun fetchInlineAdsOnIo(path: String, context: Context, numItems: Int): List<Any> {
        // A numItems of zero or less, or an empty path, returns an empty list before any request
        // is made.
        if (numItems < 1 || path.isEmpty()) return emptyList()
        return try {
            val data = get(urlFor(path, ContentType.InlineAds), ticketHeaders()) ?: return emptyList()
            // take keeps at most numItems ads, in the order the server returned them. Asking for 3
            // when the server returns 5 gives the first 3, and when the server returns 2 both are
            // kept.
            AdsData.InlineAds(NodeFactory.nodeFromBytes(data)).ads.take(numItems)
        } catch (e: Exception) {
            Log.w("SourceLoader", "Inline ads $path failed", e)
            emptyList()
        }
    }
}
