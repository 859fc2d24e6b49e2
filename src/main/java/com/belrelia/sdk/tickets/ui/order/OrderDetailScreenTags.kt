/*
 * Holds fixed string identifiers for parts of the order detail screen, grouped into nested objects
 * by area: toolbar, event info tab, buttons, descriptions and seat info. Every value is a
 * compile-time constant, so callers inline the literal, and a change here reaches them only after
 * they are recompiled.
 */
package com.belrelia.sdk.tickets.ui.order

internal object OrderDetailScreenTags {
    internal const val SCREENSHOT_TEXT: String = "ScreenshotText"
    internal const val REFUND_LINK: String = "RefundLink"
    internal const val REFUND_TEXT: String = "RefundText"

    internal object TicketToolbarTags {
        internal const val EVENT_NAME: String = "EventName"
        internal const val EVENT_INFO_CAROUSEL: String = "EventInfoCarousel"
    }

    internal object EventInfoTabTags {
        internal const val EVENT_DETAILS_HEADER: String = "EventDetailsHeader"
        internal const val VENUE_CARD: String = "VenueCard"
        internal const val VENUE_DETAILS: String = "VenueDetails"
        internal const val VENUE_POLICY_SECTION: String = "VenuePolicySection"
    }

    internal object ButtonsTags {
        internal const val ADD_TO_GOOGLE_WALLET: String = "AddToGoogleWallet"
        internal const val TRANSFER_BUTTON: String = "TransferButton"
        internal const val SELL_BUTTON: String = "SellButton"
        internal const val AXS_SCROLLING_PAGER: String = "AxsScrollingPager"
    }

    /**
     * Unlike the other groups, these values are spaced words such as "More Info" rather than
     * single camel-case words, so any code matching them must use the exact text, spaces and
     * capitals included.
     */
    internal object DescriptionTags {
        internal const val SECTION: String = "Section"
        /**
         * The constant name ends in BUTTON but its value is just "Edit", so renaming one does not
         * change the other.
         */
        internal const val EDIT_BUTTON: String = "Edit"
        internal const val MORE_INFO: String = "More Info"
        internal const val E_TICKET_BARCODE: String = "E Ticket Barcode"
    }

    internal object SeatInfoTags {
        internal const val SEAT_INFO_SECTION_TITLE: String = "SeatInfoSectionTitle"
        internal const val SEAT_INFO_SECTION_VALUE: String = "SeatInfoSectionValue"
        internal const val SEAT_NEIGHBORHOOD: String = "SeatNeighborhood"
        internal const val PRICE_CODE: String = "PriceCode"
    }
}
