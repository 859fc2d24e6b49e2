/*
 * Renders the listing personalization step of ticket selling by filling the price, splitting,
 * expiration and summary slots of a shared scaffold. Displayed values come from the order data and
 * personalization state passed in. Each user change becomes a matching Event handed to sendEvent,
 * so nothing is changed locally. Validation errors arrive as a Flow that is collected into Compose
 * state, so each new error list recomposes the price input. Each callback lambda is remembered
 * with sendEvent as its key, so children get the same callback instance across recompositions
 * until sendEvent changes.
 */
package com.belrelia.sdk.tickets.ui.order.sell.modes

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSListingLegalInfo
import com.belrelia.sdk.shared.models.AXSOfferListing.Expiration
import com.belrelia.sdk.shared.models.AXSOfferListing.SplitFormat
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.Event
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.OrderData
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.PersonalizationData
import com.belrelia.sdk.tickets.ui.order.sell.SellValidationError
import com.belrelia.sdk.tickets.ui.order.sell.shared.ListingBusinessAffiliation
import com.belrelia.sdk.tickets.ui.order.sell.shared.ListingDetailsScaffold
import com.belrelia.sdk.tickets.ui.order.sell.shared.ChangeListingExpiration
import com.belrelia.sdk.tickets.ui.order.sell.shared.TicketPriceInput
import com.belrelia.sdk.tickets.ui.order.sell.shared.TicketSplitting
import kotlinx.coroutines.flow.Flow

/**
 * Personalize Listing mode - configure ticket price, split settings, expiration
 * and business affiliation.
 *
 * @param orderData Data from the selected order
 * @param personalizationData State for listing configuration
 * @param validationErrors Flow of validation errors
 * @param sendEvent Callback for user events
 */
@Composable
fun PersonalizeListingMode(
    orderData: OrderData,
    personalizationData: PersonalizationData,
    validationErrors: Flow<List<SellValidationError>>,
    sendEvent: (Event) -> Unit
) {
    // Before the flow emits, the state holds an empty list, so no error is shown at first; later
    // only the first error of any emitted list reaches the price input.
    val errors by validationErrors.collectAsState(emptyList())
    // With no selected order the composable returns early and draws nothing, though the error
    // collection above is still set up because it runs before the return.
    val order = orderData.selectedOrder ?: return
    
    // Splitting is disabled whenever the order must be sold together, yet the current split format
    // is still shown. The splitting and expiration sections merge their descendants' semantics so
    // each reads as a single accessibility node, and the splitting tag lets UI tests locate it.
    ListingDetailsScaffold(
        modifier = Modifier.padding(horizontal = 16.dp),
        price = { 
            TicketPriceInput(
                currencyCode = order.currencyCode,
                price = orderData.ticketPrice,
                value = personalizationData.pricePerTicket,
                validationError = errors.firstOrNull(),
                onValueChange = remember(sendEvent) { 
                    { price: Double? -> sendEvent(Event.ChangePricePerTicket(price)) } 
                }
            )
        },
        splitting = {
            TicketSplitting(
                modifier = Modifier
                    .semantics(mergeDescendants = true) { }
                    .testTag("TicketSplittingSection"),
                current = personalizationData.splitFormat,
                enabled = !orderData.sellTogether,
                onChange = remember(sendEvent) { 
                    { format: SplitFormat -> sendEvent(Event.ChangeSplitFormat(format)) } 
                }
            )
        },
        expiration = {
            ChangeListingExpiration(
                modifier = Modifier.semantics(mergeDescendants = true) { },
                endOfResale = orderData.endOfResale,
                expiration = personalizationData.expiration,
                expirationOptions = orderData.availableExpirationOptions,
                changeExpiration = remember(sendEvent) { 
                    { expiration: Expiration -> 
                        sendEvent(Event.ChangeExpiration(expiration))
                    } 
                }
            )
        },
        summary = {
            if (personalizationData.businessLegalInfoRequired) {
                // The summary slot stays empty unless business legal info is required; the
                // business flag and the legal info are reported through two separate events.
                ListingBusinessAffiliation(
                    isBusiness = personalizationData.isBusiness,
                    legalInfo = personalizationData.businessLegalInfo,
                    onBusinessChanged = remember(sendEvent) { 
                        { isBusiness: Boolean -> 
                            sendEvent(Event.ChangeBusinessState(isBusiness)) 
                        } 
                    },
                    changeLegalInfo = remember(sendEvent) { 
                        { legalInfo: AXSListingLegalInfo -> 
                            sendEvent(Event.ChangeBusinessLegalInfo(legalInfo)) 
                        } 
                    }
                )
            }
        }
    )
}
