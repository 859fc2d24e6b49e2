/*
 * Helpers for Android views, gradient drawables, strings, integer lists and text views, each
 * acting on its receiver or arguments. The drawable builders convert dp to pixels through
 * UiUtils.dpToPixels, write corner radii and stroke onto the receiving GradientDrawable and return
 * that same instance, so calls chain and ImageView.roundedCorners can install one as a background.
 * Uniform-radius and multi-view forms delegate to the four-corner and single-view versions.
 */
package com.belravel.common.android.ui

import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.icu.text.MessageFormat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.alpha
import java.util.Locale
import kotlin.math.abs
import kotlin.text.Regex

/**
 * View helper funcs
 */
fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/** Shows each of the views (the call form of View.show for several views). */
fun show(vararg views: View) {
    views.forEach { it.show() }
}

/** Hides each of the views (the call form of View.hide for several views). */
fun hide(vararg views: View) {
    views.forEach { it.hide() }
}

fun View.makeInvisible() {
    // INVISIBLE keeps the view's space in layout, unlike hide, which uses GONE and frees it.
    visibility = View.INVISIBLE
}

fun View.setHeight(h: Int) {
    // The view must already have layout params, for example after being added to a parent, or the
    // cast fails; writing them back and requesting layout makes the new height take effect.
    val params = this.layoutParams as ViewGroup.LayoutParams
    params.height = h
    this.layoutParams = params
    this.requestLayout()
}

fun View.setWidth(w: Int) {
    // Same steps and same need for existing layout params as setHeight.
    val params = this.layoutParams as ViewGroup.LayoutParams
    params.width = w
    this.layoutParams = params
    this.requestLayout()
}

/**
 * Drawable views related func
 */

fun GradientDrawable.getStyledRectangleDrawable(
    fillColor: Int,
    borderColor: Int,
    borderWidthInDp: Int,
    cornerRadiusInDp: Int,
    showBorderOnTransparent: Boolean = false
): GradientDrawable {
    return this.getStyledRectangleDrawable(
        fillColor,
        borderColor,
        borderWidthInDp,
        cornerRadiusInDp,
        cornerRadiusInDp,
        cornerRadiusInDp,
        cornerRadiusInDp,
        showBorderOnTransparent = showBorderOnTransparent
    )
}

/**
 * The call form of GradientDrawable.getStyledRectangleDrawable with the drawable first.
 */
fun getStyledRectangleDrawable(
    drawable: GradientDrawable,
    fillColor: Int,
    borderColor: Int,
    borderWidthInDp: Int,
    cornerRadiusInDp: Int
): GradientDrawable = drawable.getStyledRectangleDrawable(fillColor, borderColor, borderWidthInDp, cornerRadiusInDp)


fun GradientDrawable.getStyledRectangleDrawable(
    fillColor: Int,
    borderColor: Int,
    borderWidthInDp: Int,
    topLeftRadiusInDp: Int,
    topRightRadiusInDp: Int,
    bottomRightRadiusInDp: Int,
    bottomLeftRadiusInDp: Int,
    showBorderOnTransparent: Boolean = false
): GradientDrawable {
    // Mutates the receiver instead of creating a new drawable, then returns it for chaining.
    shape = GradientDrawable.RECTANGLE

    val topLeftRadius = UiUtils.dpToPixels(topLeftRadiusInDp)
    val topRightRadius = UiUtils.dpToPixels(topRightRadiusInDp)
    val bottomRightRadius = UiUtils.dpToPixels(bottomRightRadiusInDp)
    val bottomLeftRadius = UiUtils.dpToPixels(bottomLeftRadiusInDp)

    // Android reads cornerRadii as x and y pairs in the order top-left, top-right, bottom-right,
    // bottom-left, so each corner's value appears twice.
    this.cornerRadii = floatArrayOf(
        topLeftRadius.toFloat(),
        topLeftRadius.toFloat(),
        topRightRadius.toFloat(),
        topRightRadius.toFloat(),
        bottomRightRadius.toFloat(),
        bottomRightRadius.toFloat(),
        bottomLeftRadius.toFloat(),
        bottomLeftRadius.toFloat()
    )

    // Handling border width based on whether transparent border is shown or not
    val finalBorderWidth = if (borderColor.alpha > 0 || showBorderOnTransparent)
        // Example: a border colour of 0x00FF0000 has alpha 0, so the width is 0 unless
        // showBorderOnTransparent is true; any alpha from 1 to 255 uses the converted dp width.
        UiUtils.dpToPixels(borderWidthInDp)
    else
        0

    this.setStroke(finalBorderWidth, borderColor)
    this.setColor(fillColor)

    return this
}

