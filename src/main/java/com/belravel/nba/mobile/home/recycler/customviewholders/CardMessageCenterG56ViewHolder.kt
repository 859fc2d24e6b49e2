/*
 * Shows one message from Card.getMessageItem: its title, its alert and a formatted receive time.
 * Tapping the card parses the message payload as JSON and passes its "action" string to
 * YCUrlResolver. When there is no message, the texts and the click listener are cleared so a
 * recycled view neither shows nor acts on an earlier message.
 */
package com.belravel.nba.mobile.home.recycler.customviewholders

import android.view.View
import android.widget.ImageView
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/***
 * Card Message Center G56
 * Displays a message's title, alert and receive date
 */

class CardMessageCenterG56ViewHolder(itemView: View) :
    BaseViewHolder(itemView) {

    private val messageIconView = itemView.findViewById<ImageView>(R.id.card_message_icon)
    private val messageTitleView = itemView.findViewById<FontTextView>(R.id.card_message_title)
    private val messageMessageView = itemView.findViewById<FontTextView>(R.id.card_message_message)
    private val messageDateView = itemView.findViewById<FontTextView>(R.id.card_message_date)

    override fun bind(card: ShadowCard) {
        val messageItem = Card.getMessageItem(card)

        if (messageItem != null) {
            messageTitleView.text = messageItem.title
            messageMessageView.text = messageItem.alert
            // The format uses the default locale and time zone and a 12-hour clock without AM/PM.
            // For example, 3:05 PM on 7 March prints as "March 07, 03:05".
            val sdf = SimpleDateFormat("MMMM dd, hh:mm")
            messageDateView.text = sdf.format(Date(messageItem.receiveTime)).toString()

            itemView.findViewById<View>(R.id.card_parent_container).setOnClickListener {
                // A null payload does nothing. Malformed JSON or a missing "action" key throws
                // JSONException, which is caught and printed, so the tap has no effect.
                try {
                    val messagePayload = messageItem.payload
                    if (messagePayload != null) {
                        val jsonObj = JSONObject(messagePayload)
                        val url = jsonObj.getString("action")
                        YCUrlResolver.get()!!.resolveUrl(url, context)
                    }
                } catch(e: JSONException){
                    e.printStackTrace()
                }
            }
        } else {
            messageTitleView.text = ""
            messageMessageView.text = ""
            messageDateView.text = ""
            // The listener is removed so that a tap on an empty recycled card cannot open the URL
            // of the previous message.
            itemView.findViewById<View>(R.id.card_parent_container).setOnClickListener(null)
        }
        updateStyling(card.style)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        messageTitleView.setTextColor(color)
    }

    /**
     * The message text and the date share the secondary text color.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        messageMessageView.setTextColor(color)
        messageDateView.setTextColor(color)
    }
}
