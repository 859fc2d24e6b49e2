package com.belravel.nba.mobile.accounts.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A country's states (state_path + country ID + ".json"), filled by Gson from JSON.
 */
class StateData : Serializable {

    @SerializedName("states")
    var states: ArrayList<States>? = null
        private set

    class States : Serializable {
        @SerializedName("stateAbbreviation")
        var stateAbbreviation: String = ""
            private set

        @SerializedName("stateName")
        var stateName: String = ""
            private set
    }
}
