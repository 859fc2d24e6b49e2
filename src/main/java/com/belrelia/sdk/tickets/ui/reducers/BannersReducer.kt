/*
 * Builds the single banner for the events screen by combining one-shot queued messages, pending
 * transfer claims and order-history health into one flow. Messages are taken from the queue once,
 * when the reducer is created, and stay visible until dismiss sets their local flag. The
 * order-history banner instead follows live loading, connectivity, third-party-order and profile
 * state.
 */
package com.belrelia.sdk.tickets.ui.reducers

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.network.state.ConnectionProvider
import com.belrelia.sdk.network.state.ConnectionState
import com.belrelia.sdk.tickets.managers.DayOfEventManager
import com.belrelia.sdk.tickets.managers.LoadingState
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.PendingTransfersManager
import com.belrelia.sdk.tickets.managers.TransferClaimMessage
import com.belrelia.sdk.tickets.ui.YourEventsContract
import com.belrelia.sdk.tickets.ui.order.donate.DonateContract
import com.belrelia.sdk.ui.MessageQueue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Provided

@Factory
internal class BannersReducer(
    private val transferClaimManager: PendingTransfersManager,
    dayOfEventManager: DayOfEventManager,
    connectionProvider: ConnectionProvider,
    ordersManager: OrdersManager,
    messageQueue: MessageQueue,
    profileManager: ProfileManager,
    @Provided private val sdkConfig: AXSSdk.Config
) {
    private val donateSuccessBannerDismissed = MutableStateFlow(false)
    /**
     * The queue is read only at construction, so a message queued later is not picked up by this
     * instance; the captured value is re-emitted until the dismissed flag turns true.
     */
    private val donateSuccessMessage = combine(
        flowOf(messageQueue.dequeue(DonateContract.Message.DonateSuccess::class.java) as DonateContract.Message.DonateSuccess?),
        donateSuccessBannerDismissed
    ) { message, dismissed ->
        message.takeIf { !dismissed }
    }
    private val ticketsClaimedBannerDismissed = MutableStateFlow(false)
    /**
     * Same one-shot pattern as the donate message, with its own dismissed flag.
     */
    private val ticketsClaimedEffect = combine(
        flowOf(messageQueue.dequeue(TransferClaimMessage.TicketsClaimed::class.java) as TransferClaimMessage.TicketsClaimed?),
        ticketsClaimedBannerDismissed
    ) { message, dismissed ->
        message.takeIf { !dismissed }
    }

    private val orderHistoryFailed = combine(
        ordersManager.loadingState,
        ordersManager.orderHistory
    ) { loadingState, orderHistory ->
        val isLoading = loadingState == LoadingState.Loading
        val isError = loadingState is LoadingState.Error
        val hasFailedServices = orderHistory == null || !orderHistory.failedServices.isNullOrEmpty()
        val hasErrorWhileGettingGrouping = orderHistory?.groupedTicketsError ?: false
        // Loading hides every failure signal: a null history while Loading gives false, but an
        // Error state or non-empty failedServices gives true once loading ends.
        !isLoading && (isError || hasFailedServices || hasErrorWhileGettingGrouping)
    }

    /**
     * With no profile this is always null; otherwise the banner shows when history failed or
     * connectivity is Unavailable, so a healthy history still gets it while offline.
     */
    private val orderHistoryFailedBanner = combine(
        orderHistoryFailed,
        connectionProvider.connectivity,
        dayOfEventManager.thirdPartyOrdersToday,
        profileManager.profileFlow
    ) { failed, networkState, thirdPartyOrdersToday, profile ->
        if (profile == null || (!failed && networkState != ConnectionState.Unavailable)) null
        else {
            // Offline barcodes are offered only when there are no third-party orders today and the
            // config enables showOfflineMobileId.
            YourEventsContract.Banner.OrderHistoryFailed(
                loadedFromCurrentScreen = false,
                offlineBarcodeSupported = !thirdPartyOrdersToday && sdkConfig.showOfflineMobileId,
            )
        }
    }

    val banner = combine(
        orderHistoryFailedBanner,
        donateSuccessMessage,
        transferClaimManager.pendingClaims,
        ticketsClaimedEffect,
    ) { orderHistoryFailed, donateSuccess, pendingClaims, ticketsClaimedEffect ->
        val pendingClaim = pendingClaims.firstOrNull()
        // Only one banner is emitted, in this priority: donate success, claimed tickets, first
        // pending claim, then order-history failure, so dismissing a higher one reveals the next.
        when {
            donateSuccess != null -> YourEventsContract.Banner.DonateSuccess(donateSuccess.message)
            ticketsClaimedEffect != null -> YourEventsContract.Banner.TransferClaimFinished(
                ticketsClaimedEffect.claim,
                transferClaimManager.getAvailableTicketsCount(ticketsClaimedEffect.claim)
            )
            pendingClaim != null -> YourEventsContract.Banner.TransferClaimPending(
                pendingClaim,
                transferClaimManager.getAvailableTicketsCount(pendingClaim)
            )
            orderHistoryFailed != null -> orderHistoryFailed
            else -> null
        }
    }

    /**
     * Flags never reset, so a dismissal lasts for this instance; pending-claim and order-history
     * banners are ignored here.
     */
    fun dismiss(banner: YourEventsContract.Banner) {
        when(banner){
            is YourEventsContract.Banner.DonateSuccess -> donateSuccessBannerDismissed.update {
                true
            }
            is YourEventsContract.Banner.TransferClaimFinished -> ticketsClaimedBannerDismissed.update {
                true
            }
            else -> return
        }
    }
}
