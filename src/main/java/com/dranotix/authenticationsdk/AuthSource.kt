package com.dranotix.authenticationsdk

/**
 * The back end a token set belongs to. Its name is part of the stored keys (AuthRepository), so a
 * renamed entry loses the values saved under it.
 */
enum class AuthSource {
    HOST,
    ARCHTICS,
    MFX
}
