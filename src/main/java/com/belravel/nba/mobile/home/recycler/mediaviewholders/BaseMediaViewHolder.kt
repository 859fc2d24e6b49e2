/*
 * Binds one media item from a feed card into a layout of optional views, and runs inline video and
 * audio playback for it. bind fills each view from the item and the card style and builds the
 * click routing. It also stores the card, item and style in fields that the lifecycle observer,
 * auto-play and detach handling read later. Playback goes through the shared ImaInlineVideoPlayer
 * and the provider's inline audio manager, and each holds one playing item id that is checked
 * against this holder's id. Open inline page views are kept in
 * NBAMobileApplication.inlineVideosViewed, keyed by item id. The owner must set the two lateinit
 * playback callbacks before bind or a tap can start inline playback, because both of those paths
 * call them.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.preference.PreferenceManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.belravel.common.android.accessibility.AccessibilityHelper
import com.belravel.common.android.analytics.AdobeManager
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.bus.events.CallAutoPlayEvent
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.radio.RadioService
import com.belravel.common.android.radio.RadioServiceConnection
import com.belravel.common.android.ui.ProgressSpinner
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.roundedCorners
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.toTitleCase
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.common.android.util.FontService
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.application.NBAMobileApplication
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.IsItemReadTask
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer
import com.belravel.nba.mobile.home.recycler.inlinevideoplayer.ImaInlineVideoPlayer
import com.belravel.nba.mobile.media.MediaActivity
import com.belravel.nba.mobile.media.MediaIconFactory
import com.belravel.nba.mobile.media.dockedplayer.DockedMediaPlayer
import com.belravel.nba.mobile.ui.YCShareButtonView
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.video.ima.FullScreenImaVideoPlayerActivity
import com.belravel.nba.mobile.video.ima.ImaVideoView
import com.belravel.nba.rockets.R
import java.io.Serializable
import java.util.Locale
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rx.Subscription

/**
 * Every view lookup may return null because subclasses use different layouts, so each step below
 * acts only on the views that exist. The provider is nullable too: without it no inline audio
 * controller is added, no options sheet opens and autoPlay returns early.
 */
open class BaseMediaViewHolder(itemView: View, protected val provider: MiscDataProvider?) : BaseViewHolder(itemView) {

    /**
     * Runs when inline playback on this holder pauses, unless the inline audio manager is still
     * playing this same item. It must be assigned before any inline playback starts, or Kotlin
     * throws on first access.
     */
    lateinit var inlineMediaPlaybackPauseAction: () -> Unit
    /**
     * Runs just before this holder puts a video view or audio controller into the inline
     * container, ahead of stopping the docked player. Like the pause action, it must be assigned
     * before bind meets an item whose audio is already playing.
     */
    lateinit var inlineMediaPlaybackPreAction: () -> Unit

    protected val mediaTitle: TextView? = itemView.findViewById(R.id.card_media_title)
    protected val mediaImage: ImageView? = itemView.findViewById(R.id.card_media_image)
    protected val mediaAuthor: FontTextView? = itemView.findViewById(R.id.card_media_author)
    protected val mediaDuration: FontTextView? = itemView.findViewById(R.id.card_media_duration)
    protected val mediaOverlayIcon: ImageView? = itemView.findViewById(R.id.card_media_overlay_icon)
    protected val mediaSponsorImage: ImageView? = itemView.findViewById(R.id.card_media_sponsor_logo)
    private val mediaFullScreenVideoToggle: ImageView? =
        itemView.findViewById(R.id.card_media_full_screen_toggle)
    protected val mediaLabel: TextView? = itemView.findViewById(R.id.card_media_label)
    protected val mediaTitleContainer: ViewGroup? = itemView.findViewById(R.id.card_media_title_container)
    protected val shareButton: YCShareButtonView? = itemView.findViewById(R.id.card_media_share_button)
    protected val mediaDate: FontTextView? = itemView.findViewById(R.id.card_media_date)
    protected val mediaReadOverlay: View? = itemView.findViewById(R.id.card_media_read_overlay)
    protected val mediaProgressBar: ProgressBar? =
        itemView.findViewById(R.id.card_media_video_progress_bar)
    /**
     * Emptied and refilled each time inline playback starts here. It gets the video view or audio
     * controller, then the spinner frame, and for video the full-screen toggle.
     */
    val inlineMediaViewContainer: ViewGroup? =
        itemView.findViewById(R.id.card_media_inline_video_player_container)
    val progressSpinner: ProgressSpinner? = itemView.findViewById(R.id.video_spinner)
    val spinnerContainer: ViewGroup? = itemView.findViewById(R.id.video_spinner_frame)
    protected val mediaLiveIndicator: ImageView? = itemView.findViewById(R.id.card_media_live_indicator)
    protected val mediaDescription: FontTextView? = itemView.findViewById(R.id.card_media_desc)
    protected val mediaTitleDivider: View? = itemView.findViewById(R.id.card_media_title_divider)
    private var mediaDurationContainer: CardView? = itemView.findViewById(R.id.card_media_duration_container)
    /**
     * Subclasses override this so that bind rounds the thumbnail with the four corner radii from
     * the card style.
     */
    open val enableImageBorderRadius = false
    /**
     * Cleared only by the full-screen toggle, right before it calls onDetachedFromWindow, so that
     * call keeps the inline page view open. onDetachedFromWindow sets it back to true at its end.
     */
    var shouldEndPageView = true
    /**
     * When true, the inline video height is scaled from the video's aspect ratio and the
     * parent-aligning layout rules are skipped. When false, the video fills the container.
     */
    protected var isDimensionUnbounded = false
    /**
     * Subclasses that set this keep their own line counts, so carousel and grid cards don't raise
     * minLines to maxLines on the title and description.
     */
    open val handlesOwnLayout: Boolean = false
    /**
     * bind sets this to true when it shows a duration.
     */
    var durationTextEnabled = false
    /**
     * Tracks whether bind showed the live indicator image. This is true only when live asset cards
     * are in use.
     */
    var liveIndicatorEnabled = false

