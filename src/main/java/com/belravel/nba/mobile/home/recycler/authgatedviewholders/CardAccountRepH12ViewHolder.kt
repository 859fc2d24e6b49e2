/*
 * Binds the account-representative card from the first element of its data list when that element
 * is an AccountRepItem. Otherwise it passes the card and the holder's adapter position to the
 * loader and returns, leaving the views as they were. Fields missing from the JSON arrive as empty
 * strings through optString, and an empty string hides the matching contact button. Style colours
 * are split across the hooks: the name takes the primary text colour, the title the secondary one,
 * and both contact links the primary tint.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.rockets.R
import com.squareup.picasso.Picasso

/**
 * The signed-in member's account representative: picture, name and title, with buttons that mail
 * or call them (each hidden when the representative has no such contact). A card whose member info
 * has not come yet goes to the loader.
 */
class CardAccountRepH12ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    private val image: ImageView = itemView.findViewById(R.id.card_account_rep_image)
    private val name: TextView = itemView.findViewById(R.id.card_account_rep_name)
    private val title: TextView = itemView.findViewById(R.id.card_account_rep_title)
    private val email: TextView = itemView.findViewById(R.id.card_account_rep_email)
    private val phone: TextView = itemView.findViewById(R.id.card_account_rep_phone)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        val rep = (card.data as? List<*>)?.firstOrNull() as? AccountRepItem
        if (rep == null) {
            loader?.loadDataFor(card, bindingAdapterPosition)
            return
        }
        name.text = rep.name
        title.text = rep.title
        // Picasso shows the default photo while loading. A blank URL sets the default photo
        // directly instead.
        if (rep.imageUrl.isNotBlank()) Picasso.get().load(rep.imageUrl.trim()).placeholder(R.drawable.playerphoto_default).into(image)
        else image.setImageResource(R.drawable.playerphoto_default)
        email.text = rep.email
        // Visibility depends only on an empty string. The listener is attached either way, but a
        // view set to GONE cannot be tapped.
        email.visibility = if (rep.email.isEmpty()) View.GONE else View.VISIBLE
        email.setOnClickListener { context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${rep.email}"))) }
        phone.text = rep.phone
        phone.visibility = if (rep.phone.isEmpty()) View.GONE else View.VISIBLE
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call, so
        // no call permission is needed.
        phone.setOnClickListener { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${rep.phone}"))) }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        name.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        title.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        email.setTextColor(color)
        phone.setTextColor(color)
    }
}
