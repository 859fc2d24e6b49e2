package com.belrelia.sdk.shared.models.discovery

/** Direction of the discovery sort. */
enum class AXSSortDirection { Asc, Desc }
