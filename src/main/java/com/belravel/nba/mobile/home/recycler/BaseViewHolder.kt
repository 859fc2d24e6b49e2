/*
 * Wraps each home-feed card in a RecyclerView holder that rearranges its views and styles them. On
 * construction it moves the card_parent_container view out of the root AnalyticsReportingCardView
 * into a new CardView, borderView, placed as the root's first child. That gives three layers to
 * style: the root for the outer background, borderView for radius, elevation and margins, and
 * container for fill, border and inner image. updateStyling applies a Style to all three, drawing
 * colours with GradientDrawables and images through Glide, then passes each text, tint and font
 * value to overridable hooks. A reporter held in the companion, set through init, is handed to
 * every holder's card view when the holder is built.
 */
package com.belravel.nba.mobile.home.recycler

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.belravel.card.R
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.nba.mobile.analytics.cardsredesign.RedesignAnalyticsReporter
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView

/**
 * Subclasses supply bind and may override the styling hooks; the constructor has already
 * rearranged the views before a subclass's own initializers run.
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Assigned in the init block rather than inline, so it exists even if the rearranging below
     * fails, but then it is not attached to the hierarchy.
     */
    val borderView: CardView
    /**
     * The cast throws ClassCastException unless the item's root view is an
     * AnalyticsReportingCardView.
     */
    val cardView: AnalyticsReportingCardView = itemView as AnalyticsReportingCardView
    /**
     * requireViewById throws if no view has this id; the same object is later nested inside
     * borderView.
     */
    val container: ViewGroup = itemView.requireViewById(R.id.card_parent_container)

    companion object {

        private const val TAG = "BaseViewHolder"

        // Shared by every holder in the process.
        private var analyticsReporter: RedesignAnalyticsReporter? = null

        // Only the first call stores a reporter; later calls are ignored, even when they pass a
        // different one.
        fun init(analyticsReporter: RedesignAnalyticsReporter) {
            if (Companion.analyticsReporter == null) {
                Companion.analyticsReporter = analyticsReporter
            }
        }
    }

    val context: Context = itemView.context
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    init {
        // The reporter is read only here, so a holder built before init keeps a null reporter on
        // its card view, because nothing reassigns it later.
        if (analyticsReporter == null) {
            Log.e(TAG, "init: Analytics reporter is null! This must be initialized in the application class")
        }
        cardView.redesignAnalyticsReporter = analyticsReporter
        borderView = CardView(context)

        try {
            // The container must leave cardView first, because Android rejects adding a view that
            // already has a parent. Index 0 makes borderView the first child, drawn beneath any
            // other children of cardView.
            cardView.removeView(container)
            val borderViewLayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            borderView.elevation = 0f
            borderView.addView(container)
            cardView.addView(borderView, 0, borderViewLayoutParams)
        } catch (exception : Exception) {
            // The holder still finishes construction, with the hierarchy left wherever the failing
            // step stopped.
            exception.printStackTrace()
            Log.d("BASE CARD", "something went wrong with view hierarchy, VH -> ${this::class.java.simpleName}")
        }

        // Everything starts transparent and flat; the styling methods below set the visible
        // backgrounds and elevation afterwards.
        updateBackground(Color.TRANSPARENT)
        container.elevation = 0f
        cardView.elevation = 0f
    }

    open fun onAttachedToWindow() {}

    open fun onDetachedFromWindow() {}

    open val isCardHasData: Boolean
        get() = true

    abstract fun bind(card: ShadowCard)
    /**
     * The listener, possibly null, is passed straight to the card view's addOnClickAction.
     */
    fun setCardOnClickAction(onClickAction: View.OnClickListener?) {
       if (itemView is AnalyticsReportingCardView) {
           cardView.addOnClickAction(onClickAction)
       }
    }

    fun setLayoutParams(
            left : Int,
            top : Int,
            right : Int,
            bottom : Int
    ) {
        // Values are pixels, assigned unchanged; for example setLayoutParams(8, 4, 8, 4) gives 8
        // on each side and 4 above and below. When borderView's params lack margins, cardView's
        // params must be MarginLayoutParams, or the cast throws.
        if (borderView.layoutParams is ViewGroup.MarginLayoutParams) {
            (borderView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = bottom
            (borderView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = top
            (borderView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = left
            (borderView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = right
        } else {
            (cardView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = bottom
            (cardView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = top
            (cardView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = left
            (cardView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = right
        }
    }

    fun setAnalyticsAttributes(
        major: String?,
        minor: String?,
        typeMinor: String?
    ) {
        // Each call replaces all three attributes, nulls included, and marks the card as a
        // redesign card.
        cardView.major = major
        cardView.minor = minor
        cardView.typeMinor = typeMinor
        cardView.isRedesignCard = true
    }

    /**
     * Sets one colour on both the root card and borderView.
     */
    private fun updateBackground(color: Int) {
        cardView.setCardBackgroundColor(color)
        borderView.setBackgroundColor(color)
    }

    /**
     * Raises only the container; updateInnerViewElevation raises borderView instead.
     */
    fun updateElevation(elevation: Float) {
        container?.elevation = elevation
    }

    fun updateInnerViewElevation(elevation: Float, style: Style) {
        // Insets borderView by 2dp at start and end and 4dp at the bottom; the top margin is left
        // unchanged.
        if (borderView.layoutParams is ViewGroup.MarginLayoutParams) {
            (borderView.layoutParams as ViewGroup.MarginLayoutParams).setMarginEnd(UiUtils.dpToPixels(2))
            (borderView.layoutParams as ViewGroup.MarginLayoutParams).setMarginStart(UiUtils.dpToPixels(2))
            (borderView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = UiUtils.dpToPixels(4)
        }

        borderView.elevation = elevation
        // Both paths pass the background colour as the border colour too, so the border matches
        // the fill.
        if (style.getCardImage().isNotEmpty()) {
            updateCardBackgroundImage(
                style.getCardImage(),
                style.getCardBGColor(context),
                style.getCardBGColor(context),
                style.getCardTopLeftCornerRadiusInDp(),
                style.getCardTopRightCornerRadiusInDp(),
                style.getCardBottomRightCornerRadiusInDp(),
                style.getCardBottomLeftCornerRadiusInDp()
            )
        } else {
            updateBackgroundAndBorderColor(
                style.getCardBGColor(context),
                style.getCardBGColor(context),
                style.getCardTopLeftCornerRadiusInDp(),
                style.getCardTopRightCornerRadiusInDp(),
                style.getCardBottomRightCornerRadiusInDp(),
                style.getCardBottomLeftCornerRadiusInDp()
            )
        }
    }

    fun setUpContentDescription(accessibilityText: String) {
        itemView.contentDescription = accessibilityText
    }

    open fun updateBackgroundAndBorderColor(
        cardBGColor: Int,
        cardBorderColor: Int,
        topLeftBorderRadius: Int,
        topRightBorderRadius: Int,
        bottomRightBorderRadius: Int,
        bottomLeftBorderRadius: Int
    ) {
        // Uses a fixed border width of 1.
        updateBackgroundAndBorderColorAndWidth(
            cardBGColor,
            cardBorderColor,
            1,
            topLeftBorderRadius,
            topRightBorderRadius,
            bottomRightBorderRadius,
            bottomLeftBorderRadius
        )
    }

    /**
     * Used for both colour-only styling paths; the root card's radius is set to zero, so corner
     * rounding comes from borderView and container.
     */
    open fun updateBackgroundAndBorderColorAndWidth(
        cardBGColor: Int,
        cardBorderColor: Int,
        borderWidth: Int,
        topLeftBorderRadius: Int,
        topRightBorderRadius: Int,
        bottomRightBorderRadius: Int,
        bottomLeftBorderRadius: Int
    ) {
        (itemView as CardView).radius = UiUtils.dpToPixels(0).toFloat()

        // A CardView accepts a single radius for all corners, so only the top-left value applies
        // here; per-corner shapes come from the drawables.
        borderView.radius = UiUtils.dpToPixels(topLeftBorderRadius).toFloat()
        // borderView gets transparent fill and transparent stroke, so its own background shows
        // nothing.
        borderView.background = GradientDrawable().getStyledRectangleDrawable(
            Color.TRANSPARENT, Color.TRANSPARENT,
            borderWidth,
            topLeftBorderRadius,
            topRightBorderRadius,
            bottomRightBorderRadius,
            bottomLeftBorderRadius
        )

        // Only a CardView container takes a radius; any other ViewGroup relies on its drawables
        // for shape.
        container?.let { container ->
            when (container) {
                is CardView -> container.radius = UiUtils.dpToPixels(topLeftBorderRadius).toFloat()
            }

            // The background carries both fill and border colour.
            container.background = GradientDrawable().getStyledRectangleDrawable(cardBGColor, cardBorderColor, borderWidth, topLeftBorderRadius, topRightBorderRadius, bottomRightBorderRadius, bottomLeftBorderRadius)
            // The foreground repeats the border over a transparent fill; it is drawn above the
            // container's children, so content cannot cover the border.
            container.foreground = GradientDrawable().getStyledRectangleDrawable(Color.TRANSPARENT, cardBorderColor, borderWidth, topLeftBorderRadius, topRightBorderRadius, bottomRightBorderRadius, bottomLeftBorderRadius)
        }
    }

    open fun updateCardBackgroundImage(cardBackgroundImageUrl: String,
                                       cardBGColor: Int,
                                       cardBorderColor: Int,
                                       topLeftRadius: Int,
                                       topRightRadius: Int,
                                       bottomRightRadius: Int,
                                       bottomLeftRadius: Int) {
        // Only the top-left radius rounds borderView; the image itself goes into the container.
        borderView.radius = UiUtils.dpToPixels(topLeftRadius).toFloat()
        loadBackgroundImage(cardBackgroundImageUrl,
            cardBGColor,
            cardBorderColor,
            topLeftRadius,
            topRightRadius,
            bottomRightRadius,
            bottomLeftRadius,
            container)
    }

    // parent layout outside of card view
    open fun updateCardOuterBackground(cardBackgroundImageUrl: String,
                                       borderRadius: Int) {
        borderView.radius = UiUtils.dpToPixels(borderRadius).toFloat()
        // Root background and both colours are cleared so only the loaded image shows; zero radii
        // mean CenterCrop only and no foreground border.
        cardView.background = null
        updateBackground(Color.TRANSPARENT)
        loadBackgroundImage(cardBackgroundImageUrl, Color.TRANSPARENT, Color.TRANSPARENT, 0, 0, 0, 0, cardView)
    }

    private fun loadBackgroundImage(cardBackgroundImageUrl: String,
                                    cardBGColor: Int,
                                    cardBorderColor: Int,
                                    topLeftRadius: Int,
                                    topRightRadius: Int,
                                    bottomRightRadius: Int,
                                    bottomLeftRadius: Int,
                                    targetContainer: ViewGroup?
    ) {
        // With an empty URL, no new request is made and any earlier request on the target is
        // cleared.
        if (cardBackgroundImageUrl.isNotEmpty()) {
            targetContainer?.apply {
                // Clips the target's drawing to its outline.
                clipToOutline = true

                // The request is tied to the holder's context rather than the target view.
                val requestBuilder = Glide.with(this@BaseViewHolder.context).load(cardBackgroundImageUrl)
                // With topLeftRadius 12 the bitmap gets CenterCrop then
                // RoundedCorners(dpToPixels(12)), rounding all four image corners by the top-left
                // value; with 0 only CenterCrop is applied.
                val transformedRequest = if (topLeftRadius > 0) {
                    requestBuilder.transform(
                            CenterCrop(),
                            RoundedCorners(UiUtils.dpToPixels(topLeftRadius))
                    )
                } else {
                    requestBuilder.transform(
                            CenterCrop(),
                    )
                }
                // width and height are read now, giving the target's current size rather than
                // waiting for layout.
                transformedRequest
                        .override(width, height)
                        .into(object: CustomViewTarget<ViewGroup, Drawable>(
                            this
                        ) {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {

                                // LayerDrawable draws the first layer at the bottom, so the colour
                                // shape with border width 0 sits under the image.
                                val layers = arrayOf<Drawable>(
                                    GradientDrawable().getStyledRectangleDrawable(cardBGColor, cardBorderColor, 0, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius),
                                    resource
                                )
                                val finalDrawable = LayerDrawable(layers)
                                background = finalDrawable
                                // With no top-left radius the foreground is left as it was.
                                if (topLeftRadius > 0) {
                                    val foregroundDrawable = GradientDrawable().getStyledRectangleDrawable(Color.TRANSPARENT, cardBorderColor, 1, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
                                    foreground = foregroundDrawable
                                }
                            }

                            override fun onResourceCleared(placeholder: Drawable?) {
                                // Glide has taken the resource back, so the view must stop drawing
                                // it.
                                background = null
                            }

                            // A failed load leaves whatever background the view already had.
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                //No implementation needed
                            }
                        })
            }
        } else if (targetContainer != null) {
            // With an empty URL and a null target nothing happens.
            Glide.with(context).clear(targetContainer)
        }
    }

    open fun updateStyling(style: Style) {
        // Always runs first; an empty image URL there clears any request on the root card.
        updateCardOuterBackground(style.getCardBackgroundImageUrl(), style.getCardCornerRadiusInDp())

        if (style.getCardImage().isNotEmpty()) {
            // With the shadow visible, the background colour doubles as the border colour, so the
            // border blends into the fill; otherwise the style's own border colour is used.
            if (style.getShadowVisible()) {
                updateCardBackgroundImage(style.getCardImage(),
                    style.getCardBGColor(context),
                    style.getCardBGColor(context),
                    style.getCardTopLeftCornerRadiusInDp(),
                    style.getCardTopRightCornerRadiusInDp(),
                    style.getCardBottomRightCornerRadiusInDp(),
                    style.getCardBottomLeftCornerRadiusInDp())
            } else {
                updateCardBackgroundImage(style.getCardImage(),
                    style.getCardBGColor(context),
                    style.getCardBorderColor(context),
                    style.getCardTopLeftCornerRadiusInDp(),
                    style.getCardTopRightCornerRadiusInDp(),
                    style.getCardBottomRightCornerRadiusInDp(),
                    style.getCardBottomLeftCornerRadiusInDp())
            }
        } else {
            // An image load still running for an earlier card is cleared, so it cannot cover
            // this card's colours.
            Glide.with(context).clear(container)
            // Same shadow rule as the image branch, applied to plain colours.
            if (style.getShadowVisible()) {
                updateBackgroundAndBorderColor(
                    style.getCardBGColor(context),
                    style.getCardBGColor(context),
                    style.getCardTopLeftCornerRadiusInDp(),
                    style.getCardTopRightCornerRadiusInDp(),
                    style.getCardBottomRightCornerRadiusInDp(),
                    style.getCardBottomLeftCornerRadiusInDp())
            } else {
                updateBackgroundAndBorderColor(
                    style.getCardBGColor(context),
                    style.getCardBorderColor(context),
                    style.getCardTopLeftCornerRadiusInDp(),
                    style.getCardTopRightCornerRadiusInDp(),
                    style.getCardBottomRightCornerRadiusInDp(),
                    style.getCardBottomLeftCornerRadiusInDp())
            }
        }
        // These hooks run after the backgrounds, in this fixed order, and do nothing unless a
        // subclass overrides them.
        updateCardPrimaryTextColor(style.getCardPrimaryTextColor(context))
        updateCardSecondaryTextColor(style.getCardSecondaryTextColor(context))
        updateCardPrimaryTintColor(style.getCardPrimaryTintColor(context))
        updateCardTertiaryTextColor(style.getCardTertiaryTextColor(context))
        updateCardQuaternaryTextColor(style.getCardQuaternaryTextColor(context))
        updateCardPrimaryTintTextColor(style.getCardPrimaryTintTextColor(context))
        updateCardSecondaryTintColor(style.getCardSecondaryTintColor(context))
        updateCardSecondaryTintTextColor(style.getCardSecondaryTintTextColor(context))
        updateCardTertiaryTintColor(style.getCardTertiaryTintColor(context))
        updateCardQuaternaryTintColor(style.getCardQuaternaryTintColor(context))
        updateCardTertiaryTintTextColor(style.getCardTertiaryTintTextColor(context))
        updateCardQuaternaryTintTextColor(style.getCardQuaternaryTintTextColor(context))
        updateCardProgressTintColor(style.getCardProgressTintColor(context))
        updatePrimaryFont(style.getCardPrimaryFont())
        updateSecondaryFont(style.getCardSecondaryFont())
        updateTertiaryFont(style.getCardTertiaryFont())
    }

    /**
     * Default no-op hooks; subclasses map each style value onto their own views.
     */
    open fun updatePrimaryFont(fontId: String) {}
    open fun updateSecondaryFont(fontId: String) {}
    open fun updateTertiaryFont(fontId: String) {}
    open fun updateCardTertiaryTintTextColor(color: Int) {}
    open fun updateCardSecondaryTintTextColor(color: Int) {}

    open fun updateCardSecondaryTintColor(color: Int) {}

    open fun updateCardSecondaryTextColor(color: Int) {}

    open fun updateCardPrimaryTintTextColor(color: Int) {}

    open fun updateCardPrimaryTintColor(color: Int) {}

    open fun updateCardPrimaryTextColor(color: Int) {}
    open fun updateCardTertiaryTextColor(color: Int) {}
    open fun updateCardTertiaryTintColor(color: Int) {}
    open fun updateCardQuaternaryTextColor(color: Int) {}
    open fun updateCardQuaternaryTintColor(color: Int) {}
    open fun updateCardQuaternaryTintTextColor(color: Int) {}
    open fun updateCardProgressTintColor(color: Int) {}

    fun overrideAnalyticsTypeMinor(minor: String) {
        // Replaces only typeMinor, leaving major and minor as they were, and marks the card as a
        // redesign card.
        cardView.typeMinor = minor
        cardView.isRedesignCard = true
    }

    /**
     * Clears the card's backgrounds and forces a re-layout and redraw.
     */
    fun updateStyleOnSizeChanges() {
        // These backgrounds stay null until a styling method sets them again; borderView's
        // background is not cleared.
        container?.background = null
        cardView.background = null
        // Each view requests a new layout and then a redraw, borderView before the root card.
        borderView.requestLayout()
        borderView.invalidate()
        cardView.requestLayout()
        cardView.invalidate()
    }
}
