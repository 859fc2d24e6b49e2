package com.belravel.nba.mobile.home.recycler

import android.view.ViewGroup
import android.webkit.WebView
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.home.cards.ShadowCard

/**
 * Sizes an HTML card's web view once, just before it is first drawn, when its width is known: a
 * card layout with a height (in dp) gets that height; one with a "width:height" proportion gets
 * the height of that proportion at the view's width; any other keeps wrapping its content.
 */
class OnPreDrawRunnable(
    private val webView: WebView,
    private val card: ShadowCard,
    private val holder: BaseViewHolder
) : Runnable {

    override fun run() {
        val layout = card.layout ?: return
        val height = when {
            layout.size != null && layout.size.height > 0 -> UiUtils.dpToPixels(layout.size.height)
            else -> heightForProportion(layout.proportion, webView.width)
        }
        if (height <= 0) return
        val params = webView.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        params.height = height
        webView.layoutParams = params
        holder.itemView.requestLayout()
    }

    /**
     * "16:9" at a width of 320 gives 180; a missing or unreadable proportion or width gives 0.
     */
    private fun heightForProportion(proportion: String?, width: Int): Int {
        val parts = proportion?.split(":") ?: return 0
        if (parts.size != 2 || width <= 0) return 0
        val w = parts[0].trim().toFloatOrNull() ?: return 0
        val h = parts[1].trim().toFloatOrNull() ?: return 0
        return if (w > 0f) (width * h / w).toInt() else 0
    }
}
