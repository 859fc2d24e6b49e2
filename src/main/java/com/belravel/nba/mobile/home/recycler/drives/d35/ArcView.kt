/*
 * Draws a throw as a parabolic path between startPos and endPos. The path can be solid or dotted,
 * and the class supplies the animators that drive it. The throw animator animates throwState
 * upward from 0, so getPoints samples a growing share of the 500 steps and the curve extends
 * across the view. The collapse animator animates arcHeight from 1 to 0, which flattens the
 * parabola and also switches dotting off. onDraw joins the sampled points into a Path and, when
 * dotted, alternates lineTo and moveTo by approximate arc length.
 */
package com.belravel.nba.mobile.home.recycler.drives.d35

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import com.belravel.common.android.ui.UiUtils
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sqrt

class ArcView : BaseDriveView
{
    // When true, throwY uses the whole available height for the curve regardless of the arc's
    // width.
    var alwaysUseFullHeight : Boolean = false
        set(value)
        {
            field = value
            invalidate()
        }

    var dottedLine : Boolean = isInEditMode
        set(value)
        {
            field = value
            invalidate()
        }

    // Scales percent inside throwY, so with a value below 1 the curve stops before its mirrored
    // end: at 0.5 a full throw ends at offset 0, the peak. The setter requests a layout instead of
    // only invalidating.
    private var cutoff : Float = 1f
        set(value)
        {
            field = value
            requestLayout()
        }
    //0-1, 1=fullHeight
    var arcHeight = 1f
        set(value)
        {
            field = value
            invalidate()
            // A collapsed, zero-height arc is drawn solid rather than dotted.
            if (value == 0f) dottedLine = false
        }

    // getPoints samples indices 0 to pointCount times throwState, which gives 501 points at
    // throwState 1.
    private val pointCount = 500.0

    val endOffset : Float
        get() = paint.strokeWidth

    constructor(c : Context) : super(c)
    constructor(c : Context, attr : AttributeSet) : super(c, attr)
    constructor(c : Context, attr : AttributeSet, style : Int) : super(c, attr, style)

    // Animates arcHeight through its setter over 500 ms. The start listener resets the flags so
    // that the collapse always begins from a fully drawn, full-height arc.
    fun makeCollapseAnimator() = ObjectAnimator.ofFloat(this, "arcHeight", 1f, 0f).apply {
        duration = 500L
        addListener(object : Animator.AnimatorListener
        {
            override fun onAnimationStart(animation : Animator)
            {
                alwaysUseFullHeight = false
                arcHeight = 1f
                throwState = 1f
            }

            override fun onAnimationRepeat(animation : Animator) = Unit
            override fun onAnimationEnd(animation : Animator) = Unit
            override fun onAnimationCancel(animation : Animator) = Unit
        })

    }

    // Animates throwState from 0 to endThrowState over 1000 ms. The start listener copies
    // direction, cutoff, dotting and the full-height flag onto the view before the first animated
    // frame.
    fun makeThrowAnimator(leftToRight : Boolean,
                          fieldgoalCuttoff: Float = 1f,
                          isDottedLine: Boolean,
                          alwaysUseFullHeight: Boolean = false,
                          endThrowState : Float = 1f
    ) = ObjectAnimator.ofFloat(this, "throwState", 0f, endThrowState).apply {
        duration = 1000L
        addListener(object : Animator.AnimatorListener
        {
            override fun onAnimationStart(animation : Animator)
            {
                this@ArcView.alwaysUseFullHeight = alwaysUseFullHeight
                this@ArcView.cutoff = fieldgoalCuttoff
                playMovesRight = leftToRight
                this@ArcView.dottedLine = isDottedLine
                arcHeight = 1f
                throwState = 1f
            }

            override fun onAnimationRepeat(animation : Animator) = Unit
            override fun onAnimationEnd(animation : Animator) = Unit
            override fun onAnimationCancel(animation : Animator) = Unit
        })
    }

    // Taken as an absolute value so it stays positive whichever end is larger.
    private val arcWidth : Float
        get() = abs(endPos - startPos)

