package com.belravel.nba.mobile.waivers.model.waivers

import com.belravel.nba.mobile.waivers.model.account.Account
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The user's waiver and the accounts (the user and sub-accounts) that can sign it. */
class WaiverUserResponse : Serializable {
    @SerializedName("waiver")
    val waiver: Waiver? = null

    @SerializedName("accounts")
    val accounts: List<Account> = emptyList()
}
