package com.belrelia.sdk.events.utils

import android.graphics.Bitmap
import coil3.size.Size
import coil3.transform.Transformation

/**
 * Blurs the loaded bitmap itself (a box blur of [radius] pixels, across and then down), for the
 * Android versions where Modifier.blur draws nothing. A radius of 0 leaves the image as it is.
 */
internal class BlurTransformation(private val radius: Int) : Transformation() {
    override val cacheKey: String = "${BlurTransformation::class.java.name}-$radius"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        if (radius <= 0) return input
        val width = input.width
        val height = input.height
        val pixels = IntArray(width * height)
        input.getPixels(pixels, 0, width, 0, 0, width, height)
        val across = blur(pixels, width, height, 1, width)
        val down = blur(across, height, width, width, 1)
        return Bitmap.createBitmap(down, width, height, Bitmap.Config.ARGB_8888)
    }

    /** Averages each pixel with its neighbours along lines of [length] pixels, [step] apart. */
    private fun blur(source: IntArray, length: Int, lines: Int, step: Int, lineStep: Int): IntArray {
        val out = IntArray(source.size)
        for (line in 0 until lines) {
            val start = line * lineStep
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
                for (j in maxOf(0, i - radius)..minOf(length - 1, i + radius)) {
                    val p = source[start + j * step]
                    a += p ushr 24; r += (p shr 16) and 0xFF; g += (p shr 8) and 0xFF; b += p and 0xFF; n++
                }
                out[start + i * step] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
        return out
    }
}
