/*
 * A frame container that passes every touch it receives to a pinch gesture detector, which moves,
 * rotates, resizes or deletes whichever child image last stored itself in selectedItem. The child
 * sets selectedItem on press and returns false, so the press falls through to this layout.
 * trashView must be assigned before the first touch, because the detector is built lazily from it.
 */
package com.example.keepsakes.edit.dragnDrop

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.belravel.common.android.ui.UiUtils

class DragNDropLayout @JvmOverloads constructor(c: Context, attr: AttributeSet? = null, style:Int = -1) : FrameLayout(c, attr, style) {

    internal var selectedItem: StretchAndDragImageView? = null

    fun setDefaultMargins(sticker: View) {
        val params =  sticker.layoutParams as ViewGroup.MarginLayoutParams
        // Puts the sticker's top-left corner 50 dp left of and above the centre. measuredWidth and
        // measuredHeight are zero until this layout has been measured.
        params.leftMargin = measuredWidth / 2 - UiUtils.dpToPixels(50)
        params.topMargin = measuredHeight / 2 - UiUtils.dpToPixels(50)
        sticker.layoutParams = params
    }

    lateinit var trashView: View

    /**
     * Created on the first touch, reading trashView at that moment. selectedItem is overridden to
     * read this layout's field, so the detector sees whatever item is current.
     */
    val gestureDetector: PinchGestureDetector by lazy {
        object : PinchGestureDetector(context, trashView) {
            override val selectedItem: StretchAndDragImageView?
                get() = this@DragNDropLayout.selectedItem
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }
}