    // Moving right the curve starts at startPos, otherwise it starts at endPos. The span is
    // shortened by two stroke widths, so with start 100, end 300, stroke 4 and percent 0.5 the
    // result is 100 + 192 × 0.5 = 196.
    private fun throwX(percent : Double) = when (playMovesRight)
                                           {
                                               true -> startPos+(arcWidth-paint.strokeWidth*2)*percent
                                               else -> endPos-(arcWidth-paint.strokeWidth*2)*percent
                                           }

    private fun throwY(percent : Double) : Double
    {
        val availableHeight = measuredHeight-2*paint.strokeWidth
        val fullCurveHeight = UiUtils.dpToPixels(15).toFloat()
        // Wide arcs use the full height. Otherwise the height is width/2.5, raised to 15dp but
        // never above the available height: a 100px arc with 15dp = 45px gives 40 < 45, so
        // min(available, 45).
        val useCurveHeight = when
                             {
                                 alwaysUseFullHeight || arcWidth/availableHeight > 2.5f -> availableHeight
                                 arcWidth/2.5f < fullCurveHeight -> min(availableHeight, fullCurveHeight)
                                 else -> arcWidth/2.5f
                             }
        // Scaling by arcHeight lets the collapse animator shrink the curve down to a flat line.
        val heightOfCurve = (useCurveHeight-(paint.strokeWidth*2+paddingBottom))*arcHeight

        // parabola through the peak at the middle of the throw
        val offset = 0.5f-percent*cutoff
        // At offset ±0.5 y equals availableHeight + strokeWidth, the baseline. At offset 0 the
        // heightOfCurve term is subtracted, which gives the topmost point because canvas y grows
        // downward.
        return 4*heightOfCurve*offset*offset+(availableHeight-heightOfCurve+paint.strokeWidth)
    }

    private fun getPoints() = (0..(pointCount*throwState).toInt()).map {
        Pair(throwX(it/pointCount), throwY(it/pointCount))
    }

    // Treats index as x and the curve as arcHeight/peak² × (x − peak)², with slope 2a(x − peak).
    // The result is in index units and onDraw uses it only as a ratio.
    private fun distanceTraveled(endIndex : Int,arcHeight : Int) : Double
    {
        val startIndex = 1
        val peak = pointCount/2.0

        val computeSubstantialAreaFormula =  { x : Double -> arcHeight/(peak*peak) }

        // arc length approximated by summing sqrt(1 + slope^2) for each point
        return (startIndex..(endIndex)).zipWithNext().map {
            return@map 2*(it.first - peak)*computeSubstantialAreaFormula(it.first-peak)
        }.sumByDouble {
            return@sumByDouble sqrt(1+it*it)
        }
    }

    override fun onDraw(canvas : Canvas)
    {
        super.onDraw(canvas)
        val line = getPoints()
        val path = Path()
        path.moveTo(line[0].first.toFloat(), line[0].second.toFloat())
        val maxHeight = line.maxOf { it.second }
        val minHeight = line.minOf { it.second }
        // The pixel height of the drawn points, truncated to Int and used as the parabola height
        // for arc-length sums.
        val curveHeight = (maxHeight - minHeight).toInt()

        val distanceBetweenLines = UiUtils.dpToPixels(3)
        val nthLine = distanceBetweenLines
        // Width 900px with 3dp = 9px gives 100 intervals; a full-arc length of 600 then makes each
        // dash and gap 6 long.
        val interval = measuredWidth/nthLine;
        val distanceAtInterval = distanceTraveled(pointCount.toInt(), curveHeight)/interval

        // when dotted, alternate between drawn and skipped segments of equal arc length
        for (getPoint in 1 until line.size)
        {
            val point = line[getPoint]
            when
            {
                // An odd dash count moves the pen without drawing, which leaves a gap.
                dottedLine && (distanceTraveled(getPoint, curveHeight) / distanceAtInterval).toInt() % 2 != 0 -> path.moveTo(point.first.toFloat(), point.second.toFloat())
                else -> path.lineTo(point.first.toFloat(), point.second.toFloat())
            }
        }

        canvas.drawPath(path, paint)
    }
}
