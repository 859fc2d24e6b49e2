package com.belrelia.sdk.network

/**
 * The outcome of an [AXSCall]: data on success, error on an error answer, and neither (code -1)
 * when the call itself failed.
 */
data class AXSResponse<out Data, out Error>(
    val data: Data?,
    val error: Error? = null,
    val responseCode: Int,
    val headers: Map<String, String> = emptyMap()
) {
    val isSuccessful: Boolean get() = data != null
}
