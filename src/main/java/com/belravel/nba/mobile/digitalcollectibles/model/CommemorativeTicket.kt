/*
 * Holds one collectible ticket as Gson fills it from JSON by the serialized names. It exposes the
 * ticket through ShareData, using its uuid as the id, its title as the headline and its image URL
 * as the picture, and gives no social share data.
 */
package com.belravel.nba.mobile.digitalcollectibles.model

import com.belravel.common.android.model.ShareData
import com.belravel.common.android.model.SocialShareData
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A digital collectible ticket of the user, with the entries of its options sheet. */
class CommemorativeTicket : ShareData, Serializable {
    @SerializedName("uuid")
    val uuid: String = ""

    @SerializedName("title")
    val title: String = ""

    @SerializedName("imageUrl")
    private val image: String = ""

    @SerializedName("menu")
    val menu: List<Menu> = emptyList()

    override fun getId(): String = uuid

    override fun getHeadline(): String = title

    override fun getImageUrl(): String = image

    override fun getSocial(): SocialShareData? = null
}
