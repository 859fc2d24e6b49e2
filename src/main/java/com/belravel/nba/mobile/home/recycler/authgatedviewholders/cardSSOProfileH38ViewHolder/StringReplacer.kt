package com.belravel.nba.mobile.home.recycler.authgatedviewholders.cardSSOProfileH38ViewHolder

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import org.json.JSONArray
import org.json.JSONException

/**
 * Fills the {{key}} placeholders of the H38 welcome messages with the user's profile values.
 * The messages are tried in order and the first one whose every placeholder the profile holds
 * is shown (so "Welcome back, {{first_name}}" can fall back to "Welcome back"); each filled-in
 * value is drawn in the card's tint color.
 */
object StringReplacer {

    private val PLACEHOLDER = Regex("\\{\\{\\s*([^}\\s]+)\\s*\\}\\}")

    /** Messages given as one card data string: a JSON array of messages, or a single message. */
    fun parseMessages(context: Context, messages: String, data: Map<String, String>, tint: Int): CharSequence? {
        val list = if (messages.trim().startsWith("[")) {
            try {
                val array = JSONArray(messages)
                (0 until array.length()).map { array.optString(it) }
            } catch (e: JSONException) {
                listOf(messages)
            }
        } else {
            listOf(messages)
        }
        return parseMessages(context, list, data, tint)
    }

    fun parseMessages(context: Context, messages: List<String>, data: Map<String, String>, tint: Int): CharSequence? {
        val message = messages.firstOrNull { message ->
            PLACEHOLDER.findAll(message).all { !data[it.groupValues[1]].isNullOrBlank() }
        } ?: return null
        val text = SpannableStringBuilder()
        var start = 0
        for (match in PLACEHOLDER.findAll(message)) {
            text.append(message, start, match.range.first)
            val value = data[match.groupValues[1]].orEmpty()
            text.append(value)
            text.setSpan(ForegroundColorSpan(tint), text.length - value.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = match.range.last + 1
        }
        return text.append(message, start, message.length)
    }
}
