/*
 * Parses M3U8 header text into an ordered map from each URI line to the tag lines that came before
 * it. Each tag line is split at its first colon. The part before the colon, with its leading '#',
 * is the tag name. The part after becomes a plain Value, or a ValueMap of key/value pairs when it
 * contains '='. A URI line closes the current group of tags, and tags after the last URI are
 * dropped. Both parse entry points check the #EXTM3U start before parsing.
 */
package com.belravel.common.android.util

import android.net.Uri

import java.io.InputStream

/**
 * Keys are URIs in file order, and a URI that appears twice keeps only the tags from its last
 * appearance.
 */
class M3U8Header private constructor(
    val elements: Map<String, Map<String, MinorAttributeData>>
) {
    interface MinorAttributeData {
        class Value(val value: String) : MinorAttributeData

        class ValueMap(val value: Map<String, String>) : MinorAttributeData
    }

    companion object {
        private const val HEADER_START_MAGIC = "#EXTM3U"

        private const val HEADER_ATTRIBUTE_INDICATOR = "#"
        private const val HEADER_MAJOR_ATTRIBUTE_DELIMITER = ':'
        private const val HEADER_MINOR_ATTRIBUTE_DELIMITER = ","
        private const val HEADER_MINOR_ATTRIBUTE_QUOTE = '"'
        private const val HEADER_MINOR_ATTRIBUTE_VALUE_SEPARATOR = '='
        private const val HEADER_MEDIA_ENCODED_START = "media?url="

        /**
         * These are lookup keys for callers. Tag names keep their '#', so EXT_X_SESSION_DATA
         * includes it.
         */
        const val VALUE = "VALUE"
        const val DATA_ID = "DATA-ID"
        const val EXT_X_SESSION_DATA = "#EXT-X-SESSION-DATA"

        @JvmStatic
        fun parse(header: String): M3U8Header? {
            return if (header.startsWith(HEADER_START_MAGIC)) {
                parseInternal(header)
            } else {
                null
            }
        }

        @JvmStatic
        fun parse(headerStream: InputStream): M3U8Header? {
            // Only the first seven characters are read and compared, and the rest of the stream is
            // parsed as text from just after the marker. Any exception gives null, and the stream
            // is closed in every case.
            val tempBuffer = CharArray(HEADER_START_MAGIC.length)
            val headerReader = headerStream.reader()

            try {
                headerReader.read(tempBuffer)
                return if (tempBuffer.contentEquals(HEADER_START_MAGIC.toCharArray())) {
                    parseInternal(headerReader.readText())
                } else {
                    null
                }
            } catch (e: Exception) {
                return null
            } finally {
                headerStream.close()
            }
        }

        private fun parseInternal(header: String): M3U8Header {
            var output = LinkedHashMap<String, Map<String, MinorAttributeData>>()
            var attrGroup = LinkedHashMap<String, MinorAttributeData>()

            val lines = header.lines()

            for (line in lines) {
                // The marker line and blank lines carry no tag or URI.
                if (line == HEADER_START_MAGIC || line.isEmpty()) {
                    continue
                }
                if (line.startsWith(HEADER_ATTRIBUTE_INDICATOR).not()) {
                    // A media?url= line is URL-decoded, so media?url=a%2Fb is stored as a/b.
                    var uri = if (line.startsWith(HEADER_MEDIA_ENCODED_START)) {
                        Uri.decode(line.substringAfter(HEADER_MEDIA_ENCODED_START))
                    } else {
                        line
                    }

                    // toMap copies the group before clear, so each URI keeps its own tags and the
                    // next URI starts with an empty group.
                    output[uri] = attrGroup.toMap()
                    attrGroup.clear()
                    continue
                }

                // With no colon, both halves are the whole line, so #EXT-X-ENDLIST is stored as a
                // Value of itself under its own name.
                val majorAttr = line.substringBefore(HEADER_MAJOR_ATTRIBUTE_DELIMITER)
                val minorAttrs = line.substringAfter(HEADER_MAJOR_ATTRIBUTE_DELIMITER)

                // '=' decides the form: #EXTINF:10.0, has none and is kept as the Value 10.0,
                // comma included.
                if (minorAttrs.contains(HEADER_MINOR_ATTRIBUTE_VALUE_SEPARATOR)) {
                    val minorAttrMap = LinkedHashMap<String, String>()
                    var attrString: String = minorAttrs
                    // Trace for DATA-ID="a",VALUE=b: the quoted branch takes a and leaves VALUE=b.
                    // The unquoted branch then takes b, finds no comma and leaves an empty string,
                    // which ends the loop.
                    while(attrString.isNotEmpty()) {
                        val key = attrString.substringBefore(HEADER_MINOR_ATTRIBUTE_VALUE_SEPARATOR)
                        val untrimmedValue = attrString.substringAfter(HEADER_MINOR_ATTRIBUTE_VALUE_SEPARATOR)
                        val valueFirstChar = untrimmedValue.getOrNull(0)
                        val value: String
                        if (valueFirstChar != HEADER_MINOR_ATTRIBUTE_QUOTE) {
                            value = untrimmedValue.substringBefore(HEADER_MINOR_ATTRIBUTE_DELIMITER)
                            minorAttrMap[key] = value
                            attrString = untrimmedValue.substringAfter(HEADER_MINOR_ATTRIBUTE_DELIMITER, "")
                        } else {
                            // A quoted value ends only at its closing quote, so it may contain
                            // commas, and a single comma after that quote is then stripped.
                            value = untrimmedValue
                                .substringAfter(HEADER_MINOR_ATTRIBUTE_QUOTE)
                                .substringBefore(HEADER_MINOR_ATTRIBUTE_QUOTE)
                            minorAttrMap[key] = value
                            attrString = untrimmedValue
                                .substringAfter(HEADER_MINOR_ATTRIBUTE_QUOTE)
                                .substringAfter(HEADER_MINOR_ATTRIBUTE_QUOTE)
                                .removePrefix(HEADER_MINOR_ATTRIBUTE_DELIMITER)
                        }
                        // Key and value match once no separator is left; break here
                        // to avoid an infinite loop
                        if (key == value) {
                            break
                        }
                    }
                    attrGroup[majorAttr] = MinorAttributeData.ValueMap(minorAttrMap.toMap())
                } else {
                    attrGroup[majorAttr] = MinorAttributeData.Value(minorAttrs)
                }
            }
            return M3U8Header(output)
        }
    }


}
