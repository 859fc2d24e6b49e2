package com.belrelia.sdk.ui.utils.input

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping

/**
 * Offset mapping for positioning the end of the text when change visual transformation
 */
class MaskEndOffsetMapping(private val text: AnnotatedString): OffsetMapping {
    override fun transformedToOriginal(offset: Int): Int {
        return when {
            // Transformed offsets past the original end clamp to it, so an original length of 4
            // and an offset of 10 give 4.
            offset > text.text.length -> text.text.length
            else -> offset
        }
    }

    override fun originalToTransformed(offset: Int): Int {
        return offset
    }
}
