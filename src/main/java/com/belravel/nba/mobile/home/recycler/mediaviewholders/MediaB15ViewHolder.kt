/*
 * Media holder that turns on rounded image corners by overriding the base flag to true, with no
 * other changes.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import com.belravel.nba.mobile.home.recycler.MiscDataProvider

/**
 * Used to apply media image corner radius
 */
class MediaB15ViewHolder(itemView: View, provider: MiscDataProvider?) : BaseMediaViewHolder(itemView, provider) {

    override val enableImageBorderRadius: Boolean
        get() = true
}
