/*
 * Finds the drive LineView, the play ArcView, the four DotViews and the field and goal images
 * inside the given view. It keeps guideline percentages in step with them. Each setter stores a
 * percent and pushes the same value to a node's centerX and to one end of a line.
 * percentToAbsoluteX maps a percent to pixels within the parent's padded width, so it reads
 * 0-based values until the parent is measured.
 */
package com.belravel.nba.mobile.home.recycler.drives.d35

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.rockets.R
import kotlin.math.PI

/**
 * Utility class to position the views
 */
class ViewPositioner(v : View)
{
    /**
     * Lookups run once at construction against the view passed in.
     */
    private val left_line = v.findViewById<LineView>(R.id.left_line)
    private val right_line = v.findViewById<ArcView>(R.id.right_line)
    private val drive_left_node = v.findViewById<DotView>(R.id.drive_left_node)
    private val drive_right_node = v.findViewById<DotView>(R.id.drive_right_node)
    private val play_left_node = v.findViewById<DotView>(R.id.play_left_node)
    private val play_right_node = v.findViewById<DotView>(R.id.play_right_node)
    private val parent = v.findViewById<ViewGroup>(R.id.field_image_parent)
    private val leftGoals = arrayOf(R.id.goal_left_background, R.id.goal_left_foreground).map { parent.findViewById<ImageView>(it) }
    private val rightGoals = arrayOf(R.id.goal_right_background, R.id.goal_right_foreground).map { parent.findViewById<ImageView>(it) }
    private val fieldImage = parent.findViewById<ImageView>(R.id.field_image_view)
    val angle = 60f
    val heightShrink = 1/3f
    val samples : Array<Pair<Any, Any>> = arrayOf(0.17 to 0.25, 1036 to 1768)
    var driveleftGuideline : Float = 0f
    var driveRightGuideline : Float = 0f
    var playLeftGuidelinePercent : Float = 0f
    var playRightGuidelinePercent : Float = 0f

    /**
     * Drive percents go to left_line; with the right drive setter, the LineView spans both drive
     * nodes.
     */
    fun setLeftDriveGuidelinePercent(value : Float)
    {
        driveleftGuideline = value
        drive_left_node.centerX = value
        left_line.arcStart = value
    }

    fun setRightDriveGuidelinePercent(value : Float)
    {
        driveRightGuideline = value
        drive_right_node.centerX = value
        left_line.arcEnd = value
    }

    /**
     * Play percents go to right_line, the ArcView.
     */
    fun setLeftPlayGuidelinePercent(value : Float)
    {
        playLeftGuidelinePercent = value
        right_line.arcStart = value
        play_left_node.centerX = value
    }

    fun setRightPlayGuidelinePercent(value : Float)
    {
        playRightGuidelinePercent = value
        right_line.arcEnd = value
        play_right_node.centerX = value
    }

    /**
     * Percentage of horizontal padding around the parent view.
     */
    val paddingPercent : Float
        get() = 0.057f + 0.08f*(parent.measuredWidth/ 732f)


    /**
     * Convert the given percentage value to the absolute x
     */
    fun percentToAbsoluteX(percent : Float) : Float
    {
        // A parent 732px wide gives paddingPercent 0.137 and scale 0.726, so percent 0.5 maps to
        // 732 × 0.5 = 366 and percent 0 maps to about 100px.
        val scale = 1-2*(paddingPercent)
        return parent.measuredWidth*(percent*scale + paddingPercent)
    }

    /**
     * Degrees to radians as a Double, so 60f gives about 1.047.
     */
    fun Float.toRad() = (this * PI) / 180f

    /**
     * Computed once, when the positioner is created.
     */
    val fourDP = UiUtils.dpToPixels(4)
}
