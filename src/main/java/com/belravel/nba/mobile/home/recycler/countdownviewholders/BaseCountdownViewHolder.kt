/*
 * Keeps a countdown on screen. startCountdown stores the target, draws the time left and starts a
 * tick that redraws and reposts itself each second while a target is set. The attach listener
 * restarts the tick when the view returns to a window, and onDetachedFromWindow drops it; each
 * start first removes any queued tick. Subclasses call showSponsor and startCountdown from bind,
 * and the color overrides split the numbers from the labels.
 */
package com.belravel.nba.mobile.home.recycler.countdownviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import android.widget.ImageView
import android.widget.TextView
import com.belravel.nba.rockets.R
import com.squareup.picasso.Picasso
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The E23 countdown clock: days, hours, minutes and seconds left until a date, redrawn every
 * second while the card is attached. A date in the past shows zeros.
 */
abstract class BaseCountdownViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val dayValue: TextView = itemView.findViewById(R.id.card_countdown_day_value)
    private val hourValue: TextView = itemView.findViewById(R.id.card_countdown_hour_value)
    private val minuteValue: TextView = itemView.findViewById(R.id.card_countdown_minute_value)
    private val secondValue: TextView = itemView.findViewById(R.id.card_countdown_second_value)
    private val dayLabel: TextView = itemView.findViewById(R.id.card_countdown_day_label)
    private val hourLabel: TextView = itemView.findViewById(R.id.card_countdown_hour_label)
    private val minuteLabel: TextView = itemView.findViewById(R.id.card_countdown_minute_label)
    private val secondLabel: TextView = itemView.findViewById(R.id.card_countdown_second_label)
    private val sponsorLabel: TextView = itemView.findViewById(R.id.card_countdown_sponsor_label)
    private val sponsorImage: ImageView = itemView.findViewById(R.id.card_countdown_sponsor_image)
    private var target: Date? = null

    /**
     * Redraws, then reposts itself one second later. With a null target it draws zeros once and
     * stops.
     */
    private val tick = object : Runnable {
        override fun run() {
            showTimeLeft()
            if (target != null) itemView.postDelayed(this, 1000L)
        }
    }

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Removing first keeps a second chain from starting if one is already queued.
                itemView.removeCallbacks(tick)
                if (target != null) tick.run()
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }

    protected fun startCountdown(target: Date?, card: ShadowCard) {
        this.target = target
        updateStyling(card.style)
        // A rebind clears the previous target's tick before the new chain starts.
        itemView.removeCallbacks(tick)
        // Draws at once, so the card does not show old or empty values for the first second.
        showTimeLeft()
        if (target != null) itemView.postDelayed(tick, 1000L)
    }

    protected fun showSponsor(imageUrl: String?, label: String?) {
        sponsorLabel.text = label ?: ""
        // A null or empty label hides the text.
        sponsorLabel.visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A blank image URL hides the image; otherwise the trimmed URL is loaded.
        if (imageUrl.isNullOrBlank()) {
            sponsorImage.visibility = View.GONE
        } else {
            sponsorImage.visibility = View.VISIBLE
            Picasso.get().load(imageUrl.trim()).into(sponsorImage)
        }
    }

    private fun showTimeLeft() {
        // A past or null target makes the time left negative, which is clamped to 0. For
        // 93,784,000 ms left: 1 day, 26 h % 24 = 02, 1563 min % 60 = 03, and 93784 s % 60 = 04.
        // Days are not padded and have no upper limit.
        val left = maxOf(0L, (target?.time ?: 0L) - System.currentTimeMillis())
        dayValue.text = TimeUnit.MILLISECONDS.toDays(left).toString()
        hourValue.text = twoDigits(TimeUnit.MILLISECONDS.toHours(left) % 24)
        minuteValue.text = twoDigits(TimeUnit.MILLISECONDS.toMinutes(left) % 60)
        secondValue.text = twoDigits(TimeUnit.MILLISECONDS.toSeconds(left) % 60)
    }

    /**
     * Pads to two digits, so 3 becomes "03".
     */
    private fun twoDigits(value: Long) = String.format("%02d", value)

    override fun onDetachedFromWindow() {
        // Stops the chain; the attach listener starts it again on reattach.
        itemView.removeCallbacks(tick)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        dayValue.setTextColor(color)
        hourValue.setTextColor(color)
        minuteValue.setTextColor(color)
        secondValue.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        dayLabel.setTextColor(color)
        hourLabel.setTextColor(color)
        minuteLabel.setTextColor(color)
        secondLabel.setTextColor(color)
        sponsorLabel.setTextColor(color)
    }
}