fun GradientDrawable.getStyledCircleDrawable(
    fillColor: Int,
    borderColor: Int,
    borderWidthInDp: Int
): GradientDrawable {
    shape = GradientDrawable.OVAL

    val radius = UiUtils.dpToPixels(0).toFloat()
    this.cornerRadii = floatArrayOf(
        radius, radius, radius, radius, radius, radius, radius, radius
    )

    // Border is only drawn when the border colour isn't fully transparent
    val finalBorderWidth = if (borderColor.alpha > 0)
        // There is no transparent override here, so a border colour with alpha 0 always gives
        // width 0.
        UiUtils.dpToPixels(borderWidthInDp)
    else
        0

    this.setStroke(finalBorderWidth, borderColor)
    this.setColor(fillColor)

    return this
}

fun GradientDrawable.getRoundedCornerDrawable(
    radiusInDp: Int
): GradientDrawable {
    return getRoundedCornerDrawable(
        radiusInDp,
        radiusInDp,
        radiusInDp,
        radiusInDp
    )
}

fun GradientDrawable.getRoundedCornerDrawable(
    topLeftRadiusInDp: Int,
    topRightRadiusInDp: Int,
    bottomRightRadiusInDp: Int,
    bottomLeftRadiusInDp: Int
): GradientDrawable {
    // Sets only shape and radii; any fill or stroke already on the drawable is left as it was.
    shape = GradientDrawable.RECTANGLE
    val topLeftRadius = UiUtils.dpToPixels(topLeftRadiusInDp)
    val topRightRadius = UiUtils.dpToPixels(topRightRadiusInDp)
    val bottomRightRadius = UiUtils.dpToPixels(bottomRightRadiusInDp)
    val bottomLeftRadius = UiUtils.dpToPixels(bottomLeftRadiusInDp)

    this.cornerRadii = floatArrayOf(
        topLeftRadius.toFloat(),
        topLeftRadius.toFloat(),
        topRightRadius.toFloat(),
        topRightRadius.toFloat(),
        bottomRightRadius.toFloat(),
        bottomRightRadius.toFloat(),
        bottomLeftRadius.toFloat(),
        bottomLeftRadius.toFloat()
    )

    return this
}

/**
 * This function works like `?.let {  }` but is more explicit for the null case,
 * and returns the receiver instead of the lambda result.
 * It's a useful utility function to provide a lambda function
 * in case of not null & not rely on combination of `?.let{} ?:`.
 */
inline fun <T> T?.whenNotNullUse(callback: (T) -> Unit): T? {
    if (this != null) {
        callback.invoke(this)
    }
    return this
}

/**
 * String helper func
 */
fun String.toTitleCase(): String {
    return if (isNotEmpty()) {
        // Only the first character is uppercased and the rest is kept, so "hELLO" becomes "HELLO";
        // Locale.ROOT gives the same result on every device locale.
        substring(0, 1).uppercase(Locale.ROOT) + substring(1)
    } else this
}

fun Int.addLeadingZeroes(maxNumberLimit: Int?): String {
    var convertedStr = toString()
    // A null limit is stringified as "null", so it pads to four characters
    val requiredCharacters = maxNumberLimit.toString().length
    // Example: 7 with limit 100 needs three characters and becomes "007"; a number already that
    // long comes back unchanged.
    while (convertedStr.length < requiredCharacters) {
        convertedStr = "0$convertedStr"
    }
    return convertedStr
}

