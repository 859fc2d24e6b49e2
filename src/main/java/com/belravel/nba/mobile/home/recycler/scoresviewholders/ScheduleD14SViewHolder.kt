/*
 * Fills in a schedule card for one game after the base holder has loaded the team logos and
 * applied the card style. bind branches on the game state to set the date line, the score or
 * team-name line, and a single action button, then styles the button strip and the card border.
 * Home games use the primary tint and away games the secondary tint. Tapping the card opens either
 * its clickthrough URL or the game stats screen. addButtons must run before updateButtonStyling,
 * and both read the same card style.
 */
package com.belravel.nba.mobile.home.recycler.scoresviewholders

import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.common.android.web.WebActivity
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.scores.data.Game
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import java.text.ParseException

class ScheduleD14SViewHolder(itemView: View): BaseScoresViewHolder(itemView) {
    /**
     * These properties are non-null, so every one of these ids must exist in the inflated layout
     * or building the holder fails.
     */
    private val dateLineText : TextView = itemView.findViewById(R.id.card_schedule_new_date_line_text)
    private val scoreLineText : TextView = itemView.findViewById(R.id.card_schedule_new_score_line_text)

    private val buttonContainer : ViewGroup = itemView.findViewById(R.id.card_schedule_new_button_container)
    private val liveIndicator : ImageView = itemView.findViewById(R.id.card_schedule_new_live_indicator)
    private val byeWeekContainer : ViewGroup = itemView.findViewById(R.id.card_schedule_new_bye_week_indicator)
    private val byeWeekText : TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_text)
    private val logoContainer : ViewGroup = itemView.findViewById(R.id.card_schedule_new_logo_container)

    /** Update the view with the given card data. */
    override fun bind(card: ShadowCard) {
        // super.bind loads the logos and calls updateStyling. It returns without any signal when
        // data is missing, so the same two guards are repeated here.
        super.bind(card)
        card.data ?: return
        val game = Card.getGameScoresItem(card) ?: return

        // Only the CURRENT and FINAL branches assign this. PREVIEW writes the date straight to
        // dateLineText.
        val timeStamp:String

        // CURRENT and FINAL show the score as "home - away", for example "102 - 98". PREVIEW shows
        // the team names through a string resource. Any other state only logs a warning, so text
        // and visibility stay as this recycled holder last set them.
        when(game.state)
        {
            Game.GameState.CURRENT -> {

                // The try expression yields the formatted timestamp. On ParseException it falls
                // back to the game's preformatted date string.
                timeStamp = try {
                    //formatting the timestamp
                    "${DateFormatter.formatDate(game.timestamp_cal.time, DateFormatter.DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR_TWO)}"
                } catch (e: ParseException) {
                    DLog.e("Invalid date format in Media Card. Using default format", e)
                    "${game.date_formatted}"
                }
                //adding buttons
                addButtons(buttons = game.buttons, buttonsContainer = buttonContainer, style = card.style, game.isHome)

                dateLineText.setText(timeStamp)

                // This runs after addButtons and sets the strip background even if addButtons hid
                // the strip for an empty button list.
                updateButtonStyling(card.style, game.isHome)

                //adding team scores
                scoreLineText.setText("${game.home_team.score} - ${game.away_team.score}")

                // Every handled state sets all five visibilities, so a recycled holder never keeps
                // a layout from another state. The bye-week indicator is always hidden here.
                scoreLineText.show()
                liveIndicator.hide()
                byeWeekContainer.hide()
                buttonContainer.show()
                logoContainer.show()
            }

            Game.GameState.PREVIEW,->{
                try {
                    //formatting the timestamp
                    dateLineText.setText( DateFormatter.formatDate(game.timestamp_cal.time, DateFormatter.DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR_TWO))
                } catch (e: ParseException) {
                    DLog.e("Invalid date format in Media Card. Using default format", e)
                    dateLineText.setText(game.date_formatted)
                }
                //adding buttons
                addButtons(buttons = game.buttons, buttonsContainer = buttonContainer, style = card.style, game.isHome)

                //adding team names
                scoreLineText.setText(String.format(context.getString(R.string.schedule_item_game_name), game.home_team.name, game.away_team.name))
                // The same button styling is applied as in the other states. The name line uses
                // the same text view as the score line.
                updateButtonStyling(card.style, game.isHome)

                scoreLineText.show()
                liveIndicator.hide()
                byeWeekContainer.hide()
                buttonContainer.show()
                logoContainer.show()
            }
            Game.GameState.FINAL-> {
                timeStamp = try {
                    //formatting the timestamp
                    "${DateFormatter.formatDate(game.timestamp_cal.time, DateFormatter.DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR_TWO)}"
                } catch (e: ParseException) {
                    DLog.e("Invalid date format in Media Card. Using default format", e)
                    "${game.date_formatted}"
                }
                //adding buttons
                addButtons(buttons = game.buttons, buttonsContainer = buttonContainer, style = card.style, game.isHome)

                dateLineText.setText(timeStamp)

                updateButtonStyling(card.style, game.isHome)

                //adding score
                scoreLineText.setText("${game.home_team.score} - ${game.away_team.score}")

                scoreLineText.show()
                liveIndicator.hide()
                byeWeekContainer.hide()
                buttonContainer.show()
                logoContainer.show()
            }
            else -> Log.w("Scores", "Unknown game type:"+game.state)
        }

        // The lambda captures this bind's game. A non-empty clickthroughURL goes to the URL
        // resolver, and nothing happens if YCUrlResolver.get() returns null. Otherwise the game
        // stats activity starts with the game id and the fixed type value 3.
        setCardOnClickAction {
            if (!TextUtils.isEmpty(game.cardData.clickthroughURL)) {
                YCUrlResolver.get()?.resolveUrl(game.cardData.clickthroughURL, context)
            } else {
                val intent = Intent(context, GameStatsTabActivity::class.java)
                intent.putExtra("YinzMenuActivity id param", game.game_id)
                intent.putExtra("Game stats tab activity extra selected type", 3)
                context.startActivity(intent)
            }
        }
    }

    /**
     * The secondary text color goes to the date, score and bye-week texts, whatever their current
     * visibility.
     */
    override fun updateCardSecondaryTextColor (color: Int) {
        dateLineText.setTextColor(color)
        scoreLineText.setTextColor(color)
        byeWeekText.setTextColor(color)
    }

    /**
     * Home games take the primary tint and away games the secondary tint, for both the strip fill
     * and the 2-wide card border.
     */
    private fun updateButtonStyling(style: Style, isHome:Boolean) {
        //button gets rounded bottom corners
        if (isHome) {
            //Add in the button background color
            val buttonBackgroundDrawable = GradientDrawable()
            buttonBackgroundDrawable.shape = GradientDrawable.RECTANGLE
            val rounding = UiUtils.dpToPixels(style.cardCornerRadiusInDp).toFloat()
            // cornerRadii holds x/y pairs for top-left, top-right, bottom-right and bottom-left.
            // The top stays square and the bottom matches the card's corner. If dpToPixels
            // returned 24, the array would be 0,0,0,0,24,24,24,24.
            buttonBackgroundDrawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, rounding, rounding, rounding, rounding)
            buttonBackgroundDrawable.setColor(style.getCardPrimaryTintColor(context))
            // The border is skipped when container is null, but the strip background is still set.
            buttonContainer.background = buttonBackgroundDrawable

            //Add the border to the card
            container?.background = GradientDrawable().getStyledRectangleDrawable(style.getCardBGColor(context), style.getCardPrimaryTintColor(context), 2, style.cardCornerRadiusInDp)
        } else {
            //Add in the button background color
            val buttonBackgroundDrawable = GradientDrawable()
            buttonBackgroundDrawable.shape = GradientDrawable.RECTANGLE
            val rounding = UiUtils.dpToPixels(style.cardCornerRadiusInDp).toFloat()
            buttonBackgroundDrawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, rounding, rounding, rounding, rounding)
            buttonBackgroundDrawable.setColor(style.getCardSecondaryTintColor(context))
            buttonContainer.background = buttonBackgroundDrawable

            //Add the border to the card
            container?.background = GradientDrawable().getStyledRectangleDrawable(style.getCardBGColor(context), style.getCardSecondaryTintColor(context), 2, style.cardCornerRadiusInDp)
        }
    }

    /**
     * Only the first button is shown, and later entries are ignored. The container is cleared
     * first because the holder is reused and the views would otherwise pile up.
     */
    private fun addButtons(buttons: List<BoxScoreData.HeadlineButton>, buttonsContainer: ViewGroup, style: Style, isHome:Boolean) {
        if (buttons.isNotEmpty()) {
            buttonsContainer.removeAllViews()
            buttonsContainer.show()
            if (!buttons[0].ImageURL.isNullOrBlank()) {
                val imageView = ImageView(context)

                // The image is fixed at 40 by 25 dp. The centering rule only takes effect when the
                // container is a RelativeLayout.
                val imageLayoutParams = RelativeLayout.LayoutParams(UiUtils.dpToPixels( 40), UiUtils.dpToPixels(25))
                imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                imageView.layoutParams = imageLayoutParams
                Picasso.get().load(buttons[0].ImageURL).into(imageView)
                buttonsContainer.addView(imageView)
            } else {
                val textView = TextView(context)

                val textLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                textView.layoutParams = textLayoutParams
                textView.setTypeface(null, Typeface.BOLD)
                textView.setText(buttons[0].title)

                // On home cards the strip is filled with the primary tint, so the text uses the
                // card background color for contrast. Away cards use the primary text color.
                if(isHome)
                    textView.setTextColor(style.getCardBGColor(context))
                else
                    textView.setTextColor(style.getCardPrimaryTextColor(context))

                buttonsContainer.addView(textView)
            }
            // The listener reads buttons[0] when tapped, from the list passed to this bind. YC
            // links go through the resolver with PUSH_TOP, and everything else opens WebActivity
            // with the URL string.
            buttonsContainer.setOnClickListener {
                if (buttons[0].ycUrl.isYCLink()) {
                    YCUrlResolver.get()?.resolveUrl(buttons[0].ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                } else {
                    val dest = Intent(context, WebActivity::class.java)
                    dest.putExtra("YinzMenuActivity url param", buttons[0].ycUrl.toStringUrl())
                    context.startActivity(dest)
                }
            }

        } else {
            // With no buttons, the old views and listener are removed so that a recycled strip
            // shows no stale action.
            buttonsContainer.removeAllViews()
            buttonsContainer.setOnClickListener(null)
            buttonsContainer.hide()
        }
    }

}
