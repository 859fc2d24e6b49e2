package com.belrelia.sdk.shared.models.discovery

/** Kinds of content a discovery search returns. */
enum class AXSContentType { Events, Performers, Venues }
