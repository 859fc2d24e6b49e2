package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.content.Context
import androidx.preference.PreferenceManager
import org.json.JSONObject
import java.io.Serializable

/**
 * A survey question of the survey service's JSON: its id, question and choices, and whether it is
 * closed. The fan's answer is kept in the default preferences under the question's id.
 */
class SurveyItem(json: JSONObject) : Serializable {
    val id: String = json.optString("id")
    val question: String = json.optString("question")
    val choices: List<String> = json.optJSONArray("choices")?.let { array -> (0 until array.length()).map { array.optString(it) } } ?: emptyList()
    val closed: Boolean = json.optBoolean("closed")

    fun getAnswer(context: Context): Int =
        PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_PREFIX + id, -1)

    fun setAnswer(context: Context, choice: Int) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREF_PREFIX + id, choice).apply()
    }

    companion object {
        private const val PREF_PREFIX = "Survey answer "
    }
}
