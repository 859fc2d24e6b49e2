package com.belravel.nba.mobile.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One team statistic as a row: the stat's name and value above, the league standing beside the
 * value, and below them a bar split into a filled part (the team's rank share) and an empty part.
 * The setters only record; populate() lays the row out with what was set. The fill and empty
 * weights are fractions of the bar's weight sum, e.g. 0.75 filled and 0.25 empty of 1.0.
 */
class TeamStatBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val titleView = TextView(context)
    val valueView = TextView(context)
    val standingView = TextView(context)
    val fillView = View(context)
    val emptyView = View(context)
    private val bar = LinearLayout(context)

    private var fillWeight = 0f
    private var emptyWeight = 0f
    private var weightSum = 1f

    init {
        orientation = VERTICAL
        val pad = dp(8)
        setPadding(pad, pad / 2, pad, pad / 2)

        val header = LinearLayout(context)
        header.orientation = HORIZONTAL
        header.gravity = Gravity.CENTER_VERTICAL
        header.addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        header.addView(valueView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        standingView.setPadding(dp(6), 0, 0, 0)
        header.addView(standingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(header, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        bar.orientation = HORIZONTAL
        bar.addView(fillView, LayoutParams(0, LayoutParams.MATCH_PARENT, 0f))
        bar.addView(emptyView, LayoutParams(0, LayoutParams.MATCH_PARENT, 0f))
        val barParams = LayoutParams(LayoutParams.MATCH_PARENT, dp(6))
        barParams.topMargin = dp(4)
        addView(bar, barParams)
    }

    fun setTeamStatTitle(title: String, color: Int) {
        titleView.text = title
        titleView.setTextColor(color)
    }

    fun setTeamStatValue(value: String, color: Int) {
        valueView.text = value
        valueView.setTextColor(color)
    }

    /** A null or empty standing hides its label. */
    fun setTeamStatStandingValue(standing: String?, color: Int) {
        standingView.text = standing ?: ""
        standingView.setTextColor(color)
        standingView.visibility = if (standing.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setFillContainerWeight(weight: Float, sum: Float, color: Int) {
        fillWeight = weight
        weightSum = sum
        fillView.background = rounded(color)
    }

    fun setEmptyContainerWeight(weight: Float, sum: Float, color: Int) {
        emptyWeight = weight
        weightSum = sum
        emptyView.background = rounded(color)
    }

    /** Applies the recorded weights to the bar; weights below 0 count as 0. */
    fun populate() {
        bar.weightSum = weightSum
        (fillView.layoutParams as LayoutParams).weight = fillWeight.coerceAtLeast(0f)
        (emptyView.layoutParams as LayoutParams).weight = emptyWeight.coerceAtLeast(0f)
        fillView.visibility = if (fillWeight > 0f) View.VISIBLE else View.GONE
        emptyView.visibility = if (emptyWeight > 0f) View.VISIBLE else View.GONE
        bar.requestLayout()
    }

    private fun rounded(color: Int) = GradientDrawable().apply {
        setColor(color)
        cornerRadius = dp(3).toFloat()
    }

    private fun dp(v: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v.toFloat(), resources.displayMetrics).toInt()
}
