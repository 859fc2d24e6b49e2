/*
 * Binds a schedule card for one game between two teams: logos, names, scores, competition line,
 * date and venue, game-state labels and an optional row of headline buttons. bind asks the loader
 * for data when the card has no game stats item yet, applies the card style, and hands any item it
 * finds to bindStatsCard. bindStatsCard fills the views, puts home and away on screen sides
 * according to Config.useHomeTeamOnLeft, paints a two-color gradient background and wires the
 * click actions. showHideViewsForGameState switches the score and state labels by box state. The
 * update overrides pass colors to the base holder and then apply them to this card's own views.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.web.WebActivity
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

/**
 * The loader is optional. When it is null, a card without stats is still styled but nothing
 * requests its data.
 */
class CardScheduleD32BViewHolder(itemView: View,private val loader: RecyclerViewDataLoader?)
    : BaseViewHolder(itemView) {

    private val leftTeamLogo = itemView.findViewById<ImageView>(R.id.schedule_item_logo_left)
    private val rightTeamLogo = itemView.findViewById<ImageView>(R.id.schedule_item_logo_right)
    private val leftTeamName = itemView.findViewById<TextView>(R.id.team_name_left)
    private val rightTeamName = itemView.findViewById<TextView>(R.id.team_name_right)
    private val competitionIcon = itemView.findViewById<ImageView>(R.id.d32_league_icon)
    private val gameStateInfo = itemView.findViewById<TextView>(R.id.d32_game_state)
    private val competitionInfo = itemView.findViewById<TextView>(R.id.d32_competition_info)
    private val divider1 = itemView.findViewById<View>(R.id.divider_1)
    private val divider2 = itemView.findViewById<View>(R.id.divider_2)
    private val gameInfoDate = itemView.findViewById<TextView>(R.id.d32_game_info_date)
    private val gameInfoText = itemView.findViewById<TextView>(R.id.d32_game_info_text)
    private val leftScore = itemView.findViewById<TextView>(R.id.team_score_left)
    private val rightScore = itemView.findViewById<TextView>(R.id.team_score_right)
    private val scoreDivider = itemView.findViewById<TextView>(R.id.score_divider_text)
    private val postGameInfo = itemView.findViewById<TextView>(R.id.d32_post_game_info)
    private val liveGameInfo = itemView.findViewById<TextView>(R.id.d32_game_info_live)
    /**
     * The container is emptied and refilled with inflated button views on each bind that has
     * buttons.
     */
    private val buttonsContainer = itemView.findViewById<ViewGroup>(R.id.card_schedule_new_buttons_container)


    /**
     * Card.getGameStatsItem is read twice. The first read requests missing data for
     * adapterPosition. The second read, after styling, fills the stats views only when an item
     * exists. With no item the stats views are not touched.
     */
    override fun bind(card: ShadowCard) {
        if (Card.getGameStatsItem(card) == null) {
            loader?.loadDataFor(card, adapterPosition)
        }
        updateStyling(card.style)

        Card.getGameStatsItem(card)?.let { boxScore ->
            bindStatsCard(boxScore, card)
        }
    }

    fun bindStatsCard(boxScore: BoxScoreData, card : ShadowCard) {
        val analyticsReporter = cardView.redesignAnalyticsReporter

        // The analytics minor type is built from the card's content type, analytics id and
        // carousel position plus the game id. It replaces the holder's default minor type.
        val analyticsTypeMinor = analyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, boxScore.gameId)
        overrideAnalyticsTypeMinor(analyticsTypeMinor)

        gameStateInfo.text = boxScore.stateInfoText
        competitionInfo.text = boxScore.competitionName
        // With an empty competition URL no image load is started.
        if (!TextUtils.isEmpty(boxScore.competitionUrl)) {
            Picasso.get().load(boxScore.competitionUrl).into(competitionIcon)
        }

        // Determine what logo id to use for home/away team, falling back to the triCode
        var leftTeamLogoId = if (!TextUtils.isEmpty(boxScore.homeTeam.logoId)) {
            boxScore.homeTeam.logoId
        } else {
            boxScore.homeTeam.triCode
        }
        var rightTeamLogoId = if (!TextUtils.isEmpty(boxScore.awayTeam.logoId)) {
            boxScore.awayTeam.logoId
        } else {
            boxScore.awayTeam.triCode
        }

        val leftTriCode = boxScore.homeTeam.triCode
        val rightTriCode = boxScore.awayTeam.triCode

        // Colors are looked up by triCode rather than by logo id, so a team that falls back to its
        // triCode logo still gets its own color.
        val leftTeamColor = LogoFactory.primaryColorIntForTriCode(leftTriCode)
        val rightTeamColor = LogoFactory.primaryColorIntForTriCode(rightTriCode)

        // The logo variant follows the team's primary color: a color that UiUtils counts as light
        // selects the LIGHT logo, any other selects DARK. From here on these variables hold logo
        // URLs. "left" and "right" still mean home and away; the screen side is chosen below.
        leftTeamLogoId = if (UiUtils.isLightBackground(leftTeamColor)) {
            LogoFactory.logoUrl(leftTeamLogoId, LogoFactory.BackgroundType.LIGHT)
        } else {
            LogoFactory.logoUrl(leftTeamLogoId, LogoFactory.BackgroundType.DARK)
        }
        rightTeamLogoId = if (UiUtils.isLightBackground(rightTeamColor)) {
            LogoFactory.logoUrl(rightTeamLogoId, LogoFactory.BackgroundType.LIGHT)
        } else {
            LogoFactory.logoUrl(rightTeamLogoId, LogoFactory.BackgroundType.DARK)
        }

        // When the flag is true, home goes on the left. Otherwise the sides are swapped and the
        // home URL loads into rightTeamLogo. The gradient colors are swapped to match, so each
        // team's color sits behind its own side.
        if (Config.useHomeTeamOnLeft) {
            Picasso.get().load(leftTeamLogoId.trim())
                    .placeholder(R.drawable.icon_teamlogo_default).into(leftTeamLogo)
            Picasso.get().load(rightTeamLogoId.trim())
                    .placeholder(R.drawable.icon_teamlogo_default).into(rightTeamLogo)
            leftTeamName.text = boxScore.homeTeam.name
            rightTeamName.text = boxScore.awayTeam.name
            leftScore.text = boxScore.homeTeam.score
            rightScore.text = boxScore.awayTeam.score
            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(leftTeamColor, rightTeamColor))
            // The card style's corner radius is converted from dp to pixels so the gradient
            // follows the card's rounded corners. If container is null, no background is set.
            gradientDrawable.cornerRadius = UiUtils.dpToPixels(card.style.cardCornerRadiusInDp).toFloat()
            container?.background = gradientDrawable
        } else {
            Picasso.get().load(leftTeamLogoId.trim())
                    .placeholder(R.drawable.icon_teamlogo_default).into(rightTeamLogo)
            Picasso.get().load(rightTeamLogoId.trim())
                    .placeholder(R.drawable.icon_teamlogo_default).into(leftTeamLogo)

            rightTeamName.text = boxScore.homeTeam.name
            leftTeamName.text = boxScore.awayTeam.name
            rightScore.text = boxScore.homeTeam.score
            leftScore.text = boxScore.awayTeam.score

            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(rightTeamColor, leftTeamColor))
            gradientDrawable.cornerRadius = UiUtils.dpToPixels(card.style.cardCornerRadiusInDp).toFloat()
            container?.background = gradientDrawable
        }

        // For a TBA game the TBA text replaces the formatted date.
        if (boxScore.isTBA) {
            gameInfoDate.text = boxScore.tBAText
        } else {
            gameInfoDate.text = boxScore.date_time_formatted_d32
        }
        // For example, week "Week 3" and venue "Arena" give "Week 3 • Arena".
        val gameInfo = "${boxScore.week} • ${boxScore.venueShort}"
        gameInfoText.text = gameInfo
        // Both state labels are filled on every bind. Which one is visible is decided by the box
        // state just below.
        liveGameInfo.text = boxScore.game_state
        postGameInfo.text = boxScore.result

        val gameState = boxScore.box_state
        val gameStateString = boxScore.game_state
        showHideViewsForGameState(gameState, gameStateString)

        // A non-empty clickthrough URL is handed to the URL resolver. If YCUrlResolver.get()
        // returns null, the tap does nothing. Without a URL, the tap opens GameStatsTabActivity
        // with the game id and a selected type of 3.
        setCardOnClickAction {
            if (!TextUtils.isEmpty(boxScore.cardData.clickthroughURL)) {
                YCUrlResolver.get()?.resolveUrl(boxScore.cardData.clickthroughURL, context)
            } else {
                val intent = Intent(context, GameStatsTabActivity::class.java)
                intent.putExtra("YinzMenuActivity id param", boxScore.gameId)
                intent.putExtra("Game stats tab activity extra selected type", 3)
                context.startActivity(intent)
            }
        }

        // Old button views are removed before new ones are added, so rebinding a recycled holder
        // does not stack buttons.
        if (boxScore.headlineButtons != null && boxScore.headlineButtons.isNotEmpty()) {
            buttonsContainer.removeAllViews()
            buttonsContainer.show()
            divider2.show()

            // Counts only the buttons that are actually added
            var index = 0
            for (button in boxScore.headlineButtons) {
                // A button with neither an image nor a title is skipped. It gets no view and is
                // not counted.
                if (button.ImageURL.isNullOrBlank() && button.title.isNullOrBlank()) continue
                val buttonView = LayoutInflater.from(context).inflate(R.layout.card_schedule_new_button, buttonsContainer, false) as LinearLayout

                // A width of 0 with weight 1 makes the added buttons share the row equally. For
                // example, three buttons each take a third.
                buttonView.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                val buttonTitle = buttonView.findViewById<TextView>(R.id.card_schedule_new_button_title)
                val buttonImage = buttonView.findViewById<ImageView>(R.id.card_schedule_new_button_image)
                val buttonSeparator = buttonView.findViewById<View>(R.id.card_schedule_new_button_separator)

                buttonTitle.setTextColor(card.style.getCardPrimaryTintTextColor(context))

                // If both image and title are present, both are shown and the title gets 5 dp of
                // left padding. If only the image is present, the title is hidden. If only the
                // title is present, the image is hidden. The case with neither cannot reach this
                // point because of the skip above.
                when {
                    !button.ImageURL.isNullOrBlank() && !button.title.isNullOrBlank() -> {
                        buttonImage.show()
                        buttonTitle.show()
                        buttonTitle.text = button.title
                        buttonTitle.setPadding(UiUtils.dpToPixels(5),0,0,0)
                        Picasso.get().load(button.ImageURL.trim()).into(buttonImage)
                    }
                    button.title.isNullOrBlank() -> {
                        buttonImage.show()
                        buttonTitle.hide()
                        Picasso.get().load(button.ImageURL.trim()).into(buttonImage)
                    }
                    button.ImageURL.isNullOrBlank() -> {
                        buttonImage.hide()
                        buttonTitle.show()
                        buttonTitle.text = button.title
                    }
                }

                buttonView.setOnClickListener {
                    // Links the resolver recognizes are opened through it with PUSH_TOP. Any other
                    // link opens WebActivity with the URL as a string.
                    if (button.ycUrl.isYCLink()) {
                        YCUrlResolver.get()?.resolveUrl(button.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                        return@setOnClickListener
                    }
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("YinzMenuActivity url param", button.ycUrl.toStringUrl())
                    context.startActivity(intent)
                }


                // The separator is hidden on the last button actually added. The running index is
                // compared with the number of buttons that have an image or a title. For example,
                // with [A, empty, B] the count is 2: A reaches index 1 and keeps its separator,
                // and B reaches index 2 and hides it.
                index++
                if (index == boxScore.headlineButtons.count { !(it.ImageURL.isNullOrBlank() && it.title.isNullOrBlank()) }) {
                    buttonSeparator.hide()
                }

                buttonsContainer.addView(buttonView)
            }

        } else {
            // With a null or empty button list, both the container and the second divider are
            // hidden.
            buttonsContainer.hide()
            divider2.hide()
        }

    }


    /**
     * PREVIEW hides both scores and both state labels. CURRENT shows the scores and the live
     * label. FINAL shows the scores and the post-game label. The score divider text is not changed
     * here.
     */
    fun showHideViewsForGameState(type : BoxScoreData.BoxState, gamestate : String) {
        when (type) {
            BoxScoreData.BoxState.PREVIEW -> {
                leftScore.hide()
                rightScore.hide()
                postGameInfo.hide()
                liveGameInfo.hide()
            }
            BoxScoreData.BoxState.CURRENT -> {
                leftScore.show()
                rightScore.show()
                liveGameInfo.show()
                postGameInfo.hide()
            }
            BoxScoreData.BoxState.FINAL -> {
                leftScore.show()
                rightScore.show()
                postGameInfo.show()
                liveGameInfo.hide()
            }
        }
    }

    /**
     * The base holder handles its own views first. The primary tint color then goes to this card's
     * team names, scores, state line, date and post-game label.
     */
    override fun updateCardPrimaryTintTextColor(color: Int) {
        super.updateCardPrimaryTintTextColor(color)
        gameStateInfo.setTextColor(color)
        gameInfoDate.setTextColor(color)
        leftScore.setTextColor(color)
        rightScore.setTextColor(color)
        leftTeamName.setTextColor(color)
        rightTeamName.setTextColor(color)
        postGameInfo.setTextColor(color)
    }

    /**
     * The secondary tint color goes to the competition name and the week and venue line.
     */
    override fun updateCardSecondaryTintTextColor(color: Int) {
        super.updateCardSecondaryTintTextColor(color)
        competitionInfo.setTextColor(color)
        gameInfoText.setTextColor(color)
    }
    /**
     * The score divider takes the plain secondary text color, not the secondary tint color.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        super.updateCardSecondaryTextColor(color)
        scoreDivider.setTextColor(color)
    }

    /**
     * The tertiary tint color is used only by the live game label.
     */
    override fun updateCardTertiaryTintTextColor(color: Int) {
        super.updateCardTertiaryTintTextColor(color)
        liveGameInfo.setTextColor(color)
    }

    /**
     * The divider takes the border color. The live label gets a rounded rectangle drawable styled
     * with the border color.
     */
    override fun updateBackgroundAndBorderColor(
        cardBGColor: Int,
        cardBorderColor: Int,
        topLeftBorderRadius: Int,
        topRightBorderRadius: Int,
        bottomRightBorderRadius: Int,
        bottomLeftBorderRadius: Int
    ) {
        divider1.setBackgroundColor(cardBorderColor)
        liveGameInfo.background = GradientDrawable().getStyledRectangleDrawable(cardBorderColor, cardBorderColor, 1, 20)
    }
}
