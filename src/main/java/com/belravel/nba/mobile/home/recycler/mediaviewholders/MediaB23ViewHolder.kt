/*
 * Binds a media card exactly as the base holder does, except that rounded image corners are
 * enabled.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import com.belravel.nba.mobile.home.recycler.MiscDataProvider

class MediaB23ViewHolder(itemView: View, dataProvider: MiscDataProvider?): BaseMediaViewHolder(itemView, dataProvider) {

    override val enableImageBorderRadius: Boolean = true

}
