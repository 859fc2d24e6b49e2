package com.belravel.nba.mobile.survey.model.feedback

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One answer to a feedback question: the choice picked and, for the pickers that take a number
 * (scores, sliders, the field), the number given for it.
 */
class SubmitChoice(
    @SerializedName("id")
    val id: String,
    @SerializedName("rangeInput")
    val rangeInput: Int? = null
) : Serializable
