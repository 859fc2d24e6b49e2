package com.belravel.nba.mobile.survey.model.feedback

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A choice of a feedback question: its text and image, and once the poll has closed whether it is
 * the correct one and, for a score, the correct number.
 */
class FeedbackChoice(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("choice")
    val choice: String = "",
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("correct")
    val correct: Boolean? = null,
    @SerializedName("correctValue")
    val correctValue: String? = null
) : Serializable
