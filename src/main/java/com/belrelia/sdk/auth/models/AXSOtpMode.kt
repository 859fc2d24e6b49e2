/*
 * Lists one-time-code delivery channels, each with an integer code, and is kotlinx-serializable.
 */
package com.belrelia.sdk.auth.models

import kotlinx.serialization.Serializable

@Serializable
enum class AXSOtpMode(val code: Int) {
    TextMessage(1),
    VoiceCall(2)
}
