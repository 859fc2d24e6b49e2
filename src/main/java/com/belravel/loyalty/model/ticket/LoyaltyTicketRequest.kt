package com.belravel.loyalty.model.ticket

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Exchanges the signed-in user's auth token for a loyalty ticket. */
class LoyaltyTicketRequest(
    @SerializedName("AuthToken") var authToken: String
) : Serializable
