package com.belravel.nba.mobile.home.recycler.countdownviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobileapp.databinding.CardCountdownE23Binding
import com.squareup.picasso.Picasso
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The E23 countdown clock: days, hours, minutes and seconds left until a date, redrawn every
 * second while the card is attached. A date in the past shows zeros.
 */
abstract class BaseCountdownViewHolder(itemView: View) : BaseViewHolder(itemView) {

    protected val binding: CardCountdownE23Binding = CardCountdownE23Binding.bind(itemView)
    private var target: Date? = null

    private val tick = object : Runnable {
        override fun run() {
            showTimeLeft()
            if (target != null) itemView.postDelayed(this, 1000L)
        }
    }

    protected fun startCountdown(target: Date?, card: ShadowCard) {
        this.target = target
        updateStyling(card.style)
        itemView.removeCallbacks(tick)
        showTimeLeft()
        if (target != null) itemView.postDelayed(tick, 1000L)
    }

    protected fun showSponsor(imageUrl: String?, label: String?) {
        binding.cardCountdownSponsorLabel.text = label ?: ""
        binding.cardCountdownSponsorLabel.visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (imageUrl.isNullOrBlank()) {
            binding.cardCountdownSponsorImage.visibility = View.GONE
        } else {
            binding.cardCountdownSponsorImage.visibility = View.VISIBLE
            Picasso.get().load(imageUrl.trim()).into(binding.cardCountdownSponsorImage)
        }
    }

    private fun showTimeLeft() {
        val left = maxOf(0L, (target?.time ?: 0L) - System.currentTimeMillis())
        binding.cardCountdownDayValue.text = TimeUnit.MILLISECONDS.toDays(left).toString()
        binding.cardCountdownHourValue.text = twoDigits(TimeUnit.MILLISECONDS.toHours(left) % 24)
        binding.cardCountdownMinuteValue.text = twoDigits(TimeUnit.MILLISECONDS.toMinutes(left) % 60)
        binding.cardCountdownSecondValue.text = twoDigits(TimeUnit.MILLISECONDS.toSeconds(left) % 60)
    }

    private fun twoDigits(value: Long) = String.format("%02d", value)

    override fun onDetachedFromWindow() {
        itemView.removeCallbacks(tick)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        binding.cardCountdownDayValue.setTextColor(color)
        binding.cardCountdownHourValue.setTextColor(color)
        binding.cardCountdownMinuteValue.setTextColor(color)
        binding.cardCountdownSecondValue.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        binding.cardCountdownDayLabel.setTextColor(color)
        binding.cardCountdownHourLabel.setTextColor(color)
        binding.cardCountdownMinuteLabel.setTextColor(color)
        binding.cardCountdownSecondLabel.setTextColor(color)
        binding.cardCountdownSponsorLabel.setTextColor(color)
    }
}
