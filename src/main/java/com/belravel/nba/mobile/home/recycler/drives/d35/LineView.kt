package com.belravel.nba.mobile.home.recycler.drives.d35

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

class LineView : BaseDriveView
{
    constructor(c : Context) : super(c)
    constructor(c : Context, attr : AttributeSet) : super(c, attr)
    constructor(c : Context, attr : AttributeSet, style : Int) : super(c, attr, style)

    override fun onDraw(canvas : Canvas)
    {
        super.onDraw(canvas)
        val lineHeight = measuredHeight/2f
        // At 1 the full segment is drawn. Otherwise, moving right it grows from startPos. Moving
        // left it runs from the partial point to endPos, so start 0, end 100 and throwState 0.3
        // draws 70..100.
        when (throwState)
        {
            1f -> canvas.drawLine(startPos, lineHeight, endPos, lineHeight, paint)
            else -> when (playMovesRight)
                    {
                        true -> canvas.drawLine(startPos, lineHeight, startPos+(endPos-startPos)*throwState, lineHeight, paint)
                        else -> canvas.drawLine(endPos-(endPos-startPos)*throwState, lineHeight, endPos, lineHeight, paint)
                    }
        }
    }
}
