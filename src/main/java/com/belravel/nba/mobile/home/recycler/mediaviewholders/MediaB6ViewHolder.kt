/*
 * Differs from BaseMediaViewHolder only by returning true for enableImageBorderRadius, which turns
 * on rounded image corners.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import com.belravel.nba.mobile.home.recycler.MiscDataProvider

class MediaB6ViewHolder(itemView: View, miscDataProvider: MiscDataProvider?): BaseMediaViewHolder(itemView, miscDataProvider) {
    override val enableImageBorderRadius: Boolean get() {
        return true
    }
}
