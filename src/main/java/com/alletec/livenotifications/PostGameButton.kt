package com.alletec.livenotifications

import com.google.gson.annotations.SerializedName

/** A button shown under a finished game, opening its link. */
class PostGameButton {
    @SerializedName("Text") var text: String? = null
    @SerializedName("ActionURL") var actionURL: String? = null
}
