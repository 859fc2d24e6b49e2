/*
 * An image view for one sticker that loads its picture with Glide and, when pressed, marks itself
 * as selected in its DragNDropLayout parent. It returns false from every touch, so the parent
 * receives the gesture and moves, scales or rotates it. After a pinch ends, refreshImage is called
 * again to reload the image.
 */
package com.example.keepsakes.edit.dragnDrop

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

class StretchAndDragImageView @JvmOverloads constructor(c: Context, attr: AttributeSet? = null, style:Int = -1) : AppCompatImageView(c, attr, style) {

    private var imageUrl: String? = null

    /**
     * The parent is cast to DragNDropLayout without a check, so this view must be a direct child
     * of one.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                (parent as DragNDropLayout).selectedItem = this
            }
        }
        // Returning false declines the rest of the gesture, so it goes to the parent's
        // onTouchEvent.
        return false
    }

    fun setImageUrl(stickerUrl: String) {
        this.imageUrl = stickerUrl
        // The load happens right away, using the URL just stored; later reloads reuse it.
        refreshImage()
    }

    fun refreshImage() {
        // Load the sticker at its original size in full ARGB_8888 quality
        Glide.with(this)
                .load(imageUrl)
                .apply(RequestOptions().fitCenter()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .override(Target.SIZE_ORIGINAL)
                )
                .into(this)
    }
}
