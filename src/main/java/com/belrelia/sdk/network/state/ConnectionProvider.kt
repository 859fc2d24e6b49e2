/*
 * Watches network connectivity through the platform ConnectivityManager. currentState reads the
 * active network's capabilities on demand. connectivity wraps a network callback in a flow that
 * first emits that state, then Available on each new network and a fresh reading whenever a
 * network is lost.
 */
package com.belrelia.sdk.network.state

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.core.annotation.Single

/**
 * Reports whether the device has a network, first the current state, then each change.
 */
@Single
class ConnectionProvider(private val context: Context) {

    private val connectivityManager: ConnectivityManager?
        get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    val currentState: ConnectionState
        get() {
            // Without the system service the device is treated as online.
            val manager = connectivityManager ?: return ConnectionState.Available
            val capabilities = manager.activeNetwork?.let { manager.getNetworkCapabilities(it) }
            // The deprecated NetworkInfo check is used only when no capabilities are available.
            @Suppress("DEPRECATION")
            val connected = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                ?: (manager.activeNetworkInfo?.isConnected == true)
            return if (connected) ConnectionState.Available else ConnectionState.Unavailable
        }

    val connectivity: Flow<ConnectionState> = callbackFlow {
        trySend(currentState)
        val manager = connectivityManager
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(ConnectionState.Available)
            }

            override fun onLost(network: Network) {
                // Losing one network may leave another active, so the state is read again instead
                // of reporting Unavailable.
                trySend(currentState)
            }
        }
        manager?.registerNetworkCallback(NetworkRequest.Builder().build(), callback)
        // The callback is unregistered when collection stops, and distinctUntilChanged drops
        // repeats such as two Available emissions in a row.
        awaitClose { manager?.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}
