package com.belravel.nba.mobile.media

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.belravel.common.android.activity.YinzActivity
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.radio.RadioService
import com.belravel.common.android.web.WebActivity
import com.belravel.nba.mobile.home.CardsListActivity
import com.belravel.nba.mobile.home.recycler.IsItemReadTask

/**
 * The MEDIA, MEDIA_PAGE, MEDIA_LIST and LIVE_MEDIA features' screen: the media items of the link's
 * path, shown as its card list. Its companion opens one media item the way its type asks: a video
 * in the IMA player, audio in the radio service, anything else as a web page.
 */
class MediaActivity : CardsListActivity() {

    /** The media filters a media list offers, one a button. */
    enum class SelectedType {
        ALL, VIDEO, AUDIO, PHOTOS, NEWS, BLOGS;

        companion object {
            /** Matches a filter button's type by name, in any case and singular or plural; else ALL. */
            @JvmStatic
            fun fromString(type: String?): SelectedType {
                val name = type?.trim()?.uppercase() ?: return ALL
                return values().firstOrNull { it.name == name || it.name == name + "S" || it.name + "S" == name } ?: ALL
            }
        }
    }

    companion object {
        const val EXTRA_IS_LIVE = "Media Activity extra is live"
        const val EXTRA_PARAM_STRING = "Media Activity param string"
        const val EXTRA_INCLUDE_LIVE_MEDIA = "Media Activity extra include live media seg button"

        /** The video player of the IMA integration, started by name: it comes in with the video part. */
        private const val VIDEO_PLAYER = "com.belravel.nba.mobile.video.ima.ImaVideoPlayerActivity"
        private const val VIDEO_EXTRA_ITEM = "Video player activity extra media item"
        private const val VIDEO_EXTRA_MAJOR = "Video player activity extra analytics major res"
        private const val VIDEO_EXTRA_MINOR = "Video player activity extra analytics minor res"
        private const val VIDEO_EXTRA_IS_LIVE = "Video player activity extra boolean is live"

        /** Records the item (and its group) as opened, so its cards show the read overlay. */
        @JvmStatic
        fun markItemAsRead(item: MediaItem?, context: Context) {
            if (item == null) return
            IsItemReadTask.markItemRead(context, item.id)
            if (!TextUtils.isEmpty(item.groupId)) IsItemReadTask.markItemRead(context, item.groupId)
        }

        /**
         * Opens the item: a video in the video player (source is its analytics section, e.g. "VOD"),
         * audio in the radio service, news, blogs and photos as the item's page. The item is marked
         * read. league, when given, is the league whose feeds the opened screen uses.
         */
        @JvmStatic
        @JvmOverloads
        fun playMediaItem(context: Context, item: MediaItem?, source: String?, league: String? = null) {
            if (item == null) return
            markItemAsRead(item, context)
            val intent: Intent
            when (item.type) {
                MediaItem.Type.VIDEO -> {
                    intent = Intent().setClassName(context, VIDEO_PLAYER)
                    intent.putExtra(VIDEO_EXTRA_ITEM, item)
                    intent.putExtra(VIDEO_EXTRA_MAJOR, source)
                    intent.putExtra(VIDEO_EXTRA_MINOR, item.id)
                    intent.putExtra(VIDEO_EXTRA_IS_LIVE, item.live_event)
                }
                MediaItem.Type.AUDIO -> {
                    RadioService.playMediaItem(context, item, 0)
                    return
                }
                else -> {
                    if (TextUtils.isEmpty(item.url)) return
                    intent = Intent(context, WebActivity::class.java)
                    intent.putExtra(YinzActivity.EXTRA_URL, item.url)
                    intent.putExtra(YinzActivity.EXTRA_TITLE, item.title)
                    intent.putExtra(YinzActivity.EXTRA_MAJOR_RES, source)
                    intent.putExtra(YinzActivity.EXTRA_MINOR_RES, item.id)
                }
            }
            if (!TextUtils.isEmpty(league)) intent.putExtra(YinzActivity.EXTRA_OVERRIDE_LEAGUE, league)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
