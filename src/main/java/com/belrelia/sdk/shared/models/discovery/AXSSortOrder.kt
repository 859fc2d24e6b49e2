package com.belrelia.sdk.shared.models.discovery

/** How discovery results are ordered. */
enum class AXSSortOrder { Date, Distance, AnnounceDate }
