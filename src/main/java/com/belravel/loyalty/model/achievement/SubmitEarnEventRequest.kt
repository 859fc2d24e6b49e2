package com.belravel.loyalty.model.achievement

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Body of "app/submit": log segments, each one metadata block (app, install, sequence number) and
 * one entry of tags; the first tag is ("name", action).
 */
class SubmitEarnEventRequest : Serializable {
    @SerializedName("LogSegments")
    val logSegments: MutableList<RequirementActionSegment> = mutableListOf()
}

class RequirementActionSegment : Serializable {
    @SerializedName("Metadata")
    var logMetadata: RequirementActionMetadata? = null

    @SerializedName("Entry")
    var logEntry: RequirementActionEntry? = null
}

class RequirementActionMetadata : Serializable {
    @SerializedName("AppID")
    var appId: String? = null

    @SerializedName("InstallID")
    var installId: String? = null

    @SerializedName("ClientSeqNum")
    var clientSeqNum: Int = 0
}

class RequirementActionEntry : Serializable {
    @SerializedName("Tags")
    val logTags: MutableList<RequirementActionTag> = mutableListOf()
}

class RequirementActionTag : Serializable {
    @SerializedName("Key")
    var key: String = ""

    @SerializedName("Value")
    var action: String = ""
}
