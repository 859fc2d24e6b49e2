package com.belravel.nba.mobile.home.recycler.drives.d35

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.belravel.common.android.ui.UiUtils

/**
 * Base of the drive chart's line and arc. arcStart and arcEnd are fractions (0..1) of the view's
 * width, set by ViewPositioner; startPos and endPos are those fractions in pixels. throwState (0..1)
 * is how much of the throw is drawn, animated by name, and playMovesRight gives its direction.
 */
open class BaseDriveView : View
{
    constructor(c : Context) : super(c)
    constructor(c : Context, attr : AttributeSet) : super(c, attr)
    constructor(c : Context, attr : AttributeSet, style : Int) : super(c, attr, style)

    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = UiUtils.dpToPixels(2).toFloat()
        color = Color.WHITE
    }

    var arcStart : Float = 0f
        set(value)
        {
            field = value
            invalidate()
        }

    var arcEnd : Float = 1f
        set(value)
        {
            field = value
            invalidate()
        }

    var throwState : Float = 1f
        set(value)
        {
            field = value
            invalidate()
        }

    var playMovesRight : Boolean = true
        set(value)
        {
            field = value
            invalidate()
        }

    val startPos : Float
        get() = measuredWidth*arcStart

    val endPos : Float
        get() = measuredWidth*arcEnd
}
