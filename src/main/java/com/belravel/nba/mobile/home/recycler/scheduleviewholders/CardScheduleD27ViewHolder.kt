/*
 * Binds one schedule card from a box score, switching between a pregame layout and a live/final
 * layout and rebuilding a row of headline buttons on every bind. bind first asks the loader for
 * game stats when the card has none and applies the card style. It only continues to bindStatsCard
 * once Card.getGameStatsItem returns data. bindStatsCard sets visibility by box state, loads team
 * logos with Picasso and image buttons with Glide, and sets the card click. The three update
 * overrides recolour text and button views when the style changes.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreTeam
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

/**
 * loader may be null; then a card without stats gets only its styling, because nothing requests
 * its data.
 */
class CardScheduleD27ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) :
    BaseViewHolder(itemView) {

    /**
     * Views are looked up once and reused across binds, so any view a bind neither sets nor hides
     * keeps the text, image or colour left by an earlier card.
     */
    private val gameStateTextView: TextView = itemView.findViewById(R.id.card_game_state_text)
    private val gameQuarterTextView: TextView = itemView.findViewById(R.id.card_game_quarter_text)
    private val gameTimeTextView: TextView = itemView.findViewById(R.id.card_game_time_text)
    private val preGameDetailsContainer: ViewGroup =
        itemView.findViewById(R.id.card_pregame_container)
    /**
     * This container and preGameDetailsContainer are shown exclusively: PREVIEW shows the pregame
     * one, every other state shows this one.
     */
    private val liveFinalGameDetailsContainer: ViewGroup =
        itemView.findViewById(R.id.card_live_final_game_container)
    /**
     * Children are created at runtime by bindStatsCard, one per headline button, and the tint
     * methods below walk them.
     */
    private val buttonsContainer: ViewGroup = itemView.findViewById(R.id.card_game_buttons_container)

    // preGameDetailsContainer
    private val leftTeamLogo: ImageView = itemView.findViewById(R.id.pregame_left_team_logo)
    private val topDivider: View = itemView.findViewById(R.id.team_divider_1)
    private val bottomDivider: View = itemView.findViewById(R.id.team_divider_2)
    private val vsText: TextView = itemView.findViewById(R.id.team_vs_text)
    private val rightTeamLogo: ImageView = itemView.findViewById(R.id.pregame_right_team_logo)
    private val startTime: TextView = itemView.findViewById(R.id.pregame_start_time_text)
    private val pregameLocation: TextView = itemView.findViewById(R.id.pregame_location_text)
    private val sponsorImage: ImageView = itemView.findViewById(R.id.pregame_sponsor_image)

    // liveFinalGameDetailsContainer
    private val topTeamLogo: ImageView = itemView.findViewById(R.id.top_team_logo)
    private val bottomTeamLogo: ImageView = itemView.findViewById(R.id.bottom_team_logo)
    private val topTeamScore: TextView = itemView.findViewById(R.id.top_team_score)
    private val bottomTeamScore: TextView = itemView.findViewById(R.id.bottomo_team_score)
    private val currentFinalLocation: TextView = itemView.findViewById(R.id.live_final_location_text)
    /**
     * Shown only for the CURRENT state, where it holds boxScore.detail.
     */
    private val diffText: TextView = itemView.findViewById(R.id.live_diff_text)

    /**
     * Covers the text of both detail layouts. Button labels are handled by
     * updateCardPrimaryTintTextColor, and the game state text is coloured inside bindStatsCard for
     * FINAL.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        startTime.setTextColor(color)
        vsText.setTextColor(color)
        pregameLocation.setTextColor(color)
        gameQuarterTextView.setTextColor(color)
        gameTimeTextView.setTextColor(color)
        topTeamScore.setTextColor(color)
        bottomTeamScore.setTextColor(color)
        currentFinalLocation.setTextColor(color)
        diffText.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        // Only TextView children are tinted, so image buttons are skipped. The index childCount
        // returns null from getChildAt, and null fails the is-check.
        for (i in 0..buttonsContainer.childCount) {
            val child = buttonsContainer.getChildAt(i)
            if (child is TextView) {
                val textView = child
                val backgroundDrawable = textView.background
                // Text buttons from one bind share a single background drawable, so tinting it
                // through one child changes every text button at once.
                backgroundDrawable.setTint(color)
                textView.background = backgroundDrawable
            }
        }
    }

    /**
     * Same walk as the tint method, but it changes only the label colour of text buttons.
     */
    override fun updateCardPrimaryTintTextColor(color: Int) {
        for (i in 0..buttonsContainer.childCount) {
            val child = buttonsContainer.getChildAt(i)
            if (child is TextView) {
                child.setTextColor(color)
            }
        }
    }

    override fun bind(card: ShadowCard) {
        // If the game stats data hasn't been loaded yet, load it
        if (Card.getGameStatsItem(card) == null) {
            // The loaded stats are read back through Card.getGameStatsItem, so nothing past
            // styling is drawn until a bind finds them there.
            this.loader?.loadDataFor(card, adapterPosition)
        }

        val style = card.style

        // Styling runs before the early return, so a card still waiting for stats already shows
        // its style.
        updateStyling(style)

        // Get the boxScore or else return early; binding waits until the boxscore data is loaded
        val boxScore = Card.getGameStatsItem(card) ?: return
        bindStatsCard(boxScore, card)
    }

    fun bindStatsCard(boxScore: BoxScoreData, card: ShadowCard) {

        // The minor analytics type adds the game id to the card's content type, analytics id and
        // carousel position, so reports from this card identify the game.
        overrideAnalyticsTypeMinor(
            cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                card.contentType, card.analyticsId, card.carouselPosition, boxScore.gameId
            )
        )

        // A null or empty button list hides the whole row, and none of the old buttons are
        // removed.
        if (boxScore.headlineButtons != null && boxScore.headlineButtons.isNotEmpty()) {
            buttonsContainer.show()

            // Clear out the buttons from any previous bind
            buttonsContainer.removeAllViews()

            // Tinted once and handed to every text button in this bind, so all of them draw the
            // same drawable instance.
            val innerBackground =
                ContextCompat.getDrawable(context, R.drawable.card_rounded_corner_button)
            innerBackground?.setTint(card.style.getCardPrimaryTintColor(context))

            // Add buttons
            for (headline_button in boxScore.headlineButtons) {
                val button: View
                // An IMAGE entry with a blank URL falls back to a text button that shows its
                // title.
                if (headline_button.type == BoxScoreData.HeadlineButton.Type.IMAGE && !headline_button.ImageURL.isNullOrBlank()) {
                    button = ImageView(context)
                    Glide.with(context).load(headline_button.ImageURL).into(button)
                } else {
                    button = TextView(context)
                    button.background = innerBackground
                    button.text = headline_button.title
                    button.textAlignment = View.TEXT_ALIGNMENT_GRAVITY
                    button.gravity = Gravity.CENTER
                    button.setTypeface(button.typeface, Typeface.BOLD)
                    button.textSize = 12f

                    button.setTextColor(card.style.getCardPrimaryTintTextColor(context))
                }

                // Width 0 with weight 1 splits the row evenly. For example, three buttons each get
                // a third of the container, minus 3dp of margin on each side, at a fixed height of
                // 32dp converted to pixels.
                val layoutParams = LinearLayout.LayoutParams(
                    0, UiUtils.dpToPixels(32), 1f
                )

                layoutParams.marginStart = UiUtils.dpToPixels(3)
                layoutParams.marginEnd = UiUtils.dpToPixels(3)
                button.layoutParams = layoutParams

                buttonsContainer.addView(button)

                // Set on click actions
                button.setOnClickListener {
                    // When ycUrl is null, tapping the button does nothing.
                    if (headline_button.ycUrl != null) YCUrlResolver.get().resolveUrl(
                        headline_button.ycUrl, context
                    )
                }
            }
        } else {
            buttonsContainer.hide()
        }

        // Only PREVIEW takes the pregame path. Every other state uses the live/final container.
        if (boxScore.box_state == BoxScoreData.BoxState.PREVIEW) {
            // Pregame
            gameStateTextView.hide()
            gameQuarterTextView.hide()
            gameTimeTextView.hide()
            liveFinalGameDetailsContainer.hide()
            preGameDetailsContainer.show()

            // Load image data
            val awayLogo = LogoFactory.logoUrl(
                boxScore.awayTeam.triCode, LogoFactory.BackgroundType.BLACK
            )
            val homeLogo = LogoFactory.logoUrl(
                boxScore.homeTeam.triCode, LogoFactory.BackgroundType.BLACK
            )
            // The away logo goes on the left and the home logo on the right. A null or blank URL
            // leaves the previous image in place, and noPlaceholder keeps the old image visible
            // while a new one loads.
            if (!awayLogo.isNullOrBlank()) {
                Picasso.get().load(awayLogo.trim()).noPlaceholder().into(leftTeamLogo)
            }
            if (!homeLogo.isNullOrBlank()) {
                Picasso.get().load(homeLogo.trim()).noPlaceholder().into(rightTeamLogo)
            }

            // Blank or null hides the field rather than showing empty text.
            if (!boxScore.time_formatted.isNullOrBlank()) {
                startTime.show()
                startTime.text = boxScore.time_formatted
            } else {
                startTime.hide()
            }

            if (!boxScore.venue.isNullOrBlank()) {
                pregameLocation.show()
                pregameLocation.text = boxScore.venue
            } else {
                pregameLocation.hide()
            }

            if (sponsorImage != null) {
                // The URL is trimmed, so a value made only of whitespace hides the sponsor image.
                if (card.style.sponsorLogoUrl.trim().isNotEmpty()) {
                    Picasso.get().load(card.style.sponsorLogoUrl.trim()).into(sponsorImage)
                    sponsorImage.show()
                } else {
                    sponsorImage.hide()
                }
            }
        } else {
            // Live or Final
            preGameDetailsContainer.hide()
            // The state text is shown for both live and final games. Quarter, time and detail
            // visibility is set in the sub-branches below.
            gameStateTextView.show()
            liveFinalGameDetailsContainer.show()

            // Load image data
            val awayLogo = LogoFactory.logoUrl(
                boxScore.awayTeam.triCode, LogoFactory.BackgroundType.CROP_BLACK
            )
            // The away team sits on top with a CROP_BLACK logo, and the home team sits below with
            // a CROP_WHITE logo.
            val homeLogo = LogoFactory.logoUrl(
                boxScore.homeTeam.triCode, LogoFactory.BackgroundType.CROP_WHITE
            )
            if (!awayLogo.isNullOrBlank()) {
                Picasso.get().load(awayLogo.trim()).noPlaceholder().into(topTeamLogo)
            }
            if (!homeLogo.isNullOrBlank()) {
                Picasso.get().load(homeLogo.trim()).noPlaceholder().into(bottomTeamLogo)
            }

            // A blank score or venue skips the assignment, so the reused view keeps whatever text
            // it last held.
            if (!boxScore.awayTeam.score.isNullOrBlank()) {
                topTeamScore.text = boxScore.awayTeam.score
            }
            if (!boxScore.homeTeam.score.isNullOrBlank()) {
                bottomTeamScore.text = boxScore.homeTeam.score
            }
            if (!boxScore.venue.isNullOrBlank()) {
                currentFinalLocation.text = boxScore.venue
            }

            // A state that is neither CURRENT nor FINAL shows this container but leaves the
            // quarter, time, detail and state text as an earlier bind set them.
            if (boxScore.box_state == BoxScoreData.BoxState.CURRENT) {
                // Live

                gameQuarterTextView.show()
                gameTimeTextView.show()
                diffText.show()

                // Four one-character spans, with the outer parentheses at 12 and the inner ones at
                // 10. AbsoluteSizeSpan with dip=true reads these sizes as dp. The live text ends
                // up wrapped in two bracket pairs, with the outer pair drawn larger.
                val spannableStringOpenParenthesesLarge = SpannableString("(")
                spannableStringOpenParenthesesLarge.setSpan(
                    AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val spannableStringOpenParenthesesSmall = SpannableString("(")
                spannableStringOpenParenthesesSmall.setSpan(
                    AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                val spannableStringCloseParenthesesSmall = SpannableString(")")
                spannableStringCloseParenthesesSmall.setSpan(
                    AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val spannableStringCloseParenthesesLarge = SpannableString(")")
                spannableStringCloseParenthesesLarge.setSpan(
                    AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                val liveText = context.resources.getString(R.string.card_d27_live_text)
                // TextUtils.concat keeps each piece's spans, which plain string concatenation
                // would drop.
                val gameStateText = TextUtils.concat(
                    spannableStringOpenParenthesesLarge,
                    spannableStringOpenParenthesesSmall, liveText, spannableStringCloseParenthesesSmall,
                    spannableStringCloseParenthesesLarge
                )
                gameStateTextView.text = gameStateText

                // quarter only decides whether to assign; the text shown is scoreboardQuarter.
                if (!boxScore.quarter.isNullOrBlank()) {
                    gameQuarterTextView.text = boxScore.scoreboardQuarter
                }
                if (!boxScore.clock.isNullOrBlank()) {
                    gameTimeTextView.text = boxScore.clock
                }
                if (!boxScore.detail.isNullOrBlank()) {
                    diffText.text = boxScore.detail
                }
            } else if (boxScore.box_state == BoxScoreData.BoxState.FINAL) {
                // Final
                gameQuarterTextView.hide()
                gameTimeTextView.hide()
                diffText.hide()

                gameStateTextView.text = context.resources.getString(R.string.card_d27_final_text)
                // Only the FINAL path sets the state text colour. The live path keeps the existing
                // colour of its spans.
                gameStateTextView.setTextColor(card.style.getCardPrimaryTextColor(context))

                // If we know who lost, change their color
                if (boxScore.awayTeam.gameResult == BoxScoreTeam.Result.LOSS) {
                    // At most one score is dimmed. The away team is checked first, so if both
                    // teams are marked LOSS only the top score changes. The other score keeps its
                    // current colour.
                    topTeamScore.setTextColor(card.style.getCardSecondaryTextColor(context))
                } else if (boxScore.homeTeam.gameResult == BoxScoreTeam.Result.LOSS) {
                    bottomTeamScore.setTextColor(card.style.getCardSecondaryTextColor(context))
                }
            }
        }

        //onClick behavior
        setCardOnClickAction {
            // A non-empty clickthroughURL takes priority. Otherwise the card opens
            // GameStatsTabActivity with the game id and a selected-type extra of 3.
            if (!TextUtils.isEmpty(boxScore.cardData.clickthroughURL)) {
                YCUrlResolver.get()?.resolveUrl(boxScore.cardData.clickthroughURL, context)
            } else {
                val intent = Intent(context, GameStatsTabActivity::class.java)
                intent.putExtra("YinzMenuActivity id param", boxScore.gameId)
                intent.putExtra(
                    "Game stats tab activity extra selected type",
                    3
                )
                context.startActivity(intent)
            }
        }


    }
}
