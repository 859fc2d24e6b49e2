/*
 * Applies configured fonts to Android views and Compose text styles, and every typeface or style
 * comes from FontConfigManager. The view entry points resolve a font id, then walk the view tree
 * depth-first and restyle each TextView they find. Non-global calls also apply the properties
 * looked up for that font id: decorations, spacing, italics, size and weight. Global calls reset
 * those decorations and use only the requested weight and italics.
 */
package com.belravel.common.android.util

import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

import com.belravel.common.android.ui.enableSmallCaps
import com.belravel.common.android.ui.strikeThru
import com.belravel.common.android.ui.underLine
import com.belravel.common.android.ui.fonts.FontConfigManager
import com.belravel.common.android.ui.fonts.data.Font

object FontService {

    /*
    Return primary_bold typeface
     */
    @JvmStatic
    fun primaryBold(): Typeface {
        return FontConfigManager.getGlobalDefaultFont(FontWeight.Bold.weight, false)
    }

    /*
    Returns primary_italic typeface
     */
    @JvmStatic
    fun primaryItalic(): Typeface {
        return FontConfigManager.getGlobalDefaultFont(FontWeight.Normal.weight, true)
    }

    /*
   Return primary_regular typeface
   */
    @JvmStatic
    fun primaryRegular(): Typeface {
        return FontConfigManager.getGlobalDefaultFont(FontWeight.Normal.weight, false)
    }

    /*
    Returns primary_bold_italic typeface
     */
    @JvmStatic
    fun primaryBoldItalic(): Typeface {
        return FontConfigManager.getGlobalDefaultFont(FontWeight.Bold.weight, true)
    }

    /*
   Return primary_extrabold typeface
   */
    @JvmStatic
    fun primaryExtraBold(): Typeface {
        return FontConfigManager.getGlobalDefaultFont(FontWeight.ExtraBold.weight, false)
    }

    /*
    Return primary_semibold typeface
     */
    @JvmStatic
    fun primarySemiBold(): Typeface {
        return FontConfigManager.getGlobalDefaultFont(FontWeight.SemiBold.weight, false)
    }

    /*
    Return primary_mediumbold typeface
     */
    @JvmStatic
    fun primaryMediumBold(): Typeface {
        return FontConfigManager.getGlobalDefaultFont(FontWeight.Medium.weight, false)
    }

    /*
    Return title typeface
     */
    @JvmStatic
    fun titleRegular(): Typeface {
        // Uses the configured titlebar font id as it is, with no weight or italic variant chosen
        // here.
        return FontConfigManager.getFontById(FontConfigManager.getTitlebarFontId())
    }

    /**
     * A TextView root is styled itself and a ViewGroup root has its descendants styled; any other
     * view is left unchanged.
     */
    @JvmStatic
    @JvmOverloads
    fun applyTypeface(fontId: String, root: View, fontWeight: Int = FontWeight.Normal.weight, isItalic: Boolean = false, isGlobal: Boolean = false) {
        if (root is TextView) {
            applyFontToTextView(fontId, root, fontWeight, isItalic, FontConfigManager.getFontPropertyById(fontId), isGlobal)
        }
        if (root is ViewGroup) {
            applyFontToChildren(fontId, root, fontWeight, isItalic, isGlobal)
        }
    }

    @JvmStatic
    fun applyTitleBarTypeface(root: View) {
        // Passes isGlobal false, so the titlebar font's own properties, when found, override the
        // normal weight and non-italic defaults given here.
        applyTypeface(FontConfigManager.getTitlebarFontId(), root, FontWeight.Normal.weight, false, false)
    }

