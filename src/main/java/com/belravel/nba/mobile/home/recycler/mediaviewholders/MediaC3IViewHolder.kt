package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import com.belravel.nba.mobile.home.recycler.MiscDataProvider

/**
 * The C3 card on its card_media_c3i_variant layout; all binding comes from MediaC3ViewHolder.
 */
class MediaC3IViewHolder(itemView: View, provider: MiscDataProvider?) : MediaC3ViewHolder(itemView, provider)
