/*
 * Extension helpers that turn a config Font into its local file and a Compose TextStyle. The file
 * name is the last path segment of the font's source, placed under the context's filesDir, the
 * location the manager downloads into and reads from.
 */
@file:JvmName("FontConfigManagerKt")

package com.belravel.common.android.ui.fonts

import android.content.Context
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.em
import com.belravel.common.android.ui.fonts.data.Font
import java.io.File
import androidx.compose.ui.text.font.Font as ComposeFont

/**
 * Example: "a/b/Serif.ttf" gives "Serif.ttf"; with no slash, lastIndexOf returns -1 and the whole
 * source is kept.
 */
fun Font.getFilename(): String = source.substring(source.lastIndexOf("/") + 1)

fun Font.getFile(context: Context): File =
    File(context.filesDir, getFilename())

private val fontWeightRange = 1..1000
/**
 * Example: weight 0 with fallback 700 gives FontWeight(700); both out of range gives Normal.
 */
fun Font.getFontWeight(fallbackWeight: Int = 0): FontWeight =
    when {
        weight in fontWeightRange -> FontWeight(weight)
        fallbackWeight in fontWeightRange -> FontWeight(fallbackWeight)
        else -> FontWeight.Normal
    }

fun Font.toTextStyle(context: Context, isGlobal: Boolean, fallbackWeight: Int): TextStyle {
    val fWeight = getFontWeight(fallbackWeight)
    val family = FontFamily(ComposeFont(getFile(context), fWeight))
    //small caps only apply to non-global styles
    val small = if(smallCaps && !isGlobal) "smcp" else null
    // Global styles ignore the font's kerning and decoration flags and use zero letter spacing.
    return if (isGlobal) {
        TextStyle(
            fontWeight = fWeight,
            fontFamily = family,
            fontFeatureSettings = small,
            letterSpacing = 0.em,
            textDecoration = TextDecoration.None,
        )
    } else {
        TextStyle(
            fontWeight = fWeight,
            fontFamily = family,
            fontFeatureSettings = small,
            letterSpacing = (kerning / 10).em,
            textDecoration = when {
                // Only one decoration is set, so underline wins when both flags are on.
                underline -> TextDecoration.Underline
                strikethrough -> TextDecoration.LineThrough
                else -> TextDecoration.None
            },
        )
    }
}
