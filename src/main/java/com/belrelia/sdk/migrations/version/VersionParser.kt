package com.belrelia.sdk.migrations.version

import com.belrelia.sdk.migrations.Version
import org.koin.core.annotation.Factory

@Factory
class VersionParser {
    /** Parses "6.27" or "6.4.0-beta" (the suffix after the numbers is ignored). */
    fun parse(version: String): Version = Version(version)
}
