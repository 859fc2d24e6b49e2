/*
 * Decodes AHAP JSON, from either a stream or a string, into the Ahap1_0 shape and then converts it
 * to this domain Ahap through toHaptic. Both loaders share one lazily built Json instance, and
 * both return null when decoding throws.
 */
package com.belravel.common.android.ahap.domain

import com.belravel.common.android.ahap.data.version.Ahap1_0
import java.io.InputStream
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

data class Ahap internal constructor(
    internal val version: String,
    internal val metadata: AhapMetadata,
    internal val pattern: List<AhapElement>
) {

    companion object {
        private val json by lazy {
            Json {
                // Keys that the Ahap1_0 shape does not declare are skipped instead of failing the
                // whole decode.
                ignoreUnknownKeys = true
            }
        }

        /** Load an AHAP from a [InputStream] */
        @OptIn(ExperimentalSerializationApi::class)
        internal fun loadFromStream(stream: InputStream): Ahap? {
            val ahap1_0 = try {
                json.decodeFromStream<Ahap1_0>(stream)
            } catch (_: Exception) {
                // Any parse or read failure becomes a null result rather than an exception.
                return null
            }
            return ahap1_0.toHaptic()
        }

        /** Load an AHAP from a JSON string */
        internal fun loadFromString(string: String): Ahap? {
            val ahap1_0 = try {
                json.decodeFromString<Ahap1_0>(string)
            } catch (_: Exception) {
                return null
            }
            return ahap1_0.toHaptic()
        }
    }

}
