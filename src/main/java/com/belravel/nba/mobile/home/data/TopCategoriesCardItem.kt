/*
 * Parcelable value for one top-category card entry, made of an id, title, image URL and link URL.
 * It is written to a Parcel as four strings and rebuilt by CREATOR.
 */
package com.belravel.nba.mobile.home.data

import android.os.Parcel
import android.os.Parcelable

data class TopCategoriesCardItem(val id: String,
                                 val title: String,
                                 val imageURL: String,
                                 val URL: String): Parcelable {
    /**
     * Reads the strings in the same order that writeToParcel writes them; changing one order
     * without the other swaps fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(imageURL)
        parcel.writeString(URL)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun getCategoryValue(): String {
        // Each comma becomes a quote-comma-quote sequence, so title A,B gives A","B.
        return title.replace(",", "\",\"")
    }

    companion object CREATOR : Parcelable.Creator<TopCategoriesCardItem> {
        override fun createFromParcel(parcel: Parcel): TopCategoriesCardItem {
            return TopCategoriesCardItem(parcel)
        }

        override fun newArray(size: Int): Array<TopCategoriesCardItem?> {
            return arrayOfNulls(size)
        }
    }

}
