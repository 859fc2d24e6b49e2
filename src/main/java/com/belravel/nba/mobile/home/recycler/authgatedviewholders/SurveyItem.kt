package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.content.Context
import androidx.preference.PreferenceManager
import com.belravel.nba.mobile.survey.model.feedback.Feedback
import java.io.Serializable

/**
 * A question of the survey service's feedback config: its id, question and choices, and whether it
 * is closed. The fan's answer is kept in the default preferences under the question's id.
 */
class SurveyItem(feedback: Feedback) : Serializable {
    val id: String = feedback.id
    val question: String = feedback.title
    val choices: List<String> = feedback.choices?.map { it.choice } ?: emptyList()
    val closed: Boolean = feedback.closed

    fun getAnswer(context: Context): Int =
        PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_PREFIX + id, -1)

    fun setAnswer(context: Context, choice: Int) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREF_PREFIX + id, choice).apply()
    }

    companion object {
        private const val PREF_PREFIX = "Survey answer "
    }
}
