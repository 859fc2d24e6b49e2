package com.belrelia.sdk.tickets.barcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import org.koin.core.annotation.Factory

/**
 * Draws barcodes (QR by default) for ticket, seat locator and Mobile ID data into bitmaps of a
 * fixed size in pixels.
 */
@Factory
class BarcodeGenerator(private val context: Context) {

    /**
     * Encodes [data] as [format] into a square bitmap of [sizeDp] density-independent pixels:
     * black modules on white. Blank data or data the format cannot hold throws
     * [AXSBarcodeException].
     */
    fun generate(
        data: String,
        format: BarcodeFormat = BarcodeFormat.QR_CODE,
        sizeDp: Int = DEFAULT_SIZE_DP,
    ): Bitmap {
        if (data.isBlank()) throw AXSBarcodeException("No barcode data")
        val size = (sizeDp * context.resources.displayMetrics.density).toInt().coerceAtLeast(MIN_SIZE_PX)
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to Charsets.UTF_8.name(),
            EncodeHintType.MARGIN to QUIET_ZONE,
        ) + if (format == BarcodeFormat.QR_CODE) mapOf(EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M) else emptyMap()
        val matrix = try {
            MultiFormatWriter().encode(data, format, size, size, hints)
        } catch (e: WriterException) {
            throw AXSBarcodeException(e.message ?: "Barcode cannot be encoded")
        } catch (e: IllegalArgumentException) {
            throw AXSBarcodeException(e.message ?: "Barcode cannot be encoded")
        }
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height) { index ->
            if (matrix[index % width, index / width]) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    private companion object {
        const val DEFAULT_SIZE_DP = 240
        const val MIN_SIZE_PX = 120
        const val QUIET_ZONE = 1
    }
}
