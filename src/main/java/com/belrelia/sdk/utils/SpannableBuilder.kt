/*
 * Assembles one Spannable from an ordered list of text chunks, each optionally given a font
 * resource, a colour, an underline and a click action. Builder gathers SpanData entries from
 * string resources, with plain text taking the text font and links taking the link font and
 * colour. build hands that list to buildSpannable, which styles each kept chunk on its own and
 * joins the chunks with single spaces.
 */
package com.belrelia.sdk.utils

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.MetricAffectingSpan
import android.text.style.UnderlineSpan
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat

object SpannableBuilder {

    data class SpanData(
        val text: String?,
        val fontRes: Int? = null,
        val color: Int? = null,
        val underlined: Boolean = false,
        val onClick: (() -> Unit)? = null
    )

    class Builder(
        private val context: Context,
        @FontRes private val textFont: Int?,
        @FontRes private val linkFont: Int?,
        @ColorInt private val linkColor: Int?,
        private val onLinkClick: ((((String) -> Unit) -> Unit) -> Unit)?
    ) {
        /**
         * Chunks appear in the result in the same order as the calls to text and link.
         */
        private val parts = arrayListOf<SpanData>()

        fun text(@StringRes text: Int) = this.apply {
            parts += SpanData(context.getString(text), textFont, null)
        }

        fun link(
            @StringRes text: Int,
            loadUrl: ((String) -> Unit) -> Unit
        ) = this.apply {
            parts += SpanData(context.getString(text), linkFont, linkColor, false) {
                // The link's loadUrl callback is passed to the shared onLinkClick handler, so with
                // no handler the click does nothing.
                onLinkClick?.invoke(loadUrl)
            }
        }

        fun build(): Spannable {
            return SpannableBuilder.buildSpannable(context, parts)
        }
    }

    fun newBuilder(
        context: Context,
        @FontRes textFont: Int? = null,
        @FontRes linkFont: Int? = null,
        @ColorInt linkColor: Int? = null,
        onLinkClick: ((((String) -> Unit) -> Unit) -> Unit)? = null,
    ) = Builder(context, textFont, linkFont, linkColor, onLinkClick)

    fun buildSpannable(
        context: Context,
        data: List<SpanData>
    ): Spannable {
        val spannable = SpannableStringBuilder()

        // Null, empty and whitespace-only texts are dropped before joining, so they add neither
        // text nor a separating space, and the !! below holds.
        val chunks = data.filter { !it.text.isNullOrBlank() }
        chunks.forEachIndexed { index, dataChunk ->
            val newSpannable = SpannableStringBuilder(dataChunk.text!!)

            // The font span is added only when there is a font or a colour to apply; if getFont
            // returns null, only the colour takes effect.
            if (dataChunk.fontRes != null || dataChunk.color != null) {
                newSpannable.setSpan(
                    FontTextSpan(
                        typeface = dataChunk.fontRes?.let { res ->
                            ResourcesCompat.getFont(context, res)
                        },
                        color = dataChunk.color
                    ),
                    0,
                    newSpannable.length,
                    0
                )
            }

            if (dataChunk.underlined) {
                newSpannable.setSpan(UnderlineSpan(), 0, newSpannable.length, 0)
            }

            dataChunk.onClick?.let {
                newSpannable.setSpan(LinkSpan(it), 0, newSpannable.length, 0)
            }

            spannable.append(newSpannable)
            // Spaces go only between kept chunks, so the texts "Read", "" and "terms" give "Read
            // terms", with no trailing space.
            if (index < chunks.size - 1) spannable.append(" ")
        }
        return spannable
    }

    private class LinkSpan(val listener: () -> Unit) : ClickableSpan() {
        override fun onClick(widget: View) = listener()

        // Don't apply the default link colour and underline
        override fun updateDrawState(ds: TextPaint) {}
    }

    private class FontTextSpan(
        val typeface: Typeface? = null,
        val fontSize: Float? = null,
        @ColorInt val color: Int? = null
    ) : MetricAffectingSpan() {

        override fun updateDrawState(paint: TextPaint) = applyStyle(paint)
        /**
         * Styling is applied during measuring as well as drawing, so a different typeface can
         * change the text's layout width and not just its look.
         */
        override fun updateMeasureState(paint: TextPaint) = applyStyle(paint)

        private fun applyStyle(paint: TextPaint) {
            typeface?.let { paint.typeface = it }
            fontSize?.let { paint.textSize = it }
            color?.let { paint.color = it }
        }
    }
}
