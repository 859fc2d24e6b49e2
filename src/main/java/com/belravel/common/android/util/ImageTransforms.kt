/*
 * Provides a Picasso transformation that crops any bitmap to a circle: it cuts the centred square,
 * then paints that square through a shader as a circle onto a new bitmap of the same size.
 */
package com.belravel.common.android.util

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

/** Picasso transformations the app's image views use. */
object ImageTransforms {
    /** Crops the image to the largest centred circle. */
    class CircleTransform : Transformation {
        override fun transform(source: Bitmap): Bitmap {
            val size = minOf(source.width, source.height)
            // A 300×200 source gives size 200, x 50 and y 0, so 50 pixels go from each side.
            val x = (source.width - size) / 2
            val y = (source.height - size) / 2
            val squared = Bitmap.createBitmap(source, x, y, size, size)
            // createBitmap can hand back the source itself, which must then stay alive.
            if (squared != source) source.recycle()
            val config = squared.config ?: Bitmap.Config.ARGB_8888
            val result = Bitmap.createBitmap(size, size, config)
            val paint = Paint().apply {
                shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                isAntiAlias = true
            }
            val r = size / 2f
            Canvas(result).drawCircle(r, r, r, paint)
            squared.recycle()
            return result
        }

        override fun key(): String = "circle"
    }
}
