/*
 * Media card holder that only turns on the image border-radius flag; everything else comes from
 * the base holder.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View

import com.belravel.nba.mobile.home.recycler.MiscDataProvider

class MediaA27ViewHolder(itemView: View, provider: MiscDataProvider?) :
    BaseMediaViewHolder(itemView, provider) {

    override val enableImageBorderRadius: Boolean
        get() = true

}
