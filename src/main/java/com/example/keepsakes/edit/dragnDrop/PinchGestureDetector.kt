/*
 * Turns raw touches on the layout into edits of the selected image. One finger drags it by
 * changing its margins, two fingers rotate it by the change in angle between them, and a
 * ScaleGestureDetector resizes it from the change in finger span. Each press records pointer
 * positions, ids, rotation and margins, and every later move is computed against those snapshots
 * rather than step by step. Lifting a single finger over the trash view's region removes the image
 * from its parent.
 */
package com.example.keepsakes.edit.dragnDrop

import android.content.Context
import android.graphics.Point
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import com.belravel.common.android.ui.UiUtils
import kotlin.math.asin
import kotlin.math.sqrt

abstract class PinchGestureDetector(c: Context, val trashView: View) : ScaleGestureDetector.OnScaleGestureListener {
    val detector: ScaleGestureDetector
    /**
     * Base sticker edge length in pixels; the sticker size is kept as a multiple of it.
     */
    val hundredDp = UiUtils.dpToPixels(100).toFloat()
    /**
     * Sticker width divided by hundredDp when a pinch begins, e.g. a 150 dp width gives 1.5.
     */
    private var startScale = 1f
    var actionDownPointerId = 0
    var otherPointerId = 0

    abstract val selectedItem: StretchAndDragImageView?

    var initialRotation: Float = 0f
    var actionDown: Point = Point(0, 0)
    var otherPointer: Point = Point(0, 0)
    private var startSpan: Float = 1f
    /**
     * Margins of the selected item at the last press; a drag adds the finger displacement to
     * these.
     */
    val initialMargin: Point = Point(0, 0)

    init {
        detector = ScaleGestureDetector(c, this)
    }

    fun onTouchEvent(event: MotionEvent): Boolean {
        when {
            // ACTION_DOWN is matched on action, but pointer-down is matched on actionMasked,
            // because its action value also carries the pointer index.
            event.action == MotionEvent.ACTION_DOWN
                    || event.actionMasked == MotionEvent.ACTION_POINTER_DOWN -> onDown(event)
            event.action == MotionEvent.ACTION_MOVE -> {
                onDrag(event)
            }

            event.action == MotionEvent.ACTION_UP -> {
                // Only the trash view's right and bottom edges are tested, so any point above and
                // left of its bottom-right corner counts as a hit.
                if (event.pointerCount == 1
                        && event.x <  trashView.right
                        && event.y < trashView.bottom) {
                    // Delete selected view
                    val toDelete = selectedItem?.parent as? ViewGroup
                    toDelete?.removeView(selectedItem)
                    trashView.isSelected = false
                }
            }
        }
        // Every event is also fed to the scale detector, so the scale callbacks fire alongside the
        // drag and rotate handling.
        return detector.onTouchEvent(event)
    }

    /**
     * Runs on the first press and again when a second finger lands, so all snapshots are retaken.
     * On a second finger, index 0 becomes actionDown and index 1 becomes otherPointer.
     */
    private fun onDown(evt: MotionEvent) {
        actionDown.x = evt.x.toInt()
        actionDown.y = evt.y.toInt()
        actionDownPointerId = evt.getPointerId(0)
        initialRotation = selectedItem?.rotation ?: 0f
        (selectedItem?.layoutParams as ViewGroup.MarginLayoutParams?)?.let {
            initialMargin.x = it.leftMargin
            initialMargin.y = it.topMargin
        }
        if (evt.pointerCount > 1) {
            otherPointer.x = evt.getX(1).toInt()
            otherPointer.y = evt.getY(1).toInt()
            otherPointerId = evt.getPointerId(1)
        }
    }

    private fun onDrag(evt: MotionEvent) {
        // Highlight the trash area while the touch is over it
        var s = (evt.x < trashView.right && evt.y < trashView.bottom)
        trashView.isSelected = s

        if (evt.pointerCount == 1) {
            selectedItem?.let {
                val x = evt.x.toInt()
                val y = evt.y.toInt()

                // When one of two fingers lifts, the remaining finger is matched to its own start
                // point so the sticker does not jump. Example: a press at (100,100) with margins
                // 20 and a move to (130,90) give margins 50 and 10.
                val start = if (evt.getPointerId(0) == actionDownPointerId) actionDown else otherPointer
                val layoutParam = it.layoutParams as ViewGroup.MarginLayoutParams
                layoutParam.leftMargin = (x - start.x) + initialMargin.x
                layoutParam.topMargin = (y - start.y) + initialMargin.y
                it.layoutParams = layoutParam
            }
        } else {
            onRotate(evt)
        }
    }

    /**
     * Angle of (x, y) in whole degrees from the asin of y over its length. (1,1) gives 45 and
     * (-1,1) gives 135. (0,0) gives NaN, which toInt turns into 0.
     */
    private fun getAngle(x: Int, y: Int): Int {
        val degrees: Double = 180 * asin((y / sqrt(x * x + y * y.toDouble()))) / Math.PI
        return if (x < 0) 180 - degrees.toInt() else degrees.toInt()
    }

    private fun onRotate(evt: MotionEvent) {
        if (evt.pointerCount > 1) {
            // The pointer whose id is not otherPointerId is taken as the first finger. The !!
            // requires the second finger to still be at index 0 or 1.
            val otherActionDown = (0 until 2).firstOrNull { evt.getPointerId(it) != otherPointerId }!!
            val p1 = Point(evt.getX(otherActionDown).toInt(), evt.getY(otherActionDown).toInt())
            val currentOther = (0 until 2).firstOrNull { evt.getPointerId(it) == otherPointerId }!!
            val p2 = Point(evt.getX(currentOther).toInt(), evt.getY(currentOther).toInt())

            // Both the current and the initial vectors point from the finger that started further
            // left toward the other one, so the two angles are comparable.
            val angle1: Int = if (this.actionDown.x >= otherPointer.x) {
                getAngle(p1.x - p2.x, p1.y - p2.y)
            } else {
                getAngle(p2.x - p1.x, p2.y - p1.y)
            }

            val angle2: Int = if (this.actionDown.x >= otherPointer.x) {
                getAngle(this.actionDown.x - otherPointer.x, this.actionDown.y - otherPointer.y)
            } else {
                getAngle(otherPointer.x - this.actionDown.x, otherPointer.y - this.actionDown.y)
            }

            // Example: fingers that started level (0 degrees) and now sit at 30 degrees give
            // initialRotation + 30.
            selectedItem?.rotation = initialRotation + (angle1 - angle2)
        }
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // Span change is amplified by 1.5. A span growing from 200 to 300 px gives 0.75, so a
        // sticker at scale 1 grows to 1.75 times hundredDp.
        var res = (detector.currentSpan / startSpan - 1) * 1.5f

        selectedItem?.let {
            val layoutParams = it.layoutParams
            // Width and height take the same value, so the sticker is kept square.
            layoutParams.width = (hundredDp * (startScale + res)).toInt()
            layoutParams.height = (hundredDp * (startScale + res)).toInt()
            it.layoutParams = layoutParams
        }
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        // With nothing selected, this falls back to hundredDp, giving a start scale of 1.
        val width = selectedItem?.layoutParams?.width ?: hundredDp.toInt()
        startScale = width / hundredDp
        startSpan = detector.currentSpan
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        // The image is reloaded once the resize finishes, not on every scale step.
        selectedItem?.refreshImage()
    }
}
