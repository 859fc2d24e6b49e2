/*
 * Talks to the media server for survey cards. getSurveyData hands the path to
 * PromotionsRequestUtil.getJson, which parses the reply into a FeedbackResponse. submitAnswers
 * builds a JSON body and sends the survey ticket from SurveyManager when there is one. It returns
 * whether the POST succeeded. Both are suspend functions and must run in a coroutine;
 * submitAnswers moves its blocking work onto the IO dispatcher.
 */
package com.belravel.nba.mobile.survey.network

import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.promotions.network.PromotionsRequestUtil
import com.belravel.nba.mobile.survey.SurveyManager
import com.belravel.nba.mobile.survey.model.feedback.FeedbackResponse
import com.belravel.nba.mobile.survey.model.feedback.SubmitChoice
import com.belravel.nba.mobile.util.config.Config
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A survey card's config from the media server. */
class SurveyRequestUtil {
    companion object {
        private const val TAG = "SurveyRequestUtil"

        /** The survey, or null when the request fails. */
        suspend fun getSurveyData(path: String): Any? =
            PromotionsRequestUtil.getJson(Config.MEDIA_URL, path, FeedbackResponse::class.java)

        /**
         * POSTs the user's answers to a survey question to the media server, with the survey
         * ticket; true when the server took them.
         */
        suspend fun submitAnswers(surveyId: String, feedbackId: String, choices: List<SubmitChoice>): Boolean =
            withContext(Dispatchers.IO) {
                // With a null MEDIA_URL this is just the path "/feedback/answers".
                val url = "${Config.MEDIA_URL ?: ""}/feedback/answers"
                val headers = HashMap<String, String>()
                val ticket = SurveyManager.getInstance().surveyTicket
                // A signed-out user has an empty ticket, so the header is left out rather than
                // sent empty.
                if (ticket.isNotEmpty()) headers["X-BelraVel-Ticket"] = ticket
                headers["Content-Type"] = "application/json"
                // For example, this gives
                // {"surveyId":"s1","feedbackId":"f2","choices":[{"id":"c3","rangeInput":7}]}, and
                // Gson drops a null rangeInput by default.
                val body = Gson().toJson(mapOf("surveyId" to surveyId, "feedbackId" to feedbackId, "choices" to choices))
                val connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST, body.toByteArray(Charsets.UTF_8),
                    headers, HashMap(ConnectionFactory.DEFAULT_PARAMETERS), false, true, false)
                // A failure is only logged; the caller learns of it through the false result.
                if (!connection.successfulResponse()) DLog.e(TAG, "POST $url failed with code ${connection.code}")
                connection.successfulResponse()
            }
    }
}
