package com.belrelia.sdk.auth.managers.device

/** A change-of-phone session resumed from the cache: its current device verified or not yet. */
internal sealed class SessionState {
    abstract val session: ChangeMfaDeviceSession

    data class Started(override val session: ChangeMfaDeviceSession) : SessionState()

    data class Verified(override val session: ChangeMfaDeviceSession) : SessionState()
}