    @JvmStatic
    @JvmOverloads
    fun applyGlobalTypeface(root: View, bold: Boolean = false, italic: Boolean = false) {
        // Only two weights are possible: bold gives Bold and anything else gives Normal, and the
        // font id is picked for that weight and italic pair.
        val fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal
        val fontId = FontConfigManager.getGlobalDefaultFontId(fontWeight.weight, italic)

        // isGlobal true makes every TextView ignore font properties and clear small caps,
        // strike-through, underline and letter spacing.
        applyTypeface(fontId = fontId, root = root, fontWeight = fontWeight.weight, isItalic = italic, isGlobal = true)
    }

    /**
     * Recurses into nested groups, so a TextView at any depth is reached, and the font property is
     * looked up again for each TextView.
     */
    private fun applyFontToChildren(fontId: String, view: ViewGroup, fontWeight: Int, isItalic: Boolean, isGlobal: Boolean) {
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is TextView) {
                applyFontToTextView(fontId, child, fontWeight, isItalic,  FontConfigManager.getFontPropertyById(fontId), isGlobal)
            }
            if (child is ViewGroup) {
                applyFontToChildren(fontId, child, fontWeight, isItalic, isGlobal)
            }
        }
    }

    private fun applyFontToTextView(fontId: String, textView: TextView, fontWeight: Int, isItalic: Boolean, fontProperty: Font?, isGlobal: Boolean, textSize: Float? = null) {
        Log.d("FONT_CHECK", "applyFontToTextView() called with before default: fontId = $fontId, fontWeight = $fontWeight, isItalic = $isItalic, isGlobal = $isGlobal")
        var localFontWeight = fontWeight
        var localIsItalic = isItalic
        var textSize = textSize

        // The else branch covers global calls and ids with no properties, and it clears
        // decorations so a reused TextView keeps none from an earlier font.
        if (!isGlobal && fontProperty != null) {
            textView.enableSmallCaps(fontProperty.smallCaps == true)
            textView.strikeThru(fontProperty.strikethrough == true)
            textView.underLine(fontProperty.underline == true)
            // Kerning is stored in tenths: a kerning of 5 gives a letterSpacing of 0.5 em.
            textView.letterSpacing = fontProperty.kerning.toFloat() / 10
            // When a property applies, its italics replace the isItalic argument, even when the
            // caller asked for italic.
            localIsItalic = fontProperty.italics
            // A size below 1 counts as unset and keeps the incoming textSize. No caller in this
            // object passes one, so the view's size stays unchanged.
            if (fontProperty.size >= 1) {
                textSize = fontProperty.size.toFloat()
            }
            // A weight below 1 also keeps the requested weight, so a weight of 0 leaves 400 for
            // Normal.
            if (fontProperty.weight >= 1) {
                localFontWeight = fontProperty.weight
            }
        } else {
            textView.enableSmallCaps(false)
            textView.strikeThru(false)
            textView.underLine(false)
            textView.letterSpacing = 0f
        }

        Log.d("FONT_CHECK", "applyFontToTextView() called with: fontId = $fontId, fontWeight = $localFontWeight, isItalic = $localIsItalic, isGlobal = $isGlobal")
        // Builds the variant from the base font of this id, using the resolved weight and italics.
        val fontTypeface = Typeface.create(FontConfigManager.getFontById(fontId), localFontWeight, localIsItalic)
        textView.typeface = fontTypeface
        // The setter takes scaled pixels, so a property size of 14 becomes 14sp.
        if(textSize != null) textView.textSize = textSize
    }

    /**
     * Compose counterpart of applyTypeface: no view is touched, and the weight and italic flag go
     * straight to the style lookup.
     */
    fun applyComposeTextStyle(fontId: String, fontWeight: Int = FontWeight.Normal.weight, italic: Boolean = false): TextStyle {
        return FontConfigManager.getTextStyleById(fontId, fontWeight, italic)
    }

    fun applyComposeGlobalTextStyle(bold: Boolean = false, italic: Boolean = false): TextStyle {
        val fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal
        return FontConfigManager.getGlobalDefaultTextStyle(fontWeight.weight, isItalic = italic)
    }
}
