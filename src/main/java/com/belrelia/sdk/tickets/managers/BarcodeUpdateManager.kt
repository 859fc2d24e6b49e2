/*
 * Opens a websocket subscription for scan messages and exposes it as a flow of barcode lists. Each
 * call to listenForBarcodeScan closes any socket the instance still holds. It then tries up to the
 * given number of times to create, start and subscribe a socket with the profile's access token.
 * The shared socket field holds the latest socket, and a received scan or the flow's closing
 * releases it. Internal results are mapped so that failure and idle states emit empty lists.
 */
package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.tickets.api.tickets.TicketsRepository
import com.belrelia.sdk.tickets.utils.AXSWebSocket

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map

import org.koin.core.annotation.Factory

/**
 * Manager which provides a way to listen for barcode scans and convert the result into a
 * Flow<List<FlashBarcodeData>>.
 */
@Factory
public class BarcodeUpdateManager(
    private val profileManager: ProfileManager,
    private val ordersManager: OrdersManager,
    private val repository: TicketsRepository,
) {

    /**
     * Latest socket opened by any flow of this instance; cleared when a scan arrives or the owning
     * flow closes.
     */
    private var socket: AXSWebSocket? = null

    public companion object {
        public const val CONNECTION_MAX_ATTEMPTS = 3
        private const val COMMAND_SUBSCRIBE = "SubscribeToAC2Scan"
        private const val MESSAGE_SCANNED = "AC2ScanSubscription"
    }

    /**
     * The underlying socket connection is released once a scan is received or the flow is closed.
     */
    public fun listenForBarcodeScan(
        connectionMaxAttempts: Int = CONNECTION_MAX_ATTEMPTS,
    ): Flow<List<FlashBarcodeData>> {
        return callbackFlow {
            socket?.close()
            var ownSocket: AXSWebSocket? = null
            val token = profileManager.profile?.token?.accessToken
            // Without a token no connection is tried, and the open flow emits a single empty list.
            if (token == null) {
                trySend(BarcodeResult.ConnectionFailed)
            } else {
                trySend(BarcodeResult.Idle)
                // With the default of 3, three throwing attempts end the loop with no socket,
                // leaving only the Idle empty list emitted.
                var attemptsCount = 0
                var connected = false
                // Retries until subscribed or the attempts run out
                while (connected.not() && attemptsCount < connectionMaxAttempts) {
                    try {
                        repository.listenForScan().run {
                            try {
                                create(token).listen(MESSAGE_SCANNED, BarcodeScannedData::class.java) {
                                    ordersManager.reload(forceRefresh = true).execute(null)
                                    // The socket is closed after the tickets are sent, so one
                                    // subscription yields at most one scan even though the flow
                                    // stays open.
                                    trySend(BarcodeResult.Received(it.tickets))
                                    this@run.close()
                                    this@BarcodeUpdateManager.socket = null
                                }.start().send(COMMAND_SUBSCRIBE)
                            } catch (e: Throwable) {
                                // A socket that failed to start or subscribe is closed before
                                // rethrowing, so the retry loop does not leave it open.
                                this@run.close()
                                throw e
                            }
                            // Recorded only after the subscribe command was sent; ownSocket lets
                            // awaitClose skip a socket that a later call has replaced.
                            this@BarcodeUpdateManager.socket = this
                            ownSocket = this
                        }
                        connected = true
                    } catch (e: Throwable) {
                        ++attemptsCount
                    }
                }
            }
            // This keeps the flow open until the collector cancels, then releases this flow's socket
            // if it is still the open one.
            awaitClose {
                if (socket === ownSocket) {
                    socket?.close()
                    socket = null
                }
            }
        }.map {
            (it as? BarcodeResult.Received)?.barcodes ?: emptyList()
        }
    }

    public data class FlashBarcodeData(
        val ticketId: String,
        val flashBarcode: String,
    )

    public data class BarcodeScannedData(
        val scanTimestamp: String,
        val tickets: List<FlashBarcodeData>,
    )

    /**
     * Only Received carries barcodes; the other states map to empty lists.
     */
    private sealed class BarcodeResult {
        data object ConnectionFailed : BarcodeResult()
        data object Idle : BarcodeResult()
        data class Received(
            val barcodes: List<FlashBarcodeData>,
        ) : BarcodeResult()
    }
}
