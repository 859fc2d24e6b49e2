package com.belravel.nba.mobile.home.recycler.customviewholders.g42

import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.rockets.R

/**
 * The notifications card: says whether the app may post notifications, and while it may not, its
 * button opens the app's notification settings so the fan can turn them on. The title and message
 * keep their layout text unless additionalCardData has "title" or "message".
 */
class CardPushG42ViewHolder(parent: ViewGroup, private val provider: MiscDataProvider?) :
    BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_push_g42, parent, false)) {

    private val title: TextView = itemView.findViewById(R.id.card_push_g42_title)
    private val message: TextView = itemView.findViewById(R.id.card_push_g42_message)
    private val button: TextView = itemView.findViewById(R.id.card_push_g42_button)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        card.additionalCardData?.get("title")?.let { title.text = it }
        val enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        message.text = card.additionalCardData?.get("message")
            ?: context.getString(if (enabled) R.string.cards_push_enabled else R.string.cards_push_disabled)
        button.visibility = if (enabled) View.GONE else View.VISIBLE
        button.setOnClickListener {
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            (provider?.activityRef ?: context).startActivity(intent)
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        title.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        message.setTextColor(color)
    }
}
