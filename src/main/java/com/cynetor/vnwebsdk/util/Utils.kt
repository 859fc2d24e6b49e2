/*
 * Helpers for stripping PEM armor from key text, Base64-encoding strings for JavaScript
 * evaluation, sharing page data through the share sheet, and running work on the main thread. The
 * Thread overloads funnel into Activity.runOnUiThread when an Activity is available, and otherwise
 * post to a main-looper Handler.
 */
package com.cynetor.vnwebsdk.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.View
import java.io.FileNotFoundException
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.text.Charsets
import com.cynetor.vnwebsdk.extensions.asString
import com.cynetor.vnwebsdk.models.BridgeDataConfig

internal object Utils {
    fun loadPEM(resource: String, context: Context): String {
        try {
            val inputStream = context.assets.open(resource)
            if (inputStream == null) {
                throw FileNotFoundException()
            } else {
                // ISO-8859-1 maps each byte to one char, so the key text is read byte for byte.
                val pem = inputStream.use { it.readBytes() }.toString(Charsets.ISO_8859_1)
                // (?m) lets ^ and $ match at line ends, and (?s) lets . cross lines; group 1 is
                // everything between the BEGIN line and the END line. So "-----BEGIN
                // X-----\nABC\n-----END X-----\n" becomes "\nABC\n", text before BEGIN is kept,
                // and input without armor comes back unchanged.
                val parser: Pattern = Pattern
                    .compile("(?m)(?s)^---*BEGIN.*---*$(.*)^---*END.*---*$.*")
                val matcher: Matcher = parser.matcher(pem)
                return matcher.replaceFirst("$1")
            }
        } catch (e: Exception) {
            throw e
        }
    }

    fun extractPEM(keyString: String, context: Context): String {
        val parser: Pattern = Pattern
            .compile("(?m)(?s)^---*BEGIN.*---*$(.*)^---*END.*---*$.*")
        val matcher: Matcher = parser.matcher(keyString)
        return matcher.replaceFirst("$1")
    }

    /**
     * Uses the standard alphabet without padding or line breaks, so "ab" gives "YWI".
     */
    fun encodeForJSEval(params: String): String {
        return Base64.encodeToString(params.toByteArray(), Base64.NO_PADDING or Base64.NO_WRAP)
    }

    /**
     * Opens the system share sheet with the page's "title", "text" and "url" (each optional).
     */
    fun shareItem(data: BridgeDataConfig, context: Context) {
        // Joins whichever of text and url are present with a newline, so both give "text\nurl" and
        // neither gives an empty string.
        val text = listOfNotNull(data.data["text"]?.asString, data.data["url"]?.asString)
            .joinToString("\n")
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, data.data["title"]?.asString)
            putExtra(Intent.EXTRA_TEXT, text)
        }
        val chooser = Intent.createChooser(send, data.data["title"]?.asString)
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
    }

    internal object Thread {

        /**
         * Always queues the runnable, even on the main thread; a null runnable is ignored.
         */
        fun runOnUiThread(runnable: Runnable?) {
            if (null != runnable) {
                val handler = Handler(Looper.getMainLooper())
                handler.post(runnable)
            }
        }

        fun runOnUiThread(view: View?, runnable: Runnable?) {
            runOnUiThread(view?.context, runnable)
        }

        /**
         * A null or non-Activity context falls back to a main-looper post.
         */
        fun runOnUiThread(context: Context?, runnable: Runnable?) {
            var activity: Activity? = null
            try {
                if (null != context && context is Activity) {
                    activity = context
                }
            } catch (ignored: Exception) {
            }
            if (null != activity) {
                this.runOnUiThread(activity, runnable)
            } else {
                this.runOnUiThread(runnable)
            }
        }

        /**
         * Activity.runOnUiThread runs at once when already on the UI thread and posts otherwise; a
         * null activity or runnable does nothing.
         */
        fun runOnUiThread(activity: Activity?, runnable: Runnable?) {
            if (null != activity && null != runnable) {
                activity.runOnUiThread(runnable)
            }
        }

        val isUiThread: Boolean
            get() = Looper.getMainLooper().thread === java.lang.Thread.currentThread()

    }
}
