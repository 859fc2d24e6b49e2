/*
 * Whether the device has a usable network connection.
 */
package com.belrelia.sdk.network.state

enum class ConnectionState {
    Available, Unavailable
}
