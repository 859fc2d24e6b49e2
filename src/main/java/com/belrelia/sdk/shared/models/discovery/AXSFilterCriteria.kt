package com.belrelia.sdk.shared.models.discovery

/** Filters a discovery search applies; each names a field of the payload. */
enum class AXSFilterCriteria { CountryCode, MajorCategory, Date, PerformerIds, VenueIds, Radius }
