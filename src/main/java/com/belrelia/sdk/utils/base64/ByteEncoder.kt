/*
 * Encodes a whole byte array into one string per call.
 */
package com.belrelia.sdk.utils.base64

interface ByteEncoder {
    fun encodeToString(input: ByteArray): String
}
