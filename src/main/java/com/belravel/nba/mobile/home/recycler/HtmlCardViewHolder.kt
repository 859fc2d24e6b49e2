/*
 * Shows a card's HTML in a WebView placed inside the holder's container, reusing WebViews and HTML
 * strings held in shared maps keyed by adapter position. The first bind for a position creates and
 * configures the WebView (clients, settings, JavaScript bridge, transparent background) and
 * registers a one-shot pre-draw callback, while later binds at that position reuse it. HTML is
 * reloaded only when none is cached or the card does not persist on refresh. Window attach and
 * detach resume and pause the WebView.
 */
package com.belravel.nba.mobile.home.recycler

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.OneShotPreDrawListener
import com.belravel.nba.mobile.accounts.YCNativeWebInterface
import com.belravel.nba.mobile.accounts.YinzWebViewClient
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style

class HtmlCardViewHolder(
    view: View,
    viewHolderCache: ViewHolderCacheProvider,
    private val provider: MiscDataProvider?
) : BaseViewHolder(view) {

    lateinit var webView: WebView
    /**
     * Both maps come from the cache provider, so entries outlive this holder; they are keyed by
     * position, so an entry follows the slot, not the card.
     */
    private val webViewCache: MutableMap<Int, WebView> = viewHolderCache.getWebViewMap()
    private val htmlDataCache: MutableMap<Int, String> = viewHolderCache.getHtmlDataMap()
    private lateinit var nativeWebInterface: YCNativeWebInterface
    private lateinit var style: Style

    @SuppressLint("JavascriptInterface")
    override fun bind(card: ShadowCard) {
        // bind must run before the attach and detach callbacks, since they read the lateinit
        // webView.
        webView = webViewCache[bindingAdapterPosition] ?: WebView(itemView.context)
        style = card.style

        // If the webView isn't cached for the item view then the webView is being created.
        if (webViewCache[bindingAdapterPosition] == null) {
            // Caching right away makes the next bind at this position skip the whole setup block.
            webViewCache[bindingAdapterPosition] = webView

            OneShotPreDrawListener.add(webView,
                OnPreDrawRunnable(
                    webView,
                    card,
                    this
                )
            )

            val yinzWebViewClient = YinzWebViewClient(
                provider?.activityRef as Activity?,
                webView,
                true
            )
            provider?.let {
                webView.setWebChromeClient(it.chromeClient)
            }
            webView.setWebViewClient(yinzWebViewClient)
            val webSettings = webView.getSettings()
            webSettings.setLoadWithOverviewMode(true)
            webSettings.setUseWideViewPort(true)
            webSettings.setJavaScriptEnabled(true)
            webSettings.setSupportZoom(false)
            webSettings.setDisplayZoomControls(false) //Disable plus and minus zoom controls
            webSettings.setDomStorageEnabled(true)
            webSettings.databaseEnabled = true

            nativeWebInterface = YCNativeWebInterface(
                provider?.activityRef as Activity?,
                webView
            )
            webView.addJavascriptInterface(nativeWebInterface, "YinzNativeApplication")
            // Transparent background
            webView.setBackgroundColor(0)
            webView.setVerticalScrollBarEnabled(false)
        }

        var data = htmlDataCache[bindingAdapterPosition] ?: ""
        // Example: cached HTML with persistOnRefresh true keeps the page; an empty cache, or
        // persistOnRefresh false, loads the card's "html" entry instead. An empty entry loads
        // nothing and leaves the cache unchanged.
        if ((data.isEmpty() || !card.persistOnRefresh) && card.additionalCardData.containsKey("html")) {
            data = card.additionalCardData["html"] as String? ?: ""
            if (data.isNotEmpty()) {
                data.also {
                    htmlDataCache[bindingAdapterPosition] = it
                    webView.loadDataWithBaseURL(
                        "http://local",
                        it,
                        "text/html; charset=UTF-8",
                        "utf-8",
                        null
                    )
                }
            }
        }
        webView.onResume()

        // A reused WebView may still sit in another holder's container, and a view can have only
        // one parent, so that container is emptied first.
        if (webView.parent is ViewGroup) {
            (webView.parent as ViewGroup).removeAllViews()
        }
        (container as? ViewGroup)?.let {
            it.removeAllViews()
            it.addView(webView)
        }
        // Uses the style saved at the start of bind, which the color override below also reads.
        updateStyling(style)
    }

    override fun onDetachedFromWindow() {
        webView.onPause()
    }

    override fun onAttachedToWindow() {
        webView.onResume()
    }

    override fun updateBackgroundAndBorderColor(
        cardBGColor: Int,
        cardBorderColor: Int,
        topLeftBorderRadius: Int,
        topRightBorderRadius: Int,
        bottomRightBorderRadius: Int,
        bottomLeftBorderRadius: Int
    ) {
        // When the style lacks a background or border color, the passed value is replaced by
        // transparent, so the page shows through.
        super.updateBackgroundAndBorderColor(
            if (style.hasCardBGColor) cardBGColor else Color.TRANSPARENT,
            if (style.hasCardBorderColor) cardBorderColor else Color.TRANSPARENT,
            topLeftBorderRadius,
            topRightBorderRadius,
            bottomRightBorderRadius,
            bottomLeftBorderRadius
        )
    }

}
