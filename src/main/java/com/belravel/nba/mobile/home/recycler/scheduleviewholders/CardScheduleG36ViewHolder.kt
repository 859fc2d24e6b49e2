/*
 * Fills a schedule card's link buttons from the game stats item of a ShadowCard. bind prefers the
 * upcoming game's button list, falls back to the headline buttons, and otherwise clears the first
 * button and hides the other two. Both populate methods follow the same steps. They fill button
 * one from index 0, hide buttons two and three, then show each of those again only when its list
 * index exists and is non-null. A click sends YC links through YCUrlResolver and opens any other
 * URL in WebActivity. Only button one is cached in a field; the other two are looked up on every
 * use.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.belravel.common.android.web.WebActivity
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

/**
 * Shows up to three link buttons for a schedule game card.
 */
class CardScheduleG36ViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Looked up once when the holder is created. button_two and button_three are found with
     * findViewById each time they are needed.
     */
    private val buttonOne : TextView = itemView.findViewById(R.id.button_one)

    /**
     * Game buttons from upcomingGame win over headlineButtons. If both lists are null or empty, the
     * buttons of a card bound before are cleared.
     */
    override fun bind(card: ShadowCard) {
        // Styling is applied before the branch, so it happens even when no buttons are found.
        val cardStyle = card.getStyle()
        updateStyling(cardStyle)

        // get the game stats item
        val gameStats = Card.getGameStatsItem(card)
        // Both populate methods read index 0 without a size check, so each branch requires a
        // non-empty list.
        if (gameStats?.upcomingGame?.buttons != null && gameStats.upcomingGame.buttons.isNotEmpty()) {
            populateButtonData2(gameStats.upcomingGame.buttons)
        } else if (gameStats?.headlineButtons != null && gameStats.headlineButtons.isNotEmpty()) {
            populateButtonData(gameStats.headlineButtons)
        } else {
            // Button one keeps its visibility; only its text and click handler are cleared.
            buttonOne.text = null
            buttonOne.setOnClickListener(null)
            itemView.findViewById<TextView>(R.id.button_two).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.button_three).visibility = View.GONE
        }

    }

    /**
     * Populate with new button data
     *
     * @param buttonData / Buttons
     */

    fun populateButtonData2(buttonData: ArrayList<ScheduleGame.Button>) {

        // bind only calls this with a non-empty list, so index 0 exists.
        val buttonDatum = buttonData[0]

        // A null or blank Title leaves the button's current text in place.
        if (buttonDatum.Title?.isNotBlank() == true) {
            // set the text then
            buttonOne.text = buttonDatum.Title
        }

        // Without a URL the button has no click listener.
        buttonOne.setOnClickListener(null)
        if (buttonDatum.ycUrl != null) {

            // The lambda captures buttonDatum, so each button opens its own entry's URL.
            buttonOne.setOnClickListener {

                if (buttonDatum.ycUrl.isYCLink()) {
                    // If YCUrlResolver.get() returns null, the safe call skips resolveUrl and the
                    // click does nothing.
                    YCUrlResolver.get()?.resolveUrl(buttonDatum.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                } else {
                    // Links that are not YC links open in WebActivity, with the URL passed as a
                    // string extra.
                    val externalBrowserIntent = Intent(context, WebActivity::class.java)
                    externalBrowserIntent.putExtra("YinzMenuActivity url param", buttonDatum.ycUrl.toStringUrl())
                    context.startActivity(externalBrowserIntent)
                }

            }

        }

        // Both extra buttons are hidden before the size checks. For a list of size 2, button_two
        // is shown again below and button_three stays GONE. For size 1, both stay hidden.
        itemView.findViewById<TextView>(R.id.button_two).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.button_three).visibility = View.GONE
        if (buttonData.size > 1) {

            // This shadows the outer buttonDatum. Index 1 exists because size > 1.
            val buttonDatum = buttonData[1]

            // Null elements in the list are skipped, so that button's slot stays hidden.
            if (buttonDatum != null) {

                val mButton2 = itemView.findViewById<TextView>(R.id.button_two)
                mButton2.visibility = View.VISIBLE

                if (buttonDatum.Title?.isNotBlank() == true) {
                    // set the text then
                    mButton2.text = buttonDatum.Title
                }

                // The old listener is removed first, so an entry without ycUrl does not keep a
                // handler from an earlier bind.
                mButton2.setOnClickListener(null)
                if (buttonDatum.ycUrl != null) {

                    mButton2.setOnClickListener {

                        if (buttonDatum.ycUrl.isYCLink()) {
                            YCUrlResolver.get()?.resolveUrl(buttonDatum.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                        } else {
                            val externalBrowserIntent = Intent(context, WebActivity::class.java)
                            externalBrowserIntent.putExtra("YinzMenuActivity url param", buttonDatum.ycUrl.toStringUrl())
                            context.startActivity(externalBrowserIntent)
                        }

                    }

                }

            }

        }

        // For a list of size 3, both this block and the one above run, and all three buttons are
        // visible.
        if (buttonData.size > 2) {

            val buttonDatum = buttonData[2]

            if (buttonDatum != null) {

                val button3 = itemView.findViewById<TextView>(R.id.button_three)
                button3.visibility = View.VISIBLE

                if (buttonDatum.Title?.isNotBlank() == true) {
                    // set the text then
                    button3.text = buttonDatum.Title
                }

                button3.setOnClickListener(null)
                if (buttonDatum.ycUrl != null) {

                    button3.setOnClickListener {

                        if (buttonDatum.ycUrl.isYCLink()) {
                            YCUrlResolver.get()?.resolveUrl(buttonDatum.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                        } else {
                            val externalBrowserIntent = Intent(context, WebActivity::class.java)
                            externalBrowserIntent.putExtra("YinzMenuActivity url param", buttonDatum.ycUrl.toStringUrl())
                            context.startActivity(externalBrowserIntent)
                        }

                    }

                }

            }

        }

    }

    /**
     * Does the same work as populateButtonData2 for headline buttons, which use a lowercase title
     * field. bind calls it only when upcomingGame has no buttons and headlineButtons is non-empty.
     */
    fun populateButtonData(buttonData: ArrayList<BoxScoreData.HeadlineButton>) {

        val buttonDatum = buttonData[0]

        if (buttonDatum.title?.isNotBlank() == true) {
            // set the text then
            buttonOne.text = buttonDatum.title
        }

        // Cleared before the ycUrl check, as in populateButtonData2.
        buttonOne.setOnClickListener(null)
        if (buttonDatum.ycUrl != null) {

            buttonOne.setOnClickListener {

                if (buttonDatum.ycUrl.isYCLink()) {
                    YCUrlResolver.get()?.resolveUrl(buttonDatum.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                } else {
                    val externalBrowserIntent = Intent(context, WebActivity::class.java)
                    externalBrowserIntent.putExtra("YinzMenuActivity url param", buttonDatum.ycUrl.toStringUrl())
                    context.startActivity(externalBrowserIntent)
                }

            }

        }

        // As above, the extra buttons are hidden first so a shorter list leaves them GONE.
        itemView.findViewById<TextView>(R.id.button_two).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.button_three).visibility = View.GONE
        if (buttonData.size > 1) {

            val buttonDatum = buttonData[1]

            if (buttonDatum != null) {

                val mButton2 = itemView.findViewById<TextView>(R.id.button_two)
                mButton2.visibility = View.VISIBLE

                if (buttonDatum.title?.isNotBlank() == true) {
                    // set the text then
                    mButton2.text = buttonDatum.title
                }

                mButton2.setOnClickListener(null)
                if (buttonDatum.ycUrl != null) {

                    mButton2.setOnClickListener {

                        if (buttonDatum.ycUrl.isYCLink()) {
                            YCUrlResolver.get()?.resolveUrl(buttonDatum.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                        } else {
                            val externalBrowserIntent = Intent(context, WebActivity::class.java)
                            externalBrowserIntent.putExtra("YinzMenuActivity url param", buttonDatum.ycUrl.toStringUrl())
                            context.startActivity(externalBrowserIntent)
                        }

                    }

                }

            }

        }

        if (buttonData.size > 2) {

            val buttonDatum = buttonData[2]

            // A null entry at index 2 leaves button_three hidden, even when the list has three
            // slots.
            if (buttonDatum != null) {

                val button3 = itemView.findViewById<TextView>(R.id.button_three)
                button3.visibility = View.VISIBLE

                if (buttonDatum.title?.isNotBlank() == true) {
                    // set the text then
                    button3.text = buttonDatum.title
                }

                button3.setOnClickListener(null)
                if (buttonDatum.ycUrl != null) {

                    button3.setOnClickListener {

                        // Same routing as the other buttons: YC links go to the resolver, other
                        // URLs go to WebActivity.
                        if (buttonDatum.ycUrl.isYCLink()) {
                            YCUrlResolver.get()?.resolveUrl(buttonDatum.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                        } else {
                            val externalBrowserIntent = Intent(context, WebActivity::class.java)
                            externalBrowserIntent.putExtra("YinzMenuActivity url param", buttonDatum.ycUrl.toStringUrl())
                            context.startActivity(externalBrowserIntent)
                        }

                    }

                }

            }

        }

    }

}
