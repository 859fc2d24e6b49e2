/*
 * Builds the list of offers for an event and decides which sales state to show. getOffers turns
 * the event's promotions into offers and adds up to two implicit offers built from the ticketing
 * URLs. It tags every onsale and presale URL with a cid query parameter, then passes the offers to
 * getOfferData for classification. asOfferSale maps each offer to a sale by comparing the current
 * time from TimeProvider with the offer's onsale, presale and visibility ranges, moving starts
 * earlier by the event's waiting room minutes. The result is one AXSOfferData case, and a
 * cancelled or postponed status overrides all others.
 */
package com.belrelia.sdk.events.managers

import com.belrelia.sdk.events.models.AXSOfferData
import com.belrelia.sdk.events.models.AXSOfferSale
import com.belrelia.sdk.managers.UrlManager
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSOffer
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.CurrencyFormat
import com.belrelia.sdk.time.TimeProvider
import com.belrelia.sdk.utils.tryOrElse
import java.util.Currency
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.koin.core.annotation.Factory

@Factory
class OfferManager(
    private val implicitOfferDataProvider: ImplicitOfferDataProvider,
    private val timeProvider: TimeProvider,
    private val urlManager: UrlManager
) {

    /**
     * Implicit offers come before promotions in the list, and the same tags string is applied to
     * both the onsale and the presale URL of each offer.
     */
    fun getOffers(event: AXSEvent, tags: String? = null): AXSOfferData {
        val explicitOffers = event.promotions.map { it.asOffer() }
        val implicitOffers = getImplicitOffers(event)
        val offers = (implicitOffers + explicitOffers).map {
            it.copy(
                onsaleUrl = it.onsaleUrl?.withTags(tags),
                presaleUrl = it.presaleUrl?.withTags(tags)
            )
        }

        return event.getOfferData(offers)
    }

    /**
     * Passes no tags, so only the default cid pair is added, with its key chosen by the queue-it
     * check.
     */
    fun processOfferUrl(url: String): String {
        return url.withTags()
    }

    private data class DateRange(
        val start: AXSTime,
        val end: AXSTime?
    )

    /**
     * A null suppressWaitingRoom counts as false, and isPromotion = true selects the promotion
     * branches in getOfferData and asOfferSale.
     */
    private fun AXSEvent.Promotion.asOffer(): AXSOffer {
        return AXSOffer(
            name = name,
            priceFrom = startPrice,
            priceTo = maxPrice,
            priceRange = priceRange,
            currencyCode = currencyCode,
            presaleStartDate = AXSTime(),
            onsaleStartDate = startDate,
            onsaleEndDate = endDate,
            onsaleUrl = url,
            suppressWaitingRoom = suppressWaitingRoom == true,
            visibilityStartDate = visibilityStartDate,
            visibilityEndDate = visibilityEndDate,
            isPromotion = true,
            promotionStatus = promotionStatus
        )
    }

    /**
     * Returns null when start is unspecified or comes after end, and an unspecified end becomes
     * open-ended. The order check uses end as given, before an unspecified end is dropped.
     */
    private fun createRange(start: AXSTime, end: AXSTime?): DateRange? {
        return DateRange(
            start = start,
            end = if (end != null && end.specified) end else null
        ).takeIf {
            start.specified &&
                    (end == null || start <= end)
        }
    }

    private fun getImplicitOffers(event: AXSEvent): List<AXSOffer> {
        // The currency is used only to parse the min and max price strings, with USD as the
        // fallback when the event's currency code is rejected.
        val currencyFormat = CurrencyFormat(
            currency = tryOrElse({ Currency.getInstance(event.currency) }, { Currency.getInstance("USD") }),
        )

        // Both implicit offers share prices and dates and differ only in title and URLs. Each one
        // exists only when its onsale URL is non-null.
        val buyTicketsOffer = with(event.ticketing) {
            if (buyTicketsUrl != null) {
                AXSOffer(
                    name = implicitOfferDataProvider.buyTicketsOfferTitle,
                    currencyCode = event.currency,
                    priceFrom = event.ticketMinPrice?.let { currencyFormat.parse(it) },
                    priceTo = event.ticketMaxPrice?.let { currencyFormat.parse(it) },
                    priceRange = event.ticketPrice,
                    onsaleStartDate = event.onsaleDate,
                    onsaleEndDate = AXSTime(),
                    onsaleUrl = buyTicketsUrl,
                    presaleUrl = event.ticketing.presaleUrl,
                    presaleStartDate = event.presaleDate,
                    suppressWaitingRoom = false
                )
            } else {
                null
            }
        }

        val accessibleTicketsOffer = with(event.ticketing) {
            if (accessibleUrl != null) {
                AXSOffer(
                    name = implicitOfferDataProvider.accessibleTicketsOfferTitle,
                    currencyCode = event.currency,
                    priceFrom = event.ticketMinPrice?.let { currencyFormat.parse(it) },
                    priceTo = event.ticketMaxPrice?.let { currencyFormat.parse(it) },
                    priceRange = event.ticketPrice,
                    onsaleStartDate = event.onsaleDate,
                    onsaleEndDate = AXSTime(),
                    onsaleUrl = accessibleUrl,
                    presaleUrl = event.ticketing.presaleAccessibleUrl,
                    presaleStartDate = event.presaleDate,
                    suppressWaitingRoom = false
                )
            } else {
                null
            }
        }

        // Drops the missing offers, so this yields zero, one or two offers, with buy tickets
        // first.
        return listOfNotNull(
            buyTicketsOffer,
            accessibleTicketsOffer
        )
    }

    private fun AXSEvent.getOfferData(offers: List<AXSOffer>): AXSOfferData {
        // The first future, specified date, preferring presale over onsale. It is null when both
        // dates are past or unspecified.
        val presaleStart = presaleDate.takeIf { it.specified && it > AXSTime(timeProvider.currentTime) }
            ?: onsaleDate.takeIf { it.specified && it > AXSTime(timeProvider.currentTime) }

        // True once either date, moved earlier by waitingRoomTime minutes, has been reached. For
        // example, an onsale at 10:00 with a 15-minute waiting room makes this true from 9:45.
        val isPresale =
            presaleDate.withWaitingRoomTime(waitingRoomTime).takeIf { it.specified }
                .let {
                    it != null && it <= AXSTime(timeProvider.currentTime)
                }
                    ||
                    onsaleDate.withWaitingRoomTime(waitingRoomTime).takeIf { it.specified }
                        .let {
                            it != null && it <= AXSTime(timeProvider.currentTime)
                        }

        // Offers for which asOfferSale returns null, meaning promotions that are neither on sale,
        // in presale nor visible, are left out here.
        val offerData = offers
            .mapNotNull { it.asOfferSale(event = this) }

        // Branch order matters: denied statuses win first. Sold out with promotions still lists
        // the sales, and sold out without them gives SoldOut. Several sales or any promotion give
        // MultipleOffers. A lone sale is shown only when isPresale holds, and otherwise a
        // countdown to presaleStart is used.
        return when {
            getTicketingStatus() in SALES_DENIED_STATUSES -> AXSOfferData.NoOffers
            getTicketingStatus() == AXSEventTicketingStatus.SoldOut &&
                    promotions.isNotEmpty() -> AXSOfferData.MultipleOffers(
                offerSales = offerData
            )

            getTicketingStatus() == AXSEventTicketingStatus.SoldOut ->
                AXSOfferData.SoldOut

            offerData.size > 1 ||
                    offerData.any { it.offer.isPromotion } ->
                AXSOfferData.MultipleOffers(offerData)

            offerData.size == 1 &&
                    isPresale ->
                AXSOfferData.SingleOffer(offerData.single())

            // For example, a presaleStart 20 hours away gives OnSaleToday(20h), while 30 hours
            // away gives OnSaleSoon(date). Exactly 24 hours counts as today.
            presaleStart != null ->
                presaleStart.minus(AXSTime(timeProvider.currentTime)).let {
                    when {
                        it <= 24.toDuration(DurationUnit.HOURS) ->
                            AXSOfferData.OnSaleToday(it)

                        else ->
                            AXSOfferData.OnSaleSoon(presaleStart)
                    }
                }

            else ->
                AXSOfferData.NoOffers
        }
    }

    private fun AXSTime.withWaitingRoomTime(waitingRoomTime: Int?): AXSTime {
        return waitingRoomTime?.let {
            this - it.minutes
        } ?: this
    }

    private fun AXSOffer.asOfferSale(event: AXSEvent): AXSOfferSale? {
        val currentTime = AXSTime(timeProvider.currentTime)
        // Null when the event has no waiting room or the offer suppresses it. In that case ranges
        // start at their exact dates.
        val waitingRoomDuration = event.waitingRoomTime
            ?.takeIf { !suppressWaitingRoom }
            ?.minutes

        val onsaleRange = createRange(start = onsaleStartDate, end = onsaleEndDate)
        val offerVisibilityRange = createRange(start = visibilityStartDate, end = visibilityEndDate)
        // The presale range is open-ended, so it stays true after presale starts. isOnsaleNow is
        // checked first in the when below.
        val presaleRange = createRange(start = presaleStartDate, end = null)

        val isOnsaleNow = currentTime.isWithinRange(
            onsaleRange,
            waitingRoomDuration
        )
        val isPresaleNow = currentTime.isWithinRange(
            presaleRange,
            waitingRoomDuration
        )
        // Falls back to the onsale range when there is no valid visibility range. No waiting room
        // shift is applied here.
        val isVisibleNow = currentTime.isWithinRange(
            offerVisibilityRange ?: onsaleRange
        )

        // Null once the onsale start is less than one whole second away or already past.
        val onsaleStartsIn = onsaleStartDate.minus(currentTime)
            .takeIf { it.inWholeSeconds > 0 }

        // Time left until the waiting room opens (or the onsale starts if there is no waiting room)
        val waitingRoomStartsIn = (waitingRoomDuration?.let { onsaleStartDate - it } ?: onsaleStartDate)
            .minus(currentTime)
            .takeIf { it.inWholeSeconds > 0 }

        // A null ctaUrl means the sale is shown without a link. An onsale link needs
        // isAvailableForSale and either a promotion or an event that is not sold out. A
        // visible-only offer gets a link only inside the waiting room window. A non-promotion
        // offer that matches nothing else is still returned without a link, while a promotion is
        // dropped.
        return when {
            isOnsaleNow ->
                AXSOfferSale(
                    offer = this,
                    startsIn = onsaleStartsIn,
                    ctaUrl = onsaleUrl
                        .takeIf {
                            isAvailableForSale && (
                                    isPromotion ||
                                            event.getTicketingStatus() != AXSEventTicketingStatus.SoldOut)
                        }
                )

            isPresaleNow ->
                AXSOfferSale(
                    offer = this,
                    startsIn = onsaleStartsIn,
                    presaleStartsIn = waitingRoomStartsIn,
                    ctaUrl = presaleUrl.takeIf { isAvailableForSale }
                )

            isVisibleNow ->
                AXSOfferSale(
                    offer = this,
                    startsIn = onsaleStartsIn,
                    presaleStartsIn = waitingRoomStartsIn,
                    ctaUrl = onsaleUrl.takeIf {
                        currentTime.isWithinWaitingRoom(
                            offerStart = onsaleStartDate,
                            waitingRoomDuration = waitingRoomDuration
                        ) && isAvailableForSale
                    }
                )

            !isPromotion ->
                AXSOfferSale(
                    offer = this,
                    startsIn = onsaleStartsIn,
                    presaleStartsIn = waitingRoomStartsIn
                )

            else -> null
        }
    }

    /**
     * A null range is never matched. The start moves earlier by waitingRoom and both ends are
     * inclusive.
     */
    private fun AXSTime.isWithinRange(
        range: DateRange?,
        waitingRoom: Duration? = null
    ): Boolean {
        return range != null && run {
            val start = range.start.run {
                waitingRoom?.let {
                    this - it
                } ?: this
            }

            val end = range.end

            this >= start &&
                    (end == null || this <= end)
        }
    }

    private fun AXSTime.isWithinWaitingRoom(
        offerStart: AXSTime,
        waitingRoomDuration: Duration? = null
    ): Boolean {
        // The inclusive window is [offerStart - duration, offerStart] and needs a specified start.
        // For example, a start at 20:00 with 30 minutes matches from 19:30 to 20:00.
        return waitingRoomDuration != null
                && offerStart.takeIf { it.specified } != null
                && this >= offerStart - waitingRoomDuration
                && this <= offerStart
    }

    /**
     * "cid=x&foo=bar" becomes {cid=x, foo=bar}. Because first and last are taken, "a" becomes a→a
     * and "a=b=c" becomes a→c, and for duplicate keys the last one wins.
     */
    private fun String.withTags(tags: String? = null): String {
        val inputTags: Map<String, String> =
            tags?.split("&")
                ?.map {
                    it.split("=")
                }
                ?.associate { pair ->
                    pair.first() to pair.last()
                }
                .orEmpty()

        // A caller-supplied cid keeps the key "cid" even for queue-it URLs. Otherwise the key
        // depends on the URL and the value uses the lowercased default-locale country.
        val cidTag: Pair<String, String> =
            inputTags["cid"]?.let { "cid" to it }
                ?: run {
                    getCidQueryParamKey(this) to CID_VALUE_FORMAT.format(Locale.getDefault().country.lowercase())
                }

        // Every tag except cid is appended after the cid pair.
        val otherTags: Array<Pair<String, String>> =
            (inputTags - CID_FIELD).toList().toTypedArray()

        return urlManager.addQueryParameters(this, cidTag, *otherTags)
    }

    private fun getCidQueryParamKey(url: String): String {
        return when {
            url.isQueueItUrl() -> QUEUE_IT_CID_FIELD
            else -> CID_FIELD
        }
    }

    private fun String.isQueueItUrl(): Boolean {
        // The patterns are compiled again on every call.
        val regexes = QUEUE_IT_URLS.map { it.prepareRegex() }

        return regexes.any { it.matches(this) }
    }

    // Turns a wildcard domain pattern into a regex matching the URL with an optional scheme and path
    private fun String.prepareRegex(): Regex {
        val escapedDomain = this.replace(".", "\\.")
        val regexAsString = "((http:\\/\\/)|(https:\\/\\/))?${escapedDomain.replace("*", "[^/?#]+")}(\\/.*)?"

        return Regex(regexAsString)
    }

    companion object {

        /**
         * Either status forces NoOffers before any offer is considered.
         */
        private val SALES_DENIED_STATUSES = listOf(
            AXSEventTicketingStatus.Cancelled,
            AXSEventTicketingStatus.Postponed
        )

        private val QUEUE_IT_URLS = listOf(
            "q.axs.*",
            "*.queue-it.net"
        )

        const val CID_FIELD = "cid"

        /**
         * Used as the cid key instead of CID_FIELD when the URL matches a queue-it pattern.
         */
        const val QUEUE_IT_CID_FIELD = "t_cid"

        /**
         * %s is the lowercased default-locale country, so "US" gives axsapp_android_us.
         */
        const val CID_VALUE_FORMAT = "axsapp_android_%s"
    }
}
