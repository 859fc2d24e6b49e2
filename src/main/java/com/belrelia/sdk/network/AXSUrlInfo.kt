package com.belrelia.sdk.network

/**
 * A resolved endpoint: its URL and the query parameters the host always needs.
 */
data class AXSUrlInfo(
    val url: String,
    val query: Map<String, Any?> = emptyMap()
) {
    override fun toString(): String = url
}