fun String.toNumberOrdinal(): String {
    var ordinalValue = this
    // The ordinal wording follows the device's default locale, so output differs between locales.
    val formatter = MessageFormat(
        "{0,ordinal}",
        Locale.getDefault()
    )
    // Strings that are not all ASCII digits, blank ones included, are returned as given.
    if (this.isNotBlank() && checkIfContainsOnlyNumbers())
        ordinalValue = formatter.format(arrayOf(this.toInt())).uppercase(Locale.ROOT)
    return ordinalValue
}

fun Int.toNumberOrdinal(): String {
    return MessageFormat("{0,ordinal}", Locale.getDefault())
        .format(arrayOf(this)).uppercase(Locale.ROOT)
}

fun String.checkIfContainsOnlyNumbers(): Boolean {
    // matches needs the whole string to be digits, so "12a" and "-3" give false.
    return Regex("[0-9]+").matches(this)
}

// List of Ints related utils
fun List<Int>.findClosestNumberIndex(target: Int): Int? {
    if (this.isEmpty()) return null

    var closest = this[0]
    var difference = abs(this[0] - target)

    for (current in this) {
        val currentDifference = abs(current - target)
        // Strict less-than keeps the earlier value on ties: in [20, 30] with target 25 both are 5
        // away and 20 wins, giving index 0.
        if (currentDifference < difference) {
            closest = current
            difference = currentDifference
        }

        if (closest == target) {
            return this.indexOf(closest)
        }
    }
    // indexOf reports the first position of the closest value, so with duplicates the earliest
    // index is returned.
    return this.indexOf(closest)
}

fun TextView.enableSmallCaps(enable: Boolean) {
    // smcp is the OpenType small-caps feature tag; disabling replaces all font feature settings,
    // not just this one.
    fontFeatureSettings = if (enable) "smcp" else ""
}

fun TextView.underLine(enable: Boolean) {
    paintFlags = if (enable) {
        // OR sets and AND with the inverse clears only the underline bit, leaving the other paint
        // flags as they were.
        paintFlags or Paint.UNDERLINE_TEXT_FLAG
    } else {
        paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
    }
}

fun TextView.strikeThru(enable: Boolean) {
    paintFlags = if (enable) {
        paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    } else {
        paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }
}

fun ImageView.roundedCorners(cornerRadiusInDp: Int) {
    roundedCorners(
        topLeftRadiusInDp = cornerRadiusInDp,
        topRightRadiusInDp = cornerRadiusInDp,
        bottomRightRadiusInDp = cornerRadiusInDp,
        bottomLeftRadiusInDp = cornerRadiusInDp
    )
}

fun ImageView.roundedCorners(
    topLeftRadiusInDp: Int,
    topRightRadiusInDp: Int,
    bottomRightRadiusInDp: Int,
    bottomLeftRadiusInDp: Int
) {
    // Clipping to the outline makes the rounded background shape also clip the image content.
    clipToOutline = true
    background = GradientDrawable().getRoundedCornerDrawable(
        topLeftRadiusInDp = topLeftRadiusInDp,
        topRightRadiusInDp = topRightRadiusInDp,
        bottomRightRadiusInDp = bottomRightRadiusInDp,
        bottomLeftRadiusInDp = bottomLeftRadiusInDp
    )
}

/**
 * Reads the view's click listener through reflection.
 * Returns null when no listener is set or it can't be read.
 */
fun View.getOnClickListener(): View.OnClickListener? {
    return try {
        // getListenerInfo and the ListenerInfo class are internal to View, so they are reached by
        // name through reflection and made accessible.
        val mGetListenerInfo = View::class.java.getDeclaredMethod("getListenerInfo").apply {
            this.isAccessible = true
        }
        val mListenerInfo = mGetListenerInfo.invoke(this)
        val mListenerInfoClass = Class.forName("android.view.View\$ListenerInfo")
        val mOnClickListenerField = mListenerInfoClass.getDeclaredField("mOnClickListener").apply {
            this.isAccessible = true
        }
        // Any failure on this path, such as a missing member, blocked access or a null reaching
        // the cast, lands in the catch below.
        mOnClickListenerField.get(mListenerInfo) as View.OnClickListener
    } catch (e: Exception) {
        null
    }
}
