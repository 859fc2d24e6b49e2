/*
 * Holds the app and SDK version strings as a fixed pair.
 */
package com.belrelia.sdk.utils

class VersionProvider(
    val appVersion: String,
    val sdkVersion: String
)
