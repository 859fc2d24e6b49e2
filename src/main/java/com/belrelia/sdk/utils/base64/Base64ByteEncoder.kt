/*
 * Encodes bytes as Base64 on one line, with no line breaks inserted, to implement ByteEncoder.
 */
package com.belrelia.sdk.utils.base64

import android.util.Base64

import org.koin.core.annotation.Single

@Single
class Base64ByteEncoder : ByteEncoder {
    override fun encodeToString(input: ByteArray): String {
        return Base64.encodeToString(input, Base64.NO_WRAP)
    }
}
