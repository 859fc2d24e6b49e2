package com.belrelia.sdk.shared.models

/**
 * Represents a event object
 * Contains all of the information about a event
 */
data class AXSEvent(
    /**
     * The unique identifier for this event
     */
    val id: String,

    /**
     * The title of the event
     */
    val title: String = "",

    /**
     * The artists performing at the event
     */
    val presentedBy: String? = null,

    /**
     * The supporting artists performing at the event
     */
    val supporting: String? = null,

    /**
     * The tour name event is taking place a part of
     */
    val tour: String? = null,

    /**
     * The event start time
     */
    val startDate: AXSTime = AXSTime(),

    /**
     * The event start time
     */
    val startDateUTC: AXSTime = AXSTime(),

    /**
     * The event end time
     */
    val endDate: AXSTime = AXSTime(),

    /**
     * The event doors open time
     */
    val doorsOpenedTime: AXSTime = AXSTime(),

    /**
     * Age restrictions
     */
    val age: String? = null,

    /**
     * The venue this event is taking place at
     */
    val venue: AXSVenue,

    /**
     * The images associated to this event
     */
    val images: List<AXSMediaType>? = null,

    /**
     * The description of the event
     */
    val description: String? = null,

    /**
     * Indicates if the event is date only
     */
    val isDateOnly: Boolean = false,

    /**
     * Indicates if the event has a livestream
     */
    val livestreamEnabled: Boolean = false,

    /**
     * The URL for a livestream of the event
     */
    val livestreamUrl: String? = null,

    /**
     * The URL for the event page
     */
    val url: String? = null,

    /**
     * The headliner(s) for the event
     */
    val headliners: List<AXSArtist>? = null,

    /**
     * The supporting act(s) for the event
     */
    val supportingActs: List<AXSArtist>? = null,

    /**
     * The BFF category of the event.
     */
    val category: AXSEventCategory = AXSEventCategory.Music,

    /**
     * The BFF minor category of the event
     */
    val minorCategory: AXSMinorCategory? = null,

    /**
     * The ticket price of the event
     */
    val ticketPrice: String? = null,

    /**
     * The ticket min price of the event
     */
    val ticketMinPrice: String? = null,

    /**
     * The ticket max price of the event
     */
    val ticketMaxPrice: String? = null,

    /**
     * The door price of the event
     */
    val doorPrice: String? = null,

    /**
     * The onsale date of the event
     */
    val onsaleDate: AXSTime = AXSTime(),

    /**
     * The presale date of the event
     */
    val presaleDate: AXSTime = AXSTime(),

    /**
     * The currency code for this event
     */
    val currency: String = "USD",

    /**
     * The raw event ticketing status; read through [getTicketingStatus].
     */
    private val eventTicketingStatus: AXSEventTicketingStatus = AXSEventTicketingStatus.BuyTickets,

    /**
     * If this event is just a 'stub' for another event.
     */
    val isStub: Boolean = false,

    /**
     * If event ticket backs are available
     */
    val ticketBack: String? = null,

    /**
     * The safety information for the event
     */
    val safetyBadges: List<AXSSafetyIcon> = emptyList(),

    /**
     * Event categories for Flash Events (cancelled, postponed or date changed)
     */
    val flashEventCategory: List<FlashEventCategory> = emptyList(),

    /**
     * Listing Contiguous capability
     */
    val listingContiguous: Boolean = false,

    /**
     * Transfer Contiguous capability
     */
    val transferContiguous: Boolean = false,

    /**
     * The event identifier used by Veritix
     */
    val ticketingVeritixEventId: String? = null,

    /**
     * The ticketing URLs.
     */
    val ticketing: Ticketing = Ticketing(),

    /**
     * The promotions applied to this event.
     */
    val promotions: List<Promotion> = emptyList(),

    /**
     * Specifies whether the event has marketplace
     */
    val supportsMarketplace: Boolean = false,

    /**
     * If present, the remaining waiting room time.
     */
    val waitingRoomTime: Int? = 0,

    /**
     * The date from which the event is available to third parties.
     */
    val thirdPartyAvailableFrom: AXSTime = AXSTime(),

    /**
     * Globally applicable texts and copies.
     */
    val globalTexts: GlobalTexts? = null,
    /** When the cached copy of this event was last brought up to date. */
    val lastUpdated: AXSTime? = null,
) {
    /**
     * Event categories for Flash Events (cancelled, postponed or date changed)
     */
    enum class FlashEventCategory(val code: Int) {
        /**
         * The default (unknown) event category.
         */
        Unknown(0),

        /**
         * Event has been cancelled
         */
        Cancelled(41),

        /**
         * Event has been postponed
         */
        Postponed(42),

        /**
         * Event date has been changed
         */
        Rescheduled(43);

        companion object {
            /**
             * Parse the specified code to an FlashEventCategory object.
             * @param flashEventCode the flash event category code.
             * @returns FlashEventCategory object with the specified code.
             */
            fun parse(flashEventCode: Int): FlashEventCategory {
                // Any code that matches no entry, including 0 and negative values, falls back to
                // Unknown, so parsing never throws. The codes are distinct, so at most one entry
                // can match.
                return entries.firstOrNull { it.code == flashEventCode } ?: Unknown
            }
        }
    }

    /**
     * Globally applicable texts and copies
     */
    data class GlobalTexts(
        /**
         * List of globally applicable texts and copies
         */
        val texts: List<String>
    )

    /**
     * Get veritix event id in a proper format.
     * @returns the formatted veritix event id; Empty string if veritixID is null.
     */
    fun getVeritixEventId(): String {
        /**
         * Every hyphen becomes a colon, so "12-34-56" gives "12:34:56". A null id and an empty id
         * both give an empty string, so callers cannot tell the two apart.
         */
        return ticketingVeritixEventId?.replace("-", ":") ?: ""
    }

    /**
     * Gets the (optional property) image url if it exists, otherwise returns a null object.
     */
    fun getImageUrl(): String? {
        // Only the first image of type Event is used. The result is null when images is null,
        // empty, or holds no image of that type.
        return images?.firstOrNull { it.type == AXSMediaType.Type.Event }?.url
    }

    /**
     * Gets the (optional property) featured image url if it exists, otherwise returns a null object.
     */
    fun getFeaturedImageUrl(): String? {
        // Same rule as getImageUrl, using the first FeaturedEvent image only. Event images are
        // never used as a fallback.
        return images?.firstOrNull { it.type == AXSMediaType.Type.FeaturedEvent }?.url
    }

    /**
     * Gets the (optional property) transportation image url if it exists, otherwise returns a null object.
     */
    fun getTransportationImageUrl(): String? {
        // Same rule as getImageUrl, using the first Transportation image only. The result is null
        // when no such image exists.
        return images?.firstOrNull { it.type == AXSMediaType.Type.Transportation }?.url
    }

    /**
     * Indicates if this event has a custom label
     */
    val hasLabel: Boolean
        get() = supportsMarketplace

    /**
     * Gets the event ticketing status.
     */
    fun getTicketingStatus(): AXSEventTicketingStatus {
        // For stub events the status comes only from flashEventCategory, and the stored
        // eventTicketingStatus is ignored. For non-stub events it is the other way round.
        return if (isStub) {
            // A stub whose list is empty, or holds only Unknown, reports Unknown rather than the
            // BuyTickets default.
            when {
                // The order of these checks sets the precedence when the list holds several
                // categories. For example, a list with both Postponed and Cancelled reports
                // Cancelled, and one with Postponed and Rescheduled reports Postponed.
                flashEventCategory.contains(FlashEventCategory.Cancelled) ->
                    AXSEventTicketingStatus.Cancelled
                flashEventCategory.contains(FlashEventCategory.Postponed) ->
                    AXSEventTicketingStatus.Postponed
                flashEventCategory.contains(FlashEventCategory.Rescheduled) ->
                    AXSEventTicketingStatus.Rescheduled
                else -> AXSEventTicketingStatus.Unknown
            }
        } else {
            // Non-stub events return the stored status unchanged, even when flashEventCategory
            // holds Cancelled, Postponed or Rescheduled.
            eventTicketingStatus
        }
    }

    /**
     * Contains available ticketing URLs.
     */
    data class Ticketing(
        /**
         * Gets the buy tickets URL.
         */
        val buyTicketsUrl: String? = null,

        /**
         * Gets the accessible buy tickets URL.
         */
        val accessibleUrl: String? = null,

        /**
         * Gets the presale URL.
         */
        val presaleUrl: String? = null,

        /**
         * Gets the accessible presale URL.
         */
        val presaleAccessibleUrl: String? = null
    )

    /**
     * Represents the BFF Promotion.
     */
    data class Promotion(
        /**
         * The url to use for the purchasing demand id.
         */
        val url: String?,

        /**
         * The promotion name.
         */
        val name: String,

        /**
         * The start date/time of the promotion (UTC).
         */
        val startDate: AXSTime,

        /**
         * The end date/time of the promotion (UTC).
         */
        val endDate: AXSTime,

        /**
         * The visibility start date/time of the promotion (UTC).
         */
        val visibilityStartDate: AXSTime,

        /**
         * The visibility end date/time of the promotion (UTC).
         */
        val visibilityEndDate: AXSTime,

        /**
         * The ticket start price.
         */
        val startPrice: Double?,

        /**
         * The ticket highest price.
         */
        val maxPrice: Double?,

        /**
         * The ticket price range. im: "25.00 - 100.00"
         */
        val priceRange: String?,

        /**
         * The currency code.
         */
        val currencyCode: String,

        /**
         * Value indicating that the waiting room should be skipped.
         */
        val suppressWaitingRoom: Boolean? = false,

        /**
         * Value indicating event promotion status.
         */
        val promotionStatus: AXSEventPromotionStatus = AXSEventPromotionStatus.Unknown
    )
}
