/*
 * Holds string constants for the events screen, grouped by area. The top level covers the screen
 * itself: the empty-state image, the events column, the last-updated section and refresh. Nested
 * objects hold the description phrases and the elements of the upcoming and transferred tabs.
 */
package com.belrelia.sdk.tickets.ui

object YourEventsScreenTags {
    const val NO_EVENTS_IMAGE = "NoEventsImage"
    const val EVENTS_COLUMN = "EventsColumn"
    const val LAST_UPDATED_SECTION = "LastUpdatedSection"
    const val LAST_UPDATED_TEXT = "LastUpdatedText"
    const val REFRESH_BUTTON = "Refresh"

    /**
     * Unlike the other groups, these values are readable phrases rather than identifiers.
     */
    object DescriptionTags {
        const val TAB_SELECTED = "Tab selected"
        const val LEARN_MORE = "Learn more"
        /**
         * Two %d placeholders mean formatting needs two integers; e.g. format(2, 5) yields "Slide
         * 2 of 5".
         */
        const val SLIDE_OF = "Slide %d of %d"
        const val PROFILE_OF = "Profile of"
    }

    object UpcomingTabTags {
        const val TICKET_CARDS = "TicketCards"
        const val TICKET_IMAGE = "TicketImage"
        const val TICKET_INFO = "TicketInfo"
        const val TICKET_COUNT = "TicketCount"
        const val EVENT_NAME = "EventName"
        const val EVENT_DATE = "EventDate"
        const val AXS_REFUND_TAGS = "AxsRefundTags"
        /**
         * The today-events constants cover the card, its page indicator and each field shown on
         * it.
         */
        const val TODAY_EVENTS_CARD = "TodayEventsCard"
        const val TODAY_EVENTS_PAGE_INDICATOR = "TodayEventsPageIndicator"
        const val TODAY_EVENT_IMAGE = "TodayEventImage"
        const val TODAY_EVENT_NAME = "TodayEventName"
        const val TODAY_EVENT_DATE = "TodayEventDate"
        const val TODAY_EVENT_TICKET_COUNT = "TodayEventTicketCount"
        const val DONT_SEE_YOUR_TICKETS = "DontSeeYourTickets"
        const val LEARN_MORE_ROW = "LearnMoreRow"
        const val LEARN_MORE_LINK = "LearnMoreLink"
        const val NO_TICKETS_EXPLANATION_MODAL = "NoTicketsExplanationModal"
    }

    object TransferredTabTags {
        /**
         * The value is the singular "TransferCard", so it differs from the constant's name.
         */
        const val TRANSFER_CARDS = "TransferCard"
        const val TRANSFERRED_TO_TEXT = "TransferredToText"
        const val GROUPED_ORDERS_LIST_TITLE = "GroupedOrdersListTitle"
    }
}
