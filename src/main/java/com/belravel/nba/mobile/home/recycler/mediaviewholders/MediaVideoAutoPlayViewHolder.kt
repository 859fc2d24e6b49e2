/*
 * Binds one MediaItem into a row of the video queue. It fills the accessibility description,
 * title, image, duration and now-playing indicator, and it wires the options and card clicks.
 * Views are found with findViewById on each bind, so the holder keeps no view fields. The root
 * view must be an AnalyticsReportingCardView, or the cast throws ClassCastException. The options
 * button posts a MediaOptionClickEvent on MEDIA_PLAYER_OPTIONS. A card click records an analytics
 * event, then posts a VideoClickedEvent on VIDEO_Q_BUS. Apart from super.bind, a null item changes
 * nothing here.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.common.android.ui.recycler.Bindable
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView
import com.belravel.nba.mobile.home.recycler.IsItemReadTask
import com.belravel.nba.mobile.media.MediaIconFactory
import com.belravel.nba.mobile.media.MediaOptionClickEvent
import com.belravel.nba.mobile.media.VideoClickedEvent
import com.belravel.nba.rockets.R

class MediaVideoAutoPlayViewHolder(view: View) : Bindable<MediaItem>(view) {

    override fun bind(mediaItem: MediaItem?) {
        super.bind(mediaItem)

        if (mediaItem != null) {

            // For the item playing next, the up_next string, acc_media_list_item and the title are
            // joined by single spaces. The visible title text stays the bare title.
            val title = if(mediaItem.isPlayingNext) {
                itemView.context.getString(R.string.up_next) + " " + itemView.context.getString(R.string.acc_media_list_item) + " " + mediaItem.title
            } else {
                itemView.context.getString(R.string.acc_media_list_item) + " " +mediaItem.title
            }

            itemView.findViewById<View>(R.id.card_parent_container).contentDescription = title

            itemView.findViewById<FontTextView>(R.id.media_card_title).text = mediaItem.title

            // With no image URL, any pending Picasso load into this view is cancelled first. That
            // way a late result from the row's previous item cannot overwrite the generic bitmap
            // for this item's type.
            if (mediaItem.fullImageUrl.isNotEmpty()) {
                Picasso.get().load(mediaItem.fullImageUrl).into(itemView.findViewById<ImageView>(R.id.media_card_image))
            } else {
                Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.media_card_image))
                itemView.findViewById<ImageView>(R.id.media_card_image).setImageBitmap(MediaIconFactory.getGenericBitmap(itemView.context, mediaItem.type))
            }

            // Read state is checked only for items that are not live. takeUnless turns null or
            // empty ids into null, so an item with neither id starts no task.
            if (!mediaItem.live_event) {
                // prefer the item id, fall back to the group id
                val idKey = mediaItem.id.takeUnless { it.isNullOrEmpty() } ?: mediaItem.groupId.takeUnless { it.isNullOrEmpty() }
                idKey?.let { IsItemReadTask(null, itemView.context).execute(idKey) }
            }

            // Both branches treat the duration the same way and differ only in the playing
            // indicator. An empty durationMillis hides the duration view, so a recycled row never
            // keeps a stale value.
            if (mediaItem.isPlayingNext) {
                itemView.findViewById<View>(R.id.media_card_video_playing_indicator).show()
                if (mediaItem.durationMillis.isNotEmpty()) {
                    itemView.findViewById<FontTextView>(R.id.media_card_duration).text = mediaItem.formattedMediaDuration
                    itemView.findViewById<View>(R.id.media_card_duration).show()
                } else {
                    itemView.findViewById<View>(R.id.media_card_duration).hide()
                }

            } else {
                itemView.findViewById<View>(R.id.media_card_video_playing_indicator).hide()
                if (mediaItem.durationMillis.isNotEmpty()) {
                    itemView.findViewById<FontTextView>(R.id.media_card_duration).text = mediaItem.formattedMediaDuration
                    itemView.findViewById<View>(R.id.media_card_duration).show()
                } else {
                    itemView.findViewById<View>(R.id.media_card_duration).hide()
                }
            }

            itemView.findViewById<View>(R.id.ellipsisButton).contentDescription = itemView.context.getString(R.string.acc_media_list_options_button) + " "  + mediaItem.title
            // The listener captures this bind's mediaItem and is set again on each bind, so the
            // event always carries the row's current item.
            itemView.findViewById<View>(R.id.ellipsisButton).setOnClickListener {
                RxBus.getNamedInstance("MEDIA_PLAYER_OPTIONS").post(MediaOptionClickEvent(mediaItem))
            }

            (itemView as AnalyticsReportingCardView).addOnClickAction {
                // This runs at click time: the analytics event is recorded first, then the event
                // is posted. adapterPosition is read when the click happens, not when the row was
                // bound.
                AnalyticsManager.registerMediaItemClickEvent(mediaItem.resourceMajor, mediaItem.resourceMinor, mediaItem.id, null)
                RxBus.getNamedInstance("VIDEO_Q_BUS").post(VideoClickedEvent(mediaItem, adapterPosition))
            }

        }
    }
}
