package com.belravel.nba.mobile.digitalcollectibles.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The user's digital collectibles program: the collectible tickets a CollectiblesTicket card shows. */
class DigitalCollectiblesResponse : Serializable {
    @SerializedName("tickets")
    val tickets: List<CommemorativeTicket> = emptyList()
}
