package com.belrelia.sdk.migrations

/**
 * A change to stored data that runs once when the SDK is updated past the version it targets.
 */
interface Migration {
    val className: String

    suspend fun isApplicable(currentVersion: Version, previousVersion: Version): Boolean

    suspend operator fun invoke()
}
