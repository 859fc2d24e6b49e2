package com.belravel.nba.mobile.survey.model.feedback

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A survey card's config: the survey and the questions it asks. */
class FeedbackResponse : Serializable {
    @SerializedName("id")
    val id: String = ""

    @SerializedName("title")
    val title: String = ""

    @SerializedName("questions")
    val questions: List<Feedback> = emptyList()

    @SerializedName("startTime")
    val startTime: String = ""

    @SerializedName("sponsorImage")
    val sponsorImage: String = ""
}
