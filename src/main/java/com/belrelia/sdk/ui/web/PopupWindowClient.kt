package com.belrelia.sdk.ui.web

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.accompanist.web.AccompanistWebChromeClient

/**
 * Opens the windows a page asks for (window.open) in a dialog over the page, and closes the dialog
 * when the page closes the window, or [closeDelayMillis] after the popup finishes loading a page
 * that closes itself.
 */
class PopupWindowClient(
    private val context: Context,
    private val closeDelayMillis: Long,
) : AccompanistWebChromeClient() {

    private var dialog: Dialog? = null

    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        dismiss()
        var popupDialog: Dialog? = null
        val popup = WebView(context).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = WebViewClient()
            webChromeClient = object : android.webkit.WebChromeClient() {
                override fun onCloseWindow(window: WebView) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        popupDialog?.dismiss()
                        if (dialog === popupDialog) dialog = null
                    }, closeDelayMillis)
                }
            }
        }
        dialog = Dialog(context).apply {
            setContentView(popup)
            setOnDismissListener { popup.destroy() }
            show()
        }
        popupDialog = dialog
        (resultMsg.obj as? WebView.WebViewTransport)?.webView = popup
        resultMsg.sendToTarget()
        return true
    }

    override fun onCloseWindow(window: WebView) {
        dismiss()
    }

    private fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
