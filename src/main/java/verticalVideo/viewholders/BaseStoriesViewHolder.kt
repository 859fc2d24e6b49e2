/*
 * Base view holder for a single story card. It inflates the given layout (the carousel item by
 * default) and looks up its image, overlay, border, background and title views. On bind it keeps
 * the card and the first Story from the card's list data, attaches a click listener that opens a
 * URL through the resolver, loads the thumbnail with Glide and clears the background colour.
 * Subclasses can pass another layout and read card and data.
 */
package verticalVideo.viewholders

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.example.verticalvideo.R
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

import verticalVideo.carousel.Stories

/**
 * attachToRoot is false, so the parent's layout params apply but the view is not added to the
 * parent here.
 */
open class BaseStoriesViewHolder(parent: ViewGroup, layout: Int = R.layout.vertical_video_carousel_item_layout) : BaseViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(layout, parent, false)
    ) {

    /**
     * These lookups run once at construction and yield null when the layout lacks the id; of these
     * views, only backgroundCard is null-checked below.
     */
    val mediaImage = itemView.findViewById<ImageView>(R.id.card_media_image)
    val readOverlay = itemView.findViewById<ImageView>(R.id.card_media_read_overlay)
    val borderCard = itemView.findViewById<View>(R.id.cardview_border)
    val backgroundCard = itemView.findViewById<FrameLayout>(R.id.cardview_background)
    val title = itemView.findViewById<TextView>(R.id.card_media_title)

    protected var card : ShadowCard? = null
    protected var data : Stories.Story? = null

    /**
     * Neither layer is assigned in this class; reading one before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var overlayBackgroundLayer : Drawable
    lateinit var overlayArrowLayer : Drawable

    override fun bind(card: ShadowCard) {
        this.card = card
        // data is the first list element only when card.data is a non-empty list whose first item
        // is null or a Story. Otherwise it is null, and the thumbnail load below then loads nothing.
        this.data = if (card.data is List<*> && (card.data as List<*>).isNotEmpty() && ((card.data as List<*>)[0] == null || (card.data as List<*>)[0] is Stories.Story))
            (card.data as List<Stories.Story>)[0] else null

        // clickListener is declared further down but initialized during construction, so it is
        // already set by the time bind runs.
        setCardOnClickAction(clickListener)

        Glide.with(this.context)
                .load(this.data?.let { Uri.parse(it.thumbnailUrl) })
                .into(mediaImage)

        backgroundCard?.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * This only acts when the item's parent is a LinearLayout. Removing the item and re-adding it
     * at childCount places it last, so children A, B, C with this item as B become A, C, B. Other
     * parents are left untouched.
     */
    fun moveToEndOfList() {
        val parent = itemView.parent
        if (parent is LinearLayout) {
            parent.removeView(itemView)
            parent.addView(itemView, parent.childCount)
        }
    }

    // Opens the card's clickthrough URL when one is set, otherwise the story itself
    private val clickListener = View.OnClickListener { view: View ->
        if (!this.data?.cardData?.clickthroughURL.isNullOrBlank())
            // The check above tests the same value passed here. When data is null, clickthroughURL
            // is null and the else branch runs, but its let does nothing.
            YCUrlResolver.get()?.resolveUrl(this.data?.cardData?.clickthroughURL, this.context)
        else
            this.data?.let { YCUrlResolver.get().resolveUrl(YCUrl(it.storyUrl), view.context) }
    }
}
