/*
 * Renders a view into an ARGB bitmap of the given size and writes it out as a PNG file, and
 * reports the png extension and image/png type for sharing.
 */
package com.belrelia.sdk.ui.utils.sharing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File

/** Draws the view into a PNG image. */
class PngSharingProvider : ContentSharingProvider {
    override fun saveContentIntoFile(view: View, file: File, width: Int, height: Int) {
        // Sizes below one become one, since a bitmap needs positive dimensions.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        bitmap.recycle()
    }

    override fun getFileExtension(): String = "png"

    override fun getContentMimeType(): String = "image/png"
}
