/*
 * Holds one data source, configured either from a content type and path or from an XML node. load
 * picks a SourceLoader call by content type, trims most results to the start/end window and
 * appends them to a deque. extractItems then hands items out, removing them unless the type is
 * persistent. Equality and hash use only the id.
 */
package com.belravel.nba.mobile.home.sources

import android.content.Context
import com.google.android.gms.common.internal.Objects
import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.cards.DataConverter
import com.belravel.nba.mobile.home.cards.SourceLoader
import java.util.ArrayDeque
import java.util.Deque
import kotlin.math.max
import kotlin.math.min

class Source private constructor(val id: String?, val parameters: SourceParameters, val contentType: ContentType) {
    companion object {
        fun keyForContentType(type: ContentType) =  "${type}Url"
    }

    constructor(contentType: ContentType, path: String): this(keyForContentType(contentType), SourceParameters(path), contentType)
    /**
     * A ContentType attribute that names no enum constant becomes ContentType.Unknown instead of
     * throwing.
     */
    constructor (node: Node): this(
        id = node.getTextForChild("ID"),
        parameters = SourceParameters(node.getChildWithName("Parameters")),
        contentType =
            try { ContentType.valueOf(node.getAttributeWithName("ContentType")) } catch (e: IllegalArgumentException) { ContentType.Unknown }
    )

    // Persistent sources keep their items when extracted instead of consuming them
    val persistent: Boolean = when (contentType) {
        ContentType.GameBox,
        ContentType.PlayerStats,
        ContentType.TeamStats,
        ContentType.GameFormation,
        ContentType.GameSport,
        ContentType.Loyalty,
        ContentType.CoachDetail,
        ContentType.CheerleaderDetail,
        ContentType.SSOProfile,
        ContentType.DeviceProfile,
        ContentType.PersonalizedJersey,
        ContentType.WeatherCluster,
        ContentType.EventCalendar,
        ContentType.LoyaltyAchievementsGroups,
        ContentType.GamePlaysList,
        ContentType.LoyaltyAchievementDetail,
        ContentType.StatsPlayer,
        ContentType.TopCategory,
        ContentType.GameShots -> true
        else -> false
    }

    private val _data = ArrayDeque<Any>()
    /**
     * Exposes the backing deque itself, not a copy.
     */
    val data: Deque<Any>
        get() {
            return _data
        }

    /**
     * Appends to the items already held, so calling load twice keeps both results.
     */
    suspend fun load(context: Context) {
        val converter = DataConverter()
        val sourceLoader = SourceLoader(converter)

        when (contentType) {
            ContentType.InlineAds -> {
                // Asks for at most 50 ads: the default window gives 50 - 0 = 50, while a node with
                // SourceEndIndex 9 gives 10 - 0 = 10.
                _data.addAll(sourceLoader.fetchInlineAdsData(parameters.path, (min(50, parameters.sourceEndIndex) - max(0, parameters.sourceStartIndex)), context))
            }
            ContentType.Messages -> {
                _data.addAll(trim(sourceLoader.fetchMessages(context)))
            }
            ContentType.NotificationTags -> {
                _data.addAll(trim(sourceLoader.fetchNotificationTags()))
            }
            ContentType.PromotionOffers -> {
                data.addAll(sourceLoader.fetchSavedPromotionOffers(context))
            }
            ContentType.SavedMedia -> {
                data.addAll(sourceLoader.fetchSavedMediaItems(context))
            }
            ContentType.FollowedEvents -> {
                // Only the network result is trimmed; saved items here, like saved offers and
                // media, skip the index window.
                if (!parameters.path.isNullOrEmpty()) {
                    _data.addAll(trim(sourceLoader.fetchDataFromNetwork(parameters.path, contentType, context)))
                } else {
                    data.addAll(sourceLoader.fetchSavedEventItems(context))
                }
            }
            ContentType.Donation -> {
                data.addAll(emptyList<Any>())
            }
            else -> {
                _data.addAll(trim(sourceLoader.fetchDataFromNetwork(parameters.path, contentType, context)))
            }
        }
    }

    fun extractItems(howMany: Int): List<Any> {
        val list = ArrayList<Any>()

        // A zero or negative howMany yields an empty list, and an emptied deque ends the list
        // early. Persistent types peek the same head each time, so extracting 3 from [a, b] gives
        // [a, a, a].
        for (i in 1..howMany) {
            if (_data.isNotEmpty()) {
                val item = if(persistent) data.peekFirst() else data.pollFirst()
                list.add(item!!)
            }
        }

        return list
    }

    // Restricts the list to the configured start/end index window
    private fun<T> trim(list: List<T>): List<T> {
        // Start is capped at the last index: start 7 on 5 items becomes 4, and end is min(5, 10) =
        // 5, leaving only the last item. An empty list gives 0 to 0, which is an empty result.
        val startIndex = min(parameters.sourceStartIndex, if (list.size > 0) list.size - 1 else 0)
        val endIndex = min(list.size, parameters.sourceEndIndex)
        return if (startIndex <= endIndex)
            list.subList(startIndex, endIndex)
        else
            emptyList()
    }

    override fun equals(other: Any?): Boolean {
        // Parameters and content type are ignored here, and two null ids compare equal.
        return id == (other as? Source)?.id
    }

    override fun hashCode(): Int {
        return Objects.hashCode(id)
    }

    class SourceParameters private constructor(val path: String, val sourceStartIndex: Int, val sourceEndIndex: Int) {
        /**
         * The XML end index is inclusive and is made exclusive by adding one, so a configured 9
         * keeps items 0 through 9. The default of Int.MAX_VALUE - 1 becomes Int.MAX_VALUE.
         */
        constructor(node: Node): this(
            path = node.getTextForChild("Path"),
            sourceStartIndex = node.getIntChildWithName("SourceStartIndex", 0),
            sourceEndIndex = node.getIntChildWithName("SourceEndIndex", Int.MAX_VALUE - 1) + 1)

        /**
         * Used by the path constructor; this window covers the whole list.
         */
        constructor(path: String): this(
            path = path,
            sourceStartIndex = 0,
            sourceEndIndex = Int.MAX_VALUE
        )
    }
}
