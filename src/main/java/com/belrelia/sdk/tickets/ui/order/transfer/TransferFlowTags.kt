/*
 * These are string constants for the transfer flow, nested by screen, so that every place using a
 * tag shares one value.
 */
package com.belrelia.sdk.tickets.ui.order.transfer

internal object TransferFlowTags {

    /**
     * Unlike the CamelCase identifiers in the other groups, these are human-readable phrases.
     */
    object DescriptionTags {
        const val SUGGESTED_RECIPIENTS = "Suggested recipients"
        const val SEARCH = "Search"
        /**
         * %d is a format placeholder that must be filled with a count, for example 3 gives "3
         * Ticket".
         */
        const val TICKETS = "%d Ticket"
        const val EDITBOX = "Edit Box"
    }

    object AddRecipientScreen {
        const val FIRST_NAME_FIELD = "FirstNameField"
        const val LAST_NAME_FIELD = "LastNameField"
        const val EMAIL_FIELD = "EmailField"
        const val CONFIRM_EMAIL_FIELD = "ConfirmEmailField"
        const val ADD_RECIPIENT_TITLE = "AddRecipientTitle"
        const val ADD_NEW_BUTTON = "AddNewButton"
    }

    object ReviewYourTransferScreen {
        const val REVIEW_YOUR_TRANSFER_TITLE = "ReviewYourTransferTitle"
        const val TRANSFER_PENDING_LABEL = "TransferPendingLabel"
    }

    object SuccessTransferScreen {
        const val SUCCESS_DESCRIPTION = "SuccessDescription"
    }
}
