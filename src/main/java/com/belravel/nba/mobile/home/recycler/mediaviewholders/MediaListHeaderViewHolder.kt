/*
 * Fills the header row of a media list. An item with hasHeaderAction shows "Queue" with a "Clear"
 * action, and any other non-null item shows "Upcoming" with the action hidden. A null item leaves
 * the row unchanged. Tapping the action posts a MediaQueueCacheClearEvent on the RxBus instance
 * named MEDIA_PLAYER_QUEUE_CLEAR.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.text.TextUtils
import android.view.View
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.common.android.ui.recycler.Bindable
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.media.MediaQueueCacheClearEvent
import com.belravel.nba.rockets.R

class MediaListHeaderViewHolder(view: View) : Bindable<MediaItem>(view) {

    override fun bind(mediaItem: MediaItem?) {

        if (mediaItem != null) {
            if (mediaItem.hasHeaderAction) {
                bind("Queue", "Clear")
            } else {
                bind("Upcoming")
            }
        }
    }

    /**
     * An empty actionText hides the action view. The click listener is still attached on every
     * call, whether the view is shown or hidden.
     */
    fun bind(headerText: String, actionText: String = "") {
        itemView.findViewById<FontTextView>(R.id.mediaListHeaderText).text = headerText
        if(!TextUtils.isEmpty(actionText)) {
            itemView.findViewById<FontTextView>(R.id.mediaListActionText).text = actionText
            itemView.findViewById<View>(R.id.mediaListActionText).show()
        } else {
            itemView.findViewById<View>(R.id.mediaListActionText).hide()
        }
        itemView.findViewById<FontTextView>(R.id.mediaListActionText).setOnClickListener {
            RxBus.getNamedInstance("MEDIA_PLAYER_QUEUE_CLEAR").post(MediaQueueCacheClearEvent())
        }
    }
}
