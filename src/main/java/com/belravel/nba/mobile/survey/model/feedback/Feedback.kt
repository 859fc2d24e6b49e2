package com.belravel.nba.mobile.survey.model.feedback

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A question of a feedback survey. type names the picker that asks it (score, image_picker,
 * range_circle, range_line, field, multiple_choice, dropdown); selection holds the answers the
 * survey server keeps for the user.
 */
class Feedback(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("prompt")
    val prompt: String? = null,
    @SerializedName("competition")
    val competition: String? = null,
    @SerializedName("choices")
    val choices: List<FeedbackChoice>? = null,
    @SerializedName("digits")
    val digits: Int? = null,
    @SerializedName("min")
    val min: Int? = null,
    @SerializedName("max")
    val max: Int? = null,
    @SerializedName("points")
    val points: Int? = null,
    @SerializedName("bottomLeftLabel")
    val bottomLeftLabel: String? = null,
    @SerializedName("bottomCenterLabel")
    val bottomCenterLabel: String? = null,
    @SerializedName("closed")
    val closed: Boolean = false,
    @SerializedName("editable")
    val editable: Boolean = true,
    @SerializedName("selection")
    val selection: List<SubmitChoice>? = null
) : Serializable
