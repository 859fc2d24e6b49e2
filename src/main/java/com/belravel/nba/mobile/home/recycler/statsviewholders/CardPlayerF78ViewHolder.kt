/*
 * Binds a player card by loading the player photo with a default fallback, building a row or
 * column of social buttons from the player data, and painting a gradient overlay from the primary
 * tint color. bind must store the card before anything reads buttonOrientation, because that
 * property reads the stored card's additionalCardData. Each button takes its colors from its own
 * hex values, falling back to the card style. updateStyling runs even when the card has no player
 * stats item.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.flexbox.FlexboxLayout
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.CardsActionProvider
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

class CardPlayerF78ViewHolder(parent: ViewGroup, val actionProvider: CardsActionProvider?, val provider: MiscDataProvider?) : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_player_f78, parent, false)) {
    /* ------------------ Variables ------------------ */

    private var card: ShadowCard? = null

    /* ------------------ Views ------------------ */
    private val playerImage: ImageView = itemView.findViewById(R.id.card_player_image)
    /**
     * Receives a transparent-to-tint gradient in updateCardPrimaryTintColor.
     */
    private val gradientBG: View = itemView.findViewById(R.id.f78_gradient)
    private val buttonsContainer: FlexboxLayout = itemView.findViewById(R.id.f78_social_buttons)

    /**
     * Button orientation from additionalData
     * */
    private val buttonOrientation: String
        get() {
            // Defaults to HORIZONTAL when the card, its additionalCardData or the key is missing.
            return card?.additionalCardData?.get("buttonOrientation") ?: "HORIZONTAL"
        }


    /* ------------------ BaseViewHolder Overrides ------------------ */

    override fun bind(card: ShadowCard) {
        // Must be set first, since buttonOrientation reads from this field.
        this.card = card

        Card.getPlayerStatsItem(card)?.let { playerData ->
            overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, playerData.id))

            //load player image
            if (playerData.player_card.image_url.isNotEmpty()) {
                Picasso.get()
                    .load(playerData.player_card.image_url)
                    .placeholder(R.drawable.playerphoto_default)
                    .into(playerImage)
            } else {
                // Cancelling any pending load stops an image from an earlier bind landing on this
                // recycled view after the default is set.
                Picasso.get().cancelRequest(playerImage)
                playerImage.setImageResource(R.drawable.playerphoto_default)
            }

            //inflate social buttons
            val layoutParams = buttonsContainer.layoutParams
            // Matching is case-insensitive, so "vertical" also selects the column. A column is
            // 40dp wide and wraps its height. A row is 40dp tall and wraps its width.
            if (buttonOrientation.equals("VERTICAL", true)) {
                layoutParams.width = UiUtils.dpToPixels(40)
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                inflateButtons(playerData.socialButtons, true, card.style)
            } else {
                layoutParams.height = UiUtils.dpToPixels(40)
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                inflateButtons(playerData.socialButtons, false, card.style)
            }

            // Reassigning the params makes the size change take effect.
            buttonsContainer.layoutParams = layoutParams
        }

        updateStyling(card.style)
    }

    private fun inflateButtons(socialButtons: ArrayList<BoxScoreData.HeadlineButton>, isVertical: Boolean, style: Style) {
        buttonsContainer.removeAllViews()

        for (socialItem in socialButtons) {
            // Entries without an icon URL produce no button.
            if(socialItem.ImageURL.isEmpty()) {
                continue
            }
            //inflate icon layout
            val buttonLayout = LayoutInflater.from(context).inflate(R.layout.f78_social_button, buttonsContainer, false) as ViewGroup

            //load the icon
            val buttonImage = buttonLayout.findViewById<ImageView>(R.id.f78_social_icon)
            Picasso.get()
                .load(socialItem.ImageURL)
                .into(buttonImage)

            // mutate() gives this button its own drawable, so recoloring it does not change other
            // buttons that share the background. The layout's background is cast to
            // GradientDrawable.
            val background: GradientDrawable = buttonLayout.background.mutate() as GradientDrawable

            //update BG
            val bgColor = if (socialItem.buttonBGColor.isEmpty()) style
                    .getCardSecondaryTintColor(context)
            else
                UiUtils.colorFromHex(context, socialItem.buttonBGColor, style
                    .getCardSecondaryTintColor(context))

            // The stroke is drawn in the fill color so the border blends into the button.
            background.setColor(bgColor)
            background.setStroke(2, bgColor)
            buttonLayout.background = background

            //update textColor
            val textColor = if (socialItem.buttonTextColor.isEmpty())
                style.getCardSecondaryTintTextColor(context)
            else
                UiUtils.colorFromHex(context, socialItem.buttonTextColor, style
                    .getCardSecondaryTintTextColor(context))
            // The icon is tinted with the button's text color, not given a separate text view.
            buttonImage.setColorFilter(textColor)

            buttonLayout.setOnClickListener {
                // Opens the button's ycUrl with PUSH_TOP. Nothing happens when the resolver is
                // null.
                YCUrlResolver.get()?.resolveUrl(socialItem.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
            }

            buttonsContainer.addView(buttonLayout)

            // Adds an 8dp spacer unless this item's last occurrence is the list's final entry. For
            // example, three distinct buttons with icons give two spacers.
            if (socialButtons.lastIndexOf(socialItem) != socialButtons.lastIndex) {
                val divider = View(context)
                // A vertical stack gets a full-width spacer 8dp tall, and a horizontal row gets an
                // 8dp-wide, full-height one.
                val orientation = if (isVertical)
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        UiUtils.dpToPixels(8)
                    )
                else
                    ViewGroup.LayoutParams(
                        UiUtils.dpToPixels(8),
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                divider.layoutParams = orientation
                buttonsContainer.addView(divider)
            }
        }
    }

    /**
     * Builds a rectangle gradient running from fully transparent to the tint color in
     * GradientDrawable's default top-to-bottom direction, replacing the previous background.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        super.updateCardPrimaryTintColor(color)

        val gd = GradientDrawable()
        gd.shape = GradientDrawable.RECTANGLE
        gd.setColors(intArrayOf(android.graphics.Color.TRANSPARENT, color))

        gradientBG.background = gd
    }
}
