/*
 * Binds one schedule card in the scores list to a game item: team names and records, a date
 * header, a block for an upcoming, live or finished game, and a row of link buttons built on the
 * fly. bind lets the base holder bind first, then reads the game item from the card. It calls
 * showHideViewsForGameState to set which views are visible for the game state, and only then fills
 * in that state's texts. Because of this order, later hides such as the half-time clock are not
 * undone. Overridden color hooks send primary, secondary and tint colors to this layout's views,
 * and the header strip gets its own background with rounded top corners.
 */
package com.belravel.nba.mobile.home.recycler.scoresviewholders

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
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DateFormatter
import com.belravel.common.android.web.WebActivity
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.scores.data.Game
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

/**
 * View references are looked up once, here. After that, bind only changes text, color and
 * visibility on existing views, except for the button row, which it rebuilds.
 */
class ScheduleD1SViewHolder(itemView: View) : BaseScoresViewHolder(itemView) {

    private val homeTeamName: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_name)
    private val awayTeamName: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_name)
    private val gameHeader: TextView = itemView.findViewById(R.id.card_schedule_new_week_date_text)
    /**
     * Shared by the live and final states. For previews it is hidden and preGameStateContainer is
     * shown instead.
     */
    private val liveFinalGameStateContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_live_final_state_container)
    private val preGameStateContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_pregame_state_container)

    //Final Game State Views
    private val finalGameStateVenue: TextView = itemView.findViewById(R.id.card_schedule_new_venue_final)
    /**
     * On every bind that has buttons, this is emptied and refilled with one inflated view per
     * button. Otherwise it is hidden.
     */
    private val buttonsContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_buttons_container)

    //Live and Final State Container Views
    private val liveStateIcon: ViewGroup = itemView.findViewById(R.id.card_schedule_new_live_icon_container)
    private val gameQuarter: TextView = itemView.findViewById(R.id.card_schedule_new_quarter)
    private val gameClock: TextView = itemView.findViewById(R.id.card_schedule_new_clock)
    private val inGameState: TextView = itemView.findViewById(R.id.card_schedule_new_time)
    private val finalGameLabel: TextView = itemView.findViewById(R.id.card_schedule_new_final)

    //PreGameViews
    private val preGameTime: TextView = itemView.findViewById(R.id.card_schedule_new_pregame_time)
    private val preGameVenue: TextView = itemView.findViewById(R.id.card_schedule_new_pregame_venue)

    //teams scores
    private val homeScore: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_score)
    private val awayScore: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_score)

    /**
     * showHideViewsForGameState only ever hides the bye-week container and shows the non-bye one.
     * The bye-week views are given no content here.
     */
    private val byeweekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_bye_week_container)
    private val nonByeWeekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_non_bye_week_container)
    private val byeWeekLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_bye_week_logo)
    private val byeWeekText: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_text)

    private val homeTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_record)
    private val awayTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_record)

    private val teamSeparator: TextView = itemView.findViewById(R.id.card_schedule_new_team_separator)
    private val liveIndicator: TextView = itemView.findViewById(R.id.card_schedule_new_live_indicator)

    private val weekDateContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_week_date_container)
    /**
     * Its height switches between MATCH_PARENT for live games and WRAP_CONTENT for finished ones.
     */
    private val liveDataContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_live_data_container)

    /**
     * Takes the card border color whenever the base class updates the background or the background
     * image.
     */
    private val dataButtonSeparator: View = itemView.findViewById(R.id.card_schedule_new_separator)

    /**
     * Nothing is written when card.data is null. When data is present but no game item can be
     * extracted, only the header strip background is updated.
     */
    override fun bind(card: ShadowCard) {
        super.bind(card)

        //Update the card Data
        card.data?.let {
            // get the game item data
            val gameScoresItem = Card.getGameScoresItem(card)
            gameScoresItem?.let {

                // display team name
                if (!TextUtils.isEmpty(gameScoresItem.home_team.name))
                    // Empty names and records are skipped, so the view keeps whatever text it
                    // already had.
                    homeTeamName.text = gameScoresItem.home_team.name
                if (!TextUtils.isEmpty(gameScoresItem.away_team.name))
                    awayTeamName.text = gameScoresItem.away_team.name

                //display team record
                if (!TextUtils.isEmpty(gameScoresItem.home_team.record))
                    homeTeamRecord.text = gameScoresItem.home_team.record

                if (!TextUtils.isEmpty(gameScoresItem.away_team.record))
                    awayTeamRecord.text = gameScoresItem.away_team.record

                // display header/date
                try {
                    // If formatting the date with the card's date format throws any exception, the
                    // header falls back to the preformatted scheduleHeader string.
                    gameHeader.text = DateFormatter.formatDateTime(gameScoresItem.d, card.dateFormat, DateFormatter.DATE_FORMATTER_MONTH_SHORT_NO_YEAR)
                } catch (e: Exception) {
                     gameHeader.text = gameScoresItem.scheduleHeader
                }

                // display container based on type
                val state = gameScoresItem.state

                // Visibility is set before the state branches so that the HT/OT check below can
                // hide the clock this call has just shown for live games.
                showHideViewsForGameState(state)
                when (state) {
                    Game.GameState.PREVIEW -> {
                        preGameVenue.text = gameScoresItem.venue
                        try {
                            // A TBA game shows the fixed text TBD instead of a time. A time that
                            // fails to format falls back to date_formatted.
                            if (gameScoresItem.isTBA)
                                preGameTime.text = "TBD"
                            else preGameTime.text = DateFormatter.formatDateTime(gameScoresItem.d, card.timeFormat, DateFormatter.TIME_FORMATTER)

                        } catch (e: Exception) {
                            preGameTime.text = gameScoresItem.date_formatted
                        }
                    }
                    Game.GameState.FINAL -> {
                        // if in final state
                        homeScore.text = gameScoresItem.home_team.score
                        awayScore.text = gameScoresItem.away_team.score
                        // The losing score is dimmed to the secondary text color. For 102-98 the
                        // away score is dimmed, and for 98-102 the home score. For 100-100 the
                        // else branch dims home and the tie check below also dims away, so both
                        // end up secondary.
                        finalGameStateVenue.text = gameScoresItem.venue
                        // if either one losing, update text color
                        if (gameScoresItem.home_team.score.toInt() > gameScoresItem.away_team.score.toInt()) {
                            awayScore.setTextColor(card.style.getCardSecondaryTextColor(context))
                        } else {
                            homeScore.setTextColor(card.style.getCardSecondaryTextColor(context))
                        }

                        if (gameScoresItem.home_team.score.toInt() == gameScoresItem.away_team.score.toInt()) {
                            awayScore.setTextColor(card.style.getCardSecondaryTextColor(context))
                            homeScore.setTextColor(card.style.getCardSecondaryTextColor(context))
                        }
                    }
                    Game.GameState.CURRENT -> {
                        // if in current state
                        gameClock.text = gameScoresItem.clock
                        gameQuarter.text = gameScoresItem.quarterShortHand

                        // Compares against the exact strings HT and OT. For those only the quarter
                        // label stays visible; for any other period both quarter and clock show.
                        if (gameScoresItem.quarterShortHand.equals("HT") || gameScoresItem.quarterShortHand.equals("OT")) {
                            hide(gameClock)
                        }

                        homeScore.text = gameScoresItem.home_team.score
                        // Live scores are written without being compared, so neither side is
                        // dimmed in this branch.
                        awayScore.text = gameScoresItem.away_team.score
                    }
                    else ->{

                    }
                }


                // if buttons exist
                if (gameScoresItem.buttons != null && gameScoresItem.buttons.size > 0) {
                    //clear parent
                    buttonsContainer.removeAllViews()
                    //display buttons
                    show(buttonsContainer)
                    // Counts the buttons added so far. When it equals the list size, the current
                    // view is the last one and its separator is hidden. With three buttons, only
                    // the third pass hides its separator.
                    var i = 0
                    for (button in gameScoresItem.buttons) {
                        // Inflated with attachToRoot false so the layout params come from the
                        // container. The view is added explicitly at the end of the loop.
                        val buttonView: LinearLayout = LayoutInflater.from(context).inflate(R.layout.card_schedule_new_button, buttonsContainer, false) as LinearLayout
                        val buttonText: TextView = buttonView.findViewById(R.id.card_schedule_new_button_title)
                        val buttonImageView: ImageView = buttonView.findViewById(R.id.card_schedule_new_button_image)
                        val buttonSeparator: View = buttonView.findViewById(R.id.card_schedule_new_button_separator)

                        // if there is an image and there is no title, display the image
                        when {
                            // Image only shows just the image, and title only shows just the text.
                            // Every other case, including both present, shows both, with 5 dp of
                            // left padding on the text.
                            !button.ImageURL.isNullOrBlank() && button.title.isNullOrBlank() == true -> {
                                show(buttonImageView)
                                hide(buttonText)
                                Picasso.get().load(button.ImageURL.trim()).into(buttonImageView)
                            }
                            // if there is an title and there is no image, display the text
                            !button.title.isNullOrBlank() && button.ImageURL.isNullOrBlank() == true -> {
                                hide(buttonImageView)
                                show(buttonText)
                                buttonText.text = button.title
                                buttonText.setTextColor(card.style.getCardPrimaryTextColor(context))
                            }
                            else -> {
                                // otherwise display both the image and the title
                                show(buttonImageView)
                                show(buttonText)
                                buttonText.text = button.title
                                buttonText.setPadding(UiUtils.dpToPixels(5), 0, 0 ,0)
                                buttonText.setTextColor(card.style.getCardPrimaryTextColor(context))
                                Picasso.get().load(button.ImageURL.trim()).into(buttonImageView)
                            }
                        }

                        // YC links go through the shared resolver with PUSH_TOP. If
                        // YCUrlResolver.get() returns null, the tap does nothing. Any other link
                        // opens WebActivity with the URL passed as a string extra.
                        buttonView.setOnClickListener { view ->
                            if (button.ycUrl.isYCLink()) {
                                YCUrlResolver.get()?.resolveUrl(button.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                            } else {
                                val intent = Intent(context, WebActivity::class.java)
                                intent.putExtra("YinzMenuActivity url param", button.ycUrl.toStringUrl())
                                context.startActivity(intent)

                            }
                        }

                        // Every separator takes the card border color before the last one is
                        // hidden.
                        buttonSeparator.setBackgroundColor(card.style.getCardBorderColor(context))
                        i++
                        if (i == gameScoresItem.buttons.size) {
                            hide(buttonSeparator)
                        }
                        buttonsContainer.addView(buttonView)
                    }

                } else {
                    //hide stats button
                    hide(buttonsContainer)
                }

                // A non-empty clickthroughURL from the card data takes priority. Without one, the
                // card opens GameStatsTabActivity with this game's id and a fixed selected type
                // extra.
                setCardOnClickAction {
                    // if there is a clickthrough url in the card data, use it
                    if (!TextUtils.isEmpty(gameScoresItem.cardData.clickthroughURL)) {
                        YCUrlResolver.get()?.resolveUrl(gameScoresItem.cardData.clickthroughURL, context)
                    } else {
                        // otherwise, navigate to the stats tab
                        val intent = Intent(context, GameStatsTabActivity::class.java)
                        intent.putExtra("YinzMenuActivity id param", gameScoresItem.game_id)
                        intent.putExtra("Game stats tab activity extra selected type", 3)
                        context.startActivity(intent)
                    }
                }

                updateStyling(card.style)
            }

            // Runs even when no game item was found, since it only needs the card style.
            updateWeekAndDateIndicatorBackground(card.style.cardCornerRadiusInDp, card.style.getCardPrimaryTintColor(context))
        }
    }

    /**
     * Only the three listed states are handled; any other state leaves every view's visibility as
     * it was. Preview hides liveFinalGameStateContainer as a whole and leaves the individual live
     * views inside it untouched.
     */
    fun showHideViewsForGameState(type: Game.GameState) {
        when (type) {
            Game.GameState.CURRENT -> {
                hide(preGameStateContainer)
                hide(finalGameStateVenue)
                hide(inGameState)
                hide(finalGameLabel)
                show(liveFinalGameStateContainer)
                show(liveStateIcon)
                show(gameQuarter)
                show(gameClock)
                hide(byeweekContainer)
                show(nonByeWeekContainer)

                // Assigns a new LayoutParams object, so any margins or weight the view previously
                // had are replaced by the defaults of this one.
                liveDataContainer.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            Game.GameState.FINAL -> {
                hide(preGameStateContainer)
                show(finalGameStateVenue)
                hide(inGameState)
                show(finalGameLabel)
                show(liveFinalGameStateContainer)
                hide(liveStateIcon)
                hide(gameQuarter)
                hide(gameClock)
                hide(byeweekContainer)
                show(nonByeWeekContainer)
                liveDataContainer.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            Game.GameState.PREVIEW -> {
                show(preGameStateContainer)
                hide(finalGameStateVenue)
                hide(liveFinalGameStateContainer)
                hide(byeweekContainer)
                show(nonByeWeekContainer)
            }
        }
    }

    fun updateWeekAndDateIndicatorBackground(borderRadius: Int, color: Int){
        val gradient = GradientDrawable()
        gradient.shape = GradientDrawable.RECTANGLE
        // only the top corners are rounded
        val radius = UiUtils.dpToPixels(borderRadius).toFloat()
        // cornerRadii takes x and y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, in that order. The first four values therefore round the top corners, and
        // the zeros keep the bottom corners square.
        val radii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        gradient.cornerRadii = radii
        gradient.setColor(color)
        // A new drawable is built on each call rather than changing the current background.
        weekDateContainer.background = gradient
    }

    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, topLeftBorderRadius: Int, topRightBorderRadius: Int, bottomRightBorderRadius: Int, bottomLeftBorderRadius: Int) {
        super.updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, topLeftBorderRadius, topRightBorderRadius, bottomRightBorderRadius, bottomLeftBorderRadius)

        // Keeps dataButtonSeparator matching the border color the base class has just applied.
        dataButtonSeparator.setBackgroundColor(cardBorderColor)

    }

    override fun updateCardBackgroundImage(cardBackgroundImageUrl: String, cardBGColor: Int, cardBorderColor: Int, topLeftRadius: Int, topRightRadius: Int, bottomRightRadius: Int, bottomLeftRadius: Int) {
        super.updateCardBackgroundImage(cardBackgroundImageUrl, cardBGColor, cardBorderColor, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)

        // Colors the separator the same way as the plain background path, so it matches when a
        // background image is used too.
        dataButtonSeparator.setBackgroundColor(cardBorderColor)
    }

    override fun updateCardPrimaryTintTextColor(color: Int) {
        // Does not call super, so only the date header receives the tint color.
        gameHeader.setTextColor(color)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        // Does not call super. Scores, names, the team separator and the live period texts all
        // take the primary color here.
        homeScore.setTextColor(color)
        awayScore.setTextColor(color)
        homeTeamName.setTextColor(color)
        awayTeamName.setTextColor(color)
        teamSeparator.setTextColor(color)
        gameQuarter.setTextColor(color)
        gameClock.setTextColor(color)
        inGameState.setTextColor(color)

    }

    override fun updateCardSecondaryTextColor(color: Int) {
        // Unlike the primary-color hook, this extends the base class behavior before coloring the
        // records, venues, times, the live indicator and the bye-week text.
        super.updateCardSecondaryTextColor(color)
        homeTeamRecord.setTextColor(color)
        awayTeamRecord.setTextColor(color)
        liveIndicator.setTextColor(color)
        preGameVenue.setTextColor(color)
        finalGameStateVenue.setTextColor(color)
        byeWeekText.setTextColor(color)
        preGameTime.setTextColor(color)
    }
}
