package com.belravel.nba.mobile.home.recycler.drives.d35

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A node of the drive chart: a filled dot as tall as the view, centred at centerX, a fraction
 * (0..1) of the view's width set by ViewPositioner.
 */
class DotView : View
{
    constructor(c : Context) : super(c)
    constructor(c : Context, attr : AttributeSet) : super(c, attr)
    constructor(c : Context, attr : AttributeSet, style : Int) : super(c, attr, style)

    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    var centerX : Float = 0f
        set(value)
        {
            field = value
            invalidate()
        }

    override fun onDraw(canvas : Canvas)
    {
        super.onDraw(canvas)
        val radius = measuredHeight/2f
        val x = (measuredWidth*centerX).coerceIn(radius, measuredWidth-radius)
        canvas.drawCircle(x, radius, radius, paint)
    }
}
