package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import org.json.JSONObject
import java.io.Serializable

/**
 * The member's account representative, from the sign-on service's MemberInfo JSON.
 */
class AccountRepItem(json: JSONObject) : Serializable {
    val name: String = json.optString("name")
    val title: String = json.optString("title")
    val email: String = json.optString("email")
    val phone: String = json.optString("phone")
    val imageUrl: String = json.optString("imageUrl")
}
