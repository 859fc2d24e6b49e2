/*
 * Gson reads the create-sub-account reply into this holder.
 */
package com.belravel.nba.mobile.waivers.model.account

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The sub-account the server created. */
class AddSubAccountResponse : Serializable {
    /**
     * Null when the reply has no subaccount key.
     */
    @SerializedName("subaccount")
    var subAccount: SubAccount? = null
}
