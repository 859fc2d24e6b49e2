/*
 * Provides a rounded, padded card that shows an icon and a label, inflated from a layout and
 * filled from the standard src and text XML attributes. Its background colour is picked as the
 * light or dark variant according to whether the primary keepsake colour counts as light. The icon
 * and label can be replaced later through the two setters.
 */
package com.example.keepsakes

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView

import com.belravel.common.android.ui.UiUtils

class ImageAndTextButton @JvmOverloads constructor(
    c: Context,
    attr: AttributeSet? = null,
    defStyle: Int = -1
) : CardView(c, attr, defStyle) {
    /**
     * These views are resolved lazily because they exist only after the layout is inflated in
     * init.
     */
    private val imageView: ImageView by lazy { findViewById(android.R.id.icon) }
    private val textView: TextView by lazy { findViewById(android.R.id.text1) }

    init {
        setCardBackgroundColor(
            c.getColor(
                if (UiUtils.isLightBackground(c.getColor(R.color.keepsake_primary)))
                    R.color.keepsake_transparent_light
                else
                    R.color.keepsake_transparent_dark
            )
        )
        radius = UiUtils.dpToPixels(100).toFloat()
        val padding = UiUtils.dpToPixels(10)
        setContentPadding(
            padding,
            padding,
            padding,
            padding,
        )
        LayoutInflater.from(context).inflate(R.layout.keepsake_image_n_text, this, true)
        // Indexes 0 and 1 follow the order of this attribute list, src then text, and recycle must
        // come after both reads.
        val array = context.obtainStyledAttributes(attr, intArrayOf(android.R.attr.src, android.R.attr.text))
        imageView.setImageDrawable(array.getDrawable(0))
        textView.text = array.getText(1)
        array.recycle()
    }

    fun setImageResource(@DrawableRes image: Int) = imageView.setImageResource(image)
    fun setText(text: String) = textView.setText(text)
}