    // Hands playback over to the radio service on pause and back to the inline player on resume
    private var lifecycleObserver: DefaultLifecycleObserver? = object : DefaultLifecycleObserver {
        // On resume, the observer checks whether the radio service is still on this holder's URL
        // and the style allows inline playback for the item type. If so, a temporary connection
        // checks whether it is playing, and if it is, the card is clicked to take playback back
        // inline. The connection is then released and the service stopped either way.
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            if (RadioService.isRunning(context) && RadioService.url == currentMediaItem?.url) {
                if (currentStyle?.inlineAudioEnabled == true && currentMediaItem?.type == MediaItem.Type.AUDIO ||
                    currentStyle?.inlineVideoEnabled == true && currentMediaItem?.type == MediaItem.Type.VIDEO
                ) {
                    val inlineRadioServiceConnection = RadioServiceConnection(context, false)
                    inlineRadioServiceConnection.prepareAsync {
                        if (it.isPlaying) {
                            cardView.callOnClick()
                        }
                        it.release()
                        context.stopService(Intent(context, RadioService::class.java))
                    }
                }
            }
        }
        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            // Only the holder whose item matches the playing audio or video id hands playback to
            // the radio. Other bound holders that get the same pause do nothing.
            val isAudioPlaying = provider?.inlineAudioManager?.isAudioPlaying ?: false
            val playingVH =
                isAudioPlaying && currentMediaItem != null && provider?.inlineAudioManager?.playingMediaItemId == currentMediaItem?.id
            if (playingVH) {// Stop ongoing playback and start the radio
                provider?.inlineAudioManager?.stopCurrentAudioPlayBackIfExists()
                RadioService.playMediaItem(context, currentMediaItem, -1)
            } else if (ImaInlineVideoPlayer.isPlaying() && ImaInlineVideoPlayer.isVideoPlaying() && currentMediaItem != null &&
                ImaInlineVideoPlayer.getPlayingMediaItemId() == currentMediaItem?.id) {// Stop the inline video and start the radio
                Log.e("RADIO_SERVICE", "start radio:" + currentMediaItem?.url)
                ImaInlineVideoPlayer.stopVideoPlayBackAndReleaseResources(false)
                RadioService.playMediaItem(context, currentMediaItem, -1)
            }
        }
    }

    /**
     * Registers the observer as soon as the holder is built, when the context is a
     * ComponentActivity. onAttachedToWindow registers it again and onDetachedFromWindow removes
     * it.
     */
    init {
        val activity = context
        if (activity is ComponentActivity) {
            activity.lifecycle.addObserver(lifecycleObserver!!)
        }
    }

    /**
     * currentCard is set on every bind, but the item and style only when the card has a media
     * item. They are read later by the lifecycle observer, the radio checks in the click actions,
     * shouldAutoPlay and isEligibleForAutoPlay.
     */
    var currentCard: ShadowCard? = null
    var currentMediaItem: MediaItem? = null
    var currentStyle: Style? = null

    // Listens for CallAutoPlayEvent to trigger auto play
    private var autoPlayCallSub: Subscription? = null

    /**
     * Fills the holder from the card's media item. When the card has none, only currentCard
     * changes and the views keep what an earlier bind left. Otherwise it fills each view, rebuilds
     * the controller if this item's audio is playing, and wires the clicks and both inline
     * actions. It then sets up sharing and accessibility and swaps in a fresh auto-play
     * subscription.
     */
    @Override
    override fun bind(card: ShadowCard) {
        currentCard = card
        val mediaItem = Card.getMediaItem(card)

        mediaItem?.run {
            resourceMajor = cardView.major
            // The id kept here is the key into the inline page view map. It is also what this
            // holder is matched on against the shared players' playing ids.
            mMediaItemId = id

            currentMediaItem = mediaItem
            currentStyle = card.style
            cardView.minor = mediaItem.id
            overrideAnalyticsTypeMinor(
                cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                    card.contentType,
                    card.analyticsId,
                    card.carouselPosition,
                    mediaItem.id
                )
            )

            if (card.style.showTitleUppercase) {
                mediaTitle?.text = title.uppercase()
            } else {
                mediaTitle?.text = title
            }

            mediaImage?.run { //GET THE IMAGE FOR THE THUMBNAIL
                if (enableImageBorderRadius) {
                    this.roundedCorners(
                        card.style.cardTopLeftImageBorderRadiusInDp,
                        card.style.cardTopRightImageBorderRadiusInDp,
                        card.style.cardBottomRightImageBorderRadiusInDp,
                        card.style.cardBottomLeftImageBorderRadiusInDp
                    )
                }

                // A null or blank URL hides the thumbnail. Otherwise the image loads at its
                // original size, with a generic bitmap for the item type shown until it arrives.
                fullImageUrl.let { url ->
                    if (url != null && !url.isBlank()) {
                        Glide.with(this.context)
                            .load(url.trim())
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .placeholder(BitmapDrawable(this@BaseMediaViewHolder.context.resources, MediaIconFactory.getGenericBitmap(this@BaseMediaViewHolder.context, type)))
                            .into(this)
                        show()
                    } else {
                        hide()
                    }
                }

            }


            // Apply overlay if media read
            mediaReadOverlay?.apply {
                    // The read check is skipped while inline audio plays, for live events, and
                    // when the overlay is turned off in config. In those cases the overlay's
                    // visibility is not changed here.
                    if ((provider == null || !provider.inlineAudioManager.isPlaying) && !live_event && !Config.readMediaOverlayDisable) {
                        // Execute async fetch to determine if item has been read
                        // Falls back to the group id when the item has no id
                        val toCheck: String? = if (TextUtils.isEmpty(this@run.id)) {
                            if (TextUtils.isEmpty(groupId)) {
                                null
                            } else {
                                groupId
                            }
                        } else {
                            this@run.id
                        }
                        // For example, an empty id with group id "g7" checks "g7". When both are
                        // empty nothing is checked and the overlay is hidden.
                        if (toCheck != null) {
                            // The task is given the overlay view itself, the context and the
                            // style's auto-play flag, and is executed with the chosen id.
                            IsItemReadTask(
                                this,
                                this@BaseMediaViewHolder.context,
                                card.style.inlineAutoPlayEnabled
                            ).execute(toCheck)
                        } else {
                            hide()
                        }
                    }
            }

            mediaAuthor?.apply { //GET THE AUTHOR/PROVIDER NAME
                if (card.style.showMediaAuthor && !TextUtils.isEmpty(author)) {
                    text = author
                    show()
                } else {
                    hide()
                }
            }

            mediaDescription?.apply { //GET THE DESCRIPTION
                if (card.style.showMediaDescription && !TextUtils.isEmpty(description)) {
                    text = description
                    show()
                } else {
                    hide()
                }

                // For carousel and grid cards the description reserves its full maxLines height. A
                // value of -1 means no line cap, so there is nothing to copy. Subclasses with
                // handlesOwnLayout skip this.
                if (card.cardType == CardType.Carousel || card.cardType == CardType.Grid) {
                    val maxLines = this.maxLines
                    if (maxLines != -1 && !handlesOwnLayout) {
                        minLines = maxLines
                    }
                }
            }



            mediaDuration?.apply { // GET MEDIA ITEM DURATION
                // The duration shows only for video and audio items with a non-empty
                // durationMillis. The card container around it follows the text's visibility.
                if ((this@run.type == MediaItem.Type.VIDEO || this@run.type == MediaItem.Type.AUDIO)
                    && durationMillis.isNotEmpty()
                ) {
                    text = formattedMediaDuration
                    show()

                    mediaDurationContainer?.also {
                        it.show()
                    }
                    durationTextEnabled = true
                } else {
                    hide()

                    mediaDurationContainer?.also {
                        it.hide()
                    }
                }
            }
            // Progress comes from the default shared preferences. The position is keyed by title
            // plus id, and the length by the same key with "Duration" appended. For example,
            // position 30000 and length 120000 give 30000 / 120000 × 100 = 25. A zero length gives
            // 0 instead of dividing by zero. The bar shows only when some position was saved.
            if (Config.USE_MEDIA_CARD_PROGRESS_BAR) {
                mediaProgressBar?.run {
                    if (mediaItem.type == MediaItem.Type.VIDEO) {
                        val currentDuration = PreferenceManager.getDefaultSharedPreferences(
                            this@BaseMediaViewHolder.context
                        )
                            .getInt(mediaItem.title + mediaItem.id, 0)
                        val duration =
                            PreferenceManager.getDefaultSharedPreferences(this@BaseMediaViewHolder.context)
                                .getInt(mediaItem.title + mediaItem.id + "Duration", 0)
                        if (duration != 0) {
                            this.progress = (currentDuration.toDouble() / duration * 100).toInt()
                        } else {
                            this.progress = 0
                        }
                        if (currentDuration > 0) {
                            show()
                        } else {
                            hide()
                        }
                    } else {
                        hide()
                    }
                }
            } else {
                mediaProgressBar?.run {
                    hide()
                }
            }

            mediaLabel?.apply { // GET MEDIA ITEM TYPE LABEL (VIDEO, IMAGE, etc.)
                // The label text is chosen in priority order. First comes the style's explicit
                // indicator label. Next is a live label, when the item is live now, the style
                // enables the live indicator and live asset cards are off. Otherwise the type
                // label is used, lowercased and then title-cased when isMediaLabelTitleCase is
                // set. The live label and the live indicator image below depend on opposite values
                // of USE_LIVE_ASSET_MEDIA_CARDS, so at most one of them marks a live item.
                if (card.style.showMediaTypeLabel) {
                    if (!card.style.mediaTypeIndicatorLabel.isNullOrBlank()) {
                        text = card.style.mediaTypeIndicatorLabel
                    } else if (live_now && card.style.liveIndicatorEnabled && !Config.USE_LIVE_ASSET_MEDIA_CARDS) {
                        text = if (isMediaLabelTitleCase) {
                            this@BaseMediaViewHolder.context.resources.getString(R.string.card_base_live_lower)
                        } else {
                            this@BaseMediaViewHolder.context.resources.getString(R.string.card_base_live_upper)
                        }
                    } else {
                        text = if (isMediaLabelTitleCase) {
                            MediaItem.Type.toCardLabel(
                                this@BaseMediaViewHolder.context,
                                type
                            ).lowercase(Locale.ROOT).toTitleCase()
                        } else {
                            MediaItem.Type.toCardLabel(
                                this@BaseMediaViewHolder.context,
                                type
                            )
                        }
                    }
                    show()
                } else {
                    hide()
                }

            }

            // GET MEDIA ITEM DATE
            mediaDate?.apply {
                // If formatting the date object throws, the raw date string is shown instead.
                // showDate decides visibility either way.
                try {
                    text = DateFormatter.getRelativeString(
                        dateObject,
                        card.dateFormat,
                        DateFormatter.DATE_FORMATTER_MONTH_SHORT
                    )
                } catch (e: Exception) {
                    DLog.e("Invalid date format in Media Card. Using default format", e)
                    text = date_string
                }
                if (card.style.showDate) {
                    show()
                } else {
                    hide()
                }
            }

            // CHECK IF THE MEDIA ITEM IS LIVE
            mediaLiveIndicator?.apply {
                // Shown only for items that are live now, with the style's live indicator on and
                // live asset cards enabled.
                if (this@run.live_now && card.style.liveIndicatorEnabled && Config.USE_LIVE_ASSET_MEDIA_CARDS) {
                    show()
                    liveIndicatorEnabled = true
                } else {
                    hide()
                    liveIndicatorEnabled = false
                }
            }

            mediaOverlayIcon?.apply {
                // Video and audio items get their play icons. A blog item gets the video icon only
                // when its video type is not DEFAULT, matching the blog items that the tap routing
                // plays inline.
                when (type) {
                    MediaItem.Type.VIDEO -> {
                        setImageResource(R.drawable.video_play_button_alt)
                        show()
                    }
                    MediaItem.Type.AUDIO -> {
                        setImageResource(R.drawable.audio_button_alt)
                        show()
                    }
                    MediaItem.Type.BLOG -> {
                        if (video_type != MediaItem.VideoType.DEFAULT) {
                            setImageResource(R.drawable.video_play_button_alt)
                            show()
                        } else {
                            hide()
                        }
                    }
                    else -> {
                        hide()
                    }
                }
            }
            mediaSponsorImage?.also {
                // A recycled view can still hold an earlier sponsor image, so with no logo URL the
                // Glide request is cleared before the view is hidden.
                if (card.style.sponsorLogoUrl.orEmpty().trim().isNotEmpty()) {
                    Glide.with(it.context)
                        .load(card.style.sponsorLogoUrl.orEmpty().trim())
                        .into(it)
                    it.show()
                } else {
                    Glide.with(it.context).clear(it)
                    it.hide()
                }
            }


            // If current playing audio item is the view holder media item
            // refreshes the controller
            if (provider != null && provider.inlineAudioManager.isPlaying && mMediaItemId.isNotEmpty() && provider.inlineAudioManager.playingMediaItemId == mediaItem.id && inlineMediaViewContainer != null && progressSpinner != null && spinnerContainer != null) {
                // This holder is being bound to the item the inline audio manager is already
                // playing, for example after scrolling back. A fresh controller view and the
                // spinner frame go into the container, and the manager gets callbacks tied to this
                // holder. The chain ends in continueInlineAudioPlayBack rather than the play used
                // by a new tap, and the pre action runs both before and after the rebuild.
                inlineMediaPlaybackPreAction()
                DockedMediaPlayer.stopDockedPlayer(context)
                inlineMediaViewContainer.removeAllViews()
                inlineMediaViewContainer.addView(
                    provider.inlineAudioManager.inflateAudioControllerView(
                        inflater,
                        inlineMediaViewContainer
                    )
                )
                inlineMediaViewContainer.addView(spinnerContainer)
                provider.inlineAudioManager.maintainVHInlinePlayingState(context, mediaItem)
                    .setShowSpinnerAction { showSpinner() }
                    .setHideSpinnerAction { hideSpinner() }
                    .setParentActivity(provider.activityRef)
                    .setOnPauseBehavior {
                        if (!provider.inlineAudioManager.isPlaying || provider.inlineAudioManager.playingMediaItemId != mediaItem.id) {
                            inlineMediaPlaybackPauseAction()
                        }
                    }.continueInlineAudioPlayBack()
                this@BaseMediaViewHolder.inlineMediaPlaybackPreAction()
            }

            // Taps on the card and on the thumbnail are routed the same way. Video, or a blog with
            // a non-DEFAULT video type, plays inline when the style allows it and an inline
            // container exists, and audio plays inline on the same terms. Anything else opens
            // through handleGenericOnClickAction. The inline actions are looked up at tap time, so
            // assigning them later in bind is enough.
            val onClickListener = View.OnClickListener { view: View? ->
                if (mediaItem.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled && inlineMediaViewContainer != null) {
                    inlineVideoAction.onClick(mediaImage)
                } else if (mediaItem.type == MediaItem.Type.BLOG && mediaItem.video_type != MediaItem.VideoType.DEFAULT && card.style.inlineVideoEnabled && inlineMediaViewContainer != null) {
                    inlineVideoAction.onClick(mediaImage)
                } else if (mediaItem.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled && inlineMediaViewContainer != null) {
                    inlineAudioAction.onClick(mediaImage)
                } else {
                    handleGenericOnClickAction(mediaItem)
                }
            }
            setCardOnClickAction(onClickListener)
            mediaImage?.setOnClickListener(onClickListener)

            cardView.isInlineVideo = card.style.inlineVideoEnabled
            inlineVideoAction = View.OnClickListener {
                // If the radio service is playing this item's URL, it is stopped along with any
                // inline video, so the tap restarts the item inline.
                if (RadioService.isRunning(context) && RadioService.url == currentMediaItem?.url) {
                    context.stopService(Intent(context, RadioService::class.java))
                    if(ImaInlineVideoPlayer.isPlaying()) {
                        ImaInlineVideoPlayer.stopVideoPlayBackAndReleaseResources(false)
                    }
                }

                // Nothing happens when the shared video player is already playing this very item,
                // so a repeat tap doesn't restart it.
                if (!ImaInlineVideoPlayer.isPlaying() ||
                    !ImaInlineVideoPlayer.isVideoPlaying() ||
                    !ImaInlineVideoPlayer.getPlayingMediaItemId().equals(mediaItem.id)
                ) {
                    // If the container, spinner or spinner frame is missing, the whole start is
                    // skipped, including marking the item as read.
                    if (inlineMediaViewContainer != null &&
                        progressSpinner != null &&
                        spinnerContainer != null) {

                        MediaActivity.markItemAsRead(mediaItem, context)

                        provider?.inlineAudioManager?.stopCurrentAudioPlayBackIfExists()

                        // A new inline page view starts only when this id isn't already tracked.
                        // All open page views are ended and the map cleared, so this path leaves
                        // at most one entry. Click events are then logged. When startPageView
                        // returns a key, it is stored both in inlineAnalyticsKey and under this
                        // id.
                        if (!NBAMobileApplication.inlineVideosViewed.containsKey(mMediaItemId)) {
                            for ((key) in NBAMobileApplication.inlineVideosViewed) {
                                AnalyticsManager.endPageView(NBAMobileApplication.inlineVideosViewed[key])
                                DLog.v("INLINE_VIDEO", "Pageview ended")
                            }
                            NBAMobileApplication.inlineVideosViewed.clear()
                            AnalyticsManager.registerCardViewClickEvent(
                                cardView.major, cardView.minor,
                                cardView.typeMinor, Config.APP_ID
                            )
                            AnalyticsManager.registerMediaItemClickEvent(
                                mediaItem.getResourceMajor(),
                                mediaItem.resourceMinor,
                                mediaItem.id,
                                null
                            )
                            AnalyticsManager.startPageView(
                                context.resources.getString(
                                    R.string.analytics_res_major_inline_video
                                ),
                                mMediaItemId,
                                null,
                                null
                            )?.also {
                                inlineAnalyticsKey = it
                                NBAMobileApplication.inlineVideosViewed[mMediaItemId] =
                                    inlineAnalyticsKey
                            }
                            if (AdobeManager.ADOBE_ENABLED) {
                                AdobeManager.trackPageView(
                                    context.resources.getString(R.string.analytics_res_major_inline_video),
                                    null,
                                    null
                                )
                            }
                            DLog.v("INLINE_VIDEO", "Pageview started")
                        }

                        val videoView = ImaVideoView(context)
                        val layoutHeight: Int
                        // With unbounded dimensions, the height is scaled from the thumbnail width
                        // by the video's own aspect ratio, read from the stream's metadata. For
                        // example, a 1080 px wide thumbnail and a 1920×1080 video give 1080 × 1080
                        // / 1920 = 607 px, because integer division drops the .5.
                        if (isDimensionUnbounded) {
                            val retriever = MediaMetadataRetriever()
                            layoutHeight = try {
                                retriever.setDataSource(mediaItem.url, HashMap())
                                val width = mediaImage!!.width
                                val videoWidth =
                                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!
                                        .toInt()
                                val videoHeight =
                                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!
                                        .toInt()
                                width * videoHeight / videoWidth
                            } catch (e: RuntimeException) {
                                // A stream that can't be read, or tells no size, leaves the video
                                // view to take the video's size itself.
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                            } finally {
                                // The retriever is released whether or not the metadata could be
                                // read.
                                retriever.release()
                            }
                        } else {
                            layoutHeight = RelativeLayout.LayoutParams.MATCH_PARENT
                        }
                        val videoParams =
                            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, layoutHeight)

                        // In bounded mode the view is pinned to all four sides of the container,
                        // so it fills the container.
                        if (!isDimensionUnbounded) {
                            videoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                            videoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                            videoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                            videoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        }

                        // The pre action and the docked player stop both come before the container
                        // is emptied. The video view, spinner frame and optional full-screen
                        // toggle are then added in that order.
                        inlineMediaPlaybackPreAction()
                        DockedMediaPlayer.stopDockedPlayer(context)

                        inlineMediaViewContainer.removeAllViews()
                        videoView.layoutParams = videoParams
                        inlineMediaViewContainer.addView(videoView)
                        inlineMediaViewContainer.addView(spinnerContainer)
                        mediaFullScreenVideoToggle?.apply {
                            inlineMediaViewContainer.addView(this)
                        }

                        // The shared player is initialised for this item with callbacks into this
                        // holder: spinner show and hide, full-screen toggle visibility, and the
                        // pause rule. It gets the view and container before initImaController
                        // runs, and loadPrerollConfigAndPlay comes last.
                        ImaInlineVideoPlayer.init(mediaItem, context)
                            .setShowSpinnerBehavior { showSpinner() }
                            .setHideSpinnerBehavior { hideSpinner() }
                            .setHideFullScreenToggleBehavior {
                                mediaFullScreenVideoToggle?.apply {
                                    hide()
                                }
                            }
                            .setShowFullScreenToggleBehavior {
                                mediaFullScreenVideoToggle?.apply {
                                    show()
                                }
                            }
                            .setOnPauseBehavior {
                                // Pausing the video fires the holder's pause action unless inline
                                // audio is playing this same item.
                                val playingAudio : Boolean =
                                    provider?.inlineAudioManager?.isPlaying ?: false

                                if (playingAudio) {
                                    val audioMediaId =
                                        provider?.inlineAudioManager?.playingMediaItemId
                                    if (audioMediaId != mediaItem.id) {
                                        inlineMediaPlaybackPauseAction()
                                    }
                                } else {
                                    inlineMediaPlaybackPauseAction()
                                }
                            }
                            .setVideoView(videoView)
                            .setVideoViewContainer(inlineMediaViewContainer)
                            .initImaController()
                            .loadPrerollConfigAndPlay()

                    }
                }
            }

            // A tap starts audio only when the shared audio player is idle or playing another
            // item. Any inline video is stopped first, and click events are logged.
            inlineAudioAction = View.OnClickListener {
                var playingAudio: Boolean = false

                playingAudio = InlineAudioPlayer.isPlaying
                if (!playingAudio || InlineAudioPlayer.getPlayingMediaItemId() != mediaItem.id) {
                    if (inlineMediaViewContainer != null &&
                        progressSpinner != null &&
                        spinnerContainer != null
                    ) {
                        MediaActivity.markItemAsRead(mediaItem, context)
                        if (ImaInlineVideoPlayer.isPlaying()) {
                            ImaInlineVideoPlayer.stopVideoPlayBackAndReleaseResources(false)
                        }
                        AnalyticsManager.registerCardViewClickEvent(
                            cardView.major,
                            cardView.minor,
                            cardView.typeMinor,
                            Config.APP_ID
                        )
                        AnalyticsManager.registerMediaItemClickEvent(
                            mediaItem.getResourceMajor(),
                            mediaItem.getResourceMinor(),
                            mediaItem.id,
                            null
                        )

                        inlineMediaPlaybackPreAction()
                        DockedMediaPlayer.stopDockedPlayer(context)
                        inlineMediaViewContainer.removeAllViews()
                        // Any audio already playing is stopped before a new controller and the
                        // spinner frame go in. The manager is then initialised for this item with
                        // the holder's callbacks and told to play.
                        provider?.let {
                            provider.inlineAudioManager.stopCurrentAudioPlayBackIfExists()
                            inlineMediaViewContainer.addView(
                                provider.inlineAudioManager.inflateAudioControllerView(
                                    inflater,
                                    inlineMediaViewContainer
                                )
                            )
                            inlineMediaViewContainer.addView(spinnerContainer)
                            provider.inlineAudioManager.init(
                                context,
                                mediaItem
                            ).setShowSpinnerAction { showSpinner() }
                                .setHideSpinnerAction { hideSpinner() }
                                .setParentActivity(provider.activityRef)
                                .setOnPauseBehavior {
                                    if (!provider.inlineAudioManager.isPlaying || provider.inlineAudioManager.playingMediaItemId != mediaItem.id) {
                                        inlineMediaPlaybackPauseAction()
                                    }
                                }.play()
                        }
                    }
                }
            }
            // Full-screen is offered only for video items with inline video on. The tap first
            // clears shouldEndPageView and runs onDetachedFromWindow, which stops this item's
            // inline video and drops the lifecycle observer and auto-play subscription but keeps
            // the page view open. It then starts the full-screen activity with the item, the
            // analytics resource names and a flag marking the inline player as the caller.
            if (mediaFullScreenVideoToggle != null && mediaItem.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled) {
                mediaFullScreenVideoToggle.setOnClickListener {
                    shouldEndPageView = false
                    onDetachedFromWindow()
                    val intent =
                        Intent(context, FullScreenImaVideoPlayerActivity::class.java).apply {
                            putExtra(
                                "Video player activity extra media item",
                                mediaItem as Serializable
                            )
                            putExtra(
                                "Video player activity extra analytics major res",
                                context.resources.getString(
                                    R.string.analytics_res_major_inline_video
                                )
                            )
                            putExtra(
                                "Video player activity extra analytics minor res",
                                mediaItem.id
                            )
                            putExtra(
                                "Is called from Inline Player",
                                true
                            )
                        }
                    context.startActivity(intent)
                }
            }

            // With media options on, the button becomes a more-options icon that opens the
            // provider's action sheet. Otherwise it shares the item only when the item's social
            // data allows sharing. In every other case the button is hidden.
            if (card.style.showShareButton) {
                if (Config.USE_CARDS_MEDIA_OPTIONS) {
                    shareButton?.setImageResource(R.drawable.icon_more_vertical)

                    shareButton?.setOnClickListener {
                        provider?.showCardMediaActionSheet(mediaItem, card.style)
                    }

                    //set content description
                    shareButton?.contentDescription = context.getString(
                        R.string.acc_item_options,
                        MediaItem.Type.toReadableType(mediaItem.type),
                        mediaItem.title
                    )
                    shareButton?.show()
                } else if (mediaItem.social.isShareable) { //check media item shareability
                    shareButton?.setImageResource(R.drawable.icon_share)

                    shareButton?.setShareData(
                        this,
                        mediaItem.getResourceMajor(),
                        mediaItem.resourceMinor
                    )
                    //set content description
                    shareButton?.contentDescription = context.resources.getString(
                        R.string.acc_card_view_share_btn_with_title,
                        mediaItem.title
                    )
                    shareButton?.show()
                } else {
                    shareButton?.hide()
                }
            } else {
                shareButton?.hide()
            }

            // The title gets the same line reservation as the description, so titles in carousel
            // and grid cards take up their full maxLines height.
            if ((card.cardType == CardType.Carousel || card.cardType == CardType.Grid) && !handlesOwnLayout) {
                mediaTitle?.run {
                    val maxLines = this.maxLines
                    if (maxLines != -1) {
                        minLines = maxLines
                    }
                }
            }

            // NEED TO SET CONTENT DESCRIPTION HERE TO ACCOUNT FOR DYNAMIC VALUES
            addAccessibility(mediaItem)

            // The card style is handed to updateStyling only after every view's text and
            // visibility are set.
            updateStyling(card.style)

            // Each bind drops the previous auto-play subscription, so a recycled holder listens
            // once, for its newest card.
            autoPlayCallSub?.run {
                if (!isUnsubscribed) {
                    unsubscribe()
                }
            }

            autoPlayCallSub = RxBus.getInstance()
                .register(CallAutoPlayEvent::class.java) { event ->
                    if (event!!.targetPosition == -1 || event.targetPosition == bindingAdapterPosition) {
                        autoPlay(card)
                    }
                }
        }


    }

    /**
     * Auto-plays by performing a click on the thumbnail, which runs the same routing as a user
     * tap. It does nothing while a YinzMenuActivity shows its splash or onboarding, when there is
     * no inline container or provider, or when the style doesn't allow auto-play for this item.
     */
    private fun autoPlay(card: ShadowCard) {
        Log.d(
            "AUTO_PLAY",
            "autoPlay() called with: card = ${shouldAutoPlay(card)}, position = $bindingAdapterPosition"
        )
        val activity = provider?.activityRef
        if (activity is YinzMenuActivity) {
            if (activity.isSplashShowing || activity.appCustomizations.onboardingNeedsShown()) {
                return
            }
        }

        if (inlineMediaViewContainer != null && provider != null) {
            if (shouldAutoPlay(card)) {
                // If another item's video is playing, it is stopped first. If this item's own
                // audio is playing, it is stopped so the click starts it again. In both cases, and
                // when nothing is playing, the thumbnail click follows.
                if (ImaInlineVideoPlayer.isPlaying() || provider.inlineAudioManager.isPlaying) {

                    if (ImaInlineVideoPlayer.isPlaying() && !ImaInlineVideoPlayer.getPlayingMediaItemId()
                            .equals(mMediaItemId)
                    ) {
                        ImaInlineVideoPlayer.stopVideoPlayBackAndReleaseResources(false)
                    } else if (provider.inlineAudioManager.isPlaying && mMediaItemId.isNotEmpty() && provider.inlineAudioManager.playingMediaItemId == mMediaItemId) {
                        provider.inlineAudioManager.stopCurrentAudioPlayBackIfExists()
                    }
                    mediaImage?.performClick()

                } else {
                    mediaImage?.performClick()
                }
            }
        }
    }

    /**
     * The description joins the card label for the item type, a live or published phrase, and the
     * title as it is currently shown. This is why bind calls it only after the title text is set.
     */
    private fun addAccessibility(mediaItem: MediaItem) {
        var contentDescriptionBuilder: String
        if (mediaItem.live_now) {
            contentDescriptionBuilder = context.getString(R.string.acc_media_live)
        } else {
            // Any failure, such as an item whose date did not parse and so has no date object,
            // falls back to the raw date string, as the visible date does.
            try {
                contentDescriptionBuilder = context.getString(
                    R.string.acc_media_published,
                    DateFormatter.formatDateToString(context, mediaItem.dateObject.time)
                )
            } catch (e: Exception) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                contentDescriptionBuilder = context.getString(
                    R.string.acc_media_published,
                    mediaItem.date_string
                )
            }
        }

        val content_desc = context.getString(
            R.string.acc_media_template,
            MediaItem.Type.toCardLabel(context, mediaItem.type),
            contentDescriptionBuilder,
            mediaTitle?.text
        )

        setUpContentDescription(content_desc)
        // After the content description is set, the item view is passed to AccessibilityHelper
        // with the open-action string.
        AccessibilityHelper.setCustomAccessibilityNodeInfo(
            itemView, null,
            context.getString(R.string.acc_open_action), false
        )

    }

    /**
     * Colour roles map as follows: primary covers the title, author and share icon tint; secondary
     * the date; tertiary the description; and the primary tint the type label.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        mediaTitle?.setTextColor(color)
        shareButton?.setColorFilter(color)
        mediaAuthor?.setTextColor(color)

    }

    override fun updateCardSecondaryTextColor(color: Int) {
        mediaDate?.setTextColor(color)

    }

    override fun updateCardTertiaryTextColor(color: Int) {
        mediaDescription?.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        mediaLabel?.setTextColor(color)
    }

    /**
     * The title container background fades from transparent to black, running top to bottom, which
     * is GradientDrawable's default orientation.
     */
    open fun applyGradient() {
        val gradient = GradientDrawable()
        gradient.shape = GradientDrawable.RECTANGLE
        gradient.colors = intArrayOf(Color.TRANSPARENT, Color.BLACK)
        mediaTitleContainer?.background = gradient
    }

    /**
     * The thumbnail's foreground stays transparent over the top 30% and then fades to the card
     * background colour at the bottom. Black is used when the style has no background colour, and
     * the alpha is adjusted through UiUtils.updateAlpha with 0.9.
     */
    open fun applyBGGradient(style: Style) {
        val bgColor =
            if (style.hasCardBGColor) style.getCardBGColor(context) else Color.BLACK
        val gradientColors: IntArray =
            intArrayOf(Color.TRANSPARENT, UiUtils.updateAlpha(bgColor, 0.9f))
        val gd =  GradientDrawable()
        gd.mutate();

        gd.gradientType = GradientDrawable.LINEAR_GRADIENT;
        gd.orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        gd.setColors(gradientColors, floatArrayOf(0.3f, 1.0f))

        mediaImage?.foreground = gd
    }

    /**
     * The date colour falls back to white when the style has no secondary text colour. The title
     * colour and share icon tint fall back to white when it has no primary one.
     */
    open fun setHardCodedTextColors(style: Style) {
        if (style.hasSecondaryTextColor()) {
            mediaDate?.setTextColor(style.getCardSecondaryTextColor(context))
        } else {
            mediaDate?.setTextColor(Color.WHITE)
        }
        if (style.hasPrimaryTextColor()) {
            mediaTitle?.setTextColor(style.getCardPrimaryTextColor(context))
            shareButton?.setColorFilter(style.getCardPrimaryTextColor(context))
        } else {
            mediaTitle?.setTextColor(Color.WHITE)

            shareButton?.setColorFilter(Color.WHITE)
        }
    }

    /**
     * Sizes are in scaled pixels, the default unit of setTextSize(float).
     */
    fun updateMediaLabels(useLargeLabels: Boolean) {
        mediaLabel?.run {
            if (useLargeLabels) {
                this.setTextSize(17f)
            } else {
                this.setTextSize(14f)
            }
        }
    }

    /**
     * Empty until bind sees a media item. The isNotEmpty checks before comparing it with playing
     * ids keep an unbound holder from matching an empty playing id.
     */
    var mMediaItemId: String = ""
    /**
     * When true, bind title-cases the type label and uses the lowercase live string.
     */
    var isMediaLabelTitleCase: Boolean = false

    // INLINE VD / AUD
    lateinit var inlineAnalyticsKey: String
    /**
     * Both actions are rebuilt on each bind for its item. They and inlineAnalyticsKey stay
     * unassigned until then, and the key is set only when startPageView returns one.
     */
    lateinit var inlineAudioAction: View.OnClickListener
    lateinit var inlineVideoAction: View.OnClickListener

    /**
     * Passed as callbacks to both players, so they can show and hide this holder's spinner frame
     * and animation.
     */
    private fun showSpinner() {
        spinnerContainer?.apply {
            show()
        }

        progressSpinner?.let {
            it.startAnimation()
        }
    }

    private fun hideSpinner() {
        spinnerContainer?.apply {
            hide()
        }

        progressSpinner?.let {
            it.stopAnimation()
        }
    }

    /**
     * Each font update keeps the view's current typeface weight while changing the font.
     */
    override fun updatePrimaryFont(fontId: String) {
        mediaTitle?.also {
            FontService.applyTypeface(fontId, it, it.typeface.weight)
        }
    }

    override fun updateSecondaryFont(fontId: String) {
        mediaLabel?.also {
            FontService.applyTypeface(fontId, it, it.typeface.weight)
        }
    }

    override fun updateTertiaryFont(fontId: String) {
        mediaDate?.also {
            FontService.applyTypeface(fontId, it, it.typeface.weight)
        }
    }

    /**
     * Opens the item outside the inline players. It logs the click and stops any inline video. It
     * then resolves the card's clickthrough URL if there is one, or else opens the item in
     * MediaActivity, passing "VOD" for video items. Afterwards the read overlay is shown unless
     * read overlays are off or the item is a live event.
     */
    private fun handleGenericOnClickAction(mediaItem: MediaItem) {
        // Handle a generic click action (opens a media item)

        AnalyticsManager.registerMediaItemClickEvent(mediaItem.getResourceMajor(), mediaItem.getResourceMinor(), mediaItem.id, null)

        if (ImaInlineVideoPlayer.isPlaying()) {
            ImaInlineVideoPlayer.stopVideoPlayBackAndReleaseResources(false)
        }

        if (!TextUtils.isEmpty(mediaItem.cardData.clickthroughURL)) {
            YCUrlResolver.get()?.resolveUrl(mediaItem.cardData.clickthroughURL, context)
        } else {
            MediaActivity.playMediaItem(
                context, mediaItem, if (mediaItem.type == MediaItem.Type.VIDEO) {
                    "VOD"
                } else null, null
            )
        }

        if (!Config.readMediaOverlayDisable && !mediaItem.live_event) {
            mediaReadOverlay?.apply {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Registers the lifecycle observer again each time the view returns to the window, pairing
     * with its removal on detach.
     */
    @Override
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleObserver?.run {
            val activity = context
            if (activity is ComponentActivity) {
                activity.lifecycle.addObserver(this)
            }
        }
    }


    @Override
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleObserver?.run {
            val activity = context
            if (activity is ComponentActivity) {
                activity.lifecycle.removeObserver(this)
            }
        }

        if (ImaInlineVideoPlayer.isPlaying() && mMediaItemId.isNotEmpty() && ImaInlineVideoPlayer.getPlayingMediaItemId()
                .equals(mMediaItemId)
        ) {
            ImaInlineVideoPlayer.stopVideoPlayBackAndReleaseResources(false)
        }

        @OptIn(DelicateCoroutinesApi::class)
        provider?.apply {
            GlobalScope.launch(Dispatchers.Main) {
                delay(500)
                if (!itemView.isAttachedToWindow) {
                    provider.inlineAudioManager.handleViewHolderDetachedAction(mMediaItemId)
                }
            }
        }

        // Only holders with an inline container end a page view here, and only the one stored
        // under this item id.
        if (inlineMediaViewContainer != null && shouldEndPageView) {
            if (NBAMobileApplication.inlineVideosViewed != null &&
                NBAMobileApplication.inlineVideosViewed.containsKey(mMediaItemId)) {
                AnalyticsManager.endPageView(NBAMobileApplication.inlineVideosViewed[mMediaItemId])
                NBAMobileApplication.inlineVideosViewed.remove(mMediaItemId)
                DLog.v("INLINE_VIDEO", "Pageview ended")
            }
        }
        // The reset means only the single detach triggered by the full-screen toggle keeps the
        // page view open.
        shouldEndPageView = true

        autoPlayCallSub?.run {
            if (!isUnsubscribed) {
                unsubscribe()
            }
        }

        DLog.v("ViewHolder detached, clearing InlineImaVideoPlayer state")
    }

    /**
     * Returns false whenever the style disables auto-play. Otherwise it is true for a video, or a
     * blog with a non-DEFAULT video type, when inline video is on, and for audio when inline audio
     * is on. Because && binds tighter than ||, each type test pairs only with its own style flag.
     */
    protected fun shouldAutoPlay(card: ShadowCard): Boolean {
        return if (!card.style.inlineAutoPlayEnabled) return false

        else currentMediaItem?.type == MediaItem.Type.VIDEO &&
                card.style.inlineVideoEnabled
                || currentMediaItem?.type == MediaItem.Type.BLOG && currentMediaItem?.video_type != MediaItem.VideoType.DEFAULT && card.style.inlineVideoEnabled
                || currentMediaItem?.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled
    }

    /**
     * Returns false before any bind and when the layout has no inline container. Otherwise
     * shouldAutoPlay decides from the current card's style and the current item.
     */
    fun isEligibleForAutoPlay(): Boolean {

        currentCard?.let {
            return inlineMediaViewContainer != null && shouldAutoPlay(it)
        }
        return false
    }
}
