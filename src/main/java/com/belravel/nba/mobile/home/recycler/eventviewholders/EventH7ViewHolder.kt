/*
 * Binds an event card whose action area holds zero, one or two outlined buttons. bind lets
 * BaseEventViewHolder fill the shared views, then branches on how many buttons the event item
 * carries. With none it hides the action area, with one it stretches a single button between 60dp
 * side margins, and with two it lays both out at full container width. Each shown button gets its
 * title, the card's primary tint as text and outline color over the card background, and a click
 * that goes either through the app's URL resolver or into a web screen. Layout params are
 * rewritten on each bind because a recycled holder may still carry the other case's sizes.
 */
package com.belravel.nba.mobile.home.recycler.eventviewholders

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.common.android.web.WebActivity
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

class EventH7ViewHolder(
    itemView: View,
    miscDataProvider: MiscDataProvider?
) : BaseEventViewHolder(itemView, miscDataProvider) {

    private val buttonOne: FontTextView = itemView.findViewById(R.id.card_event_h7_button_one)
    private val buttonTwo: FontTextView = itemView.findViewById(R.id.card_event_h7_button_two)
    private val buttonsContainer: ConstraintLayout = itemView.findViewById(R.id.card_event_h7_button_container)
    private val eventImageGradient: ImageView = itemView.findViewById(R.id.card_event_h7_image_gradient)
    /**
     * The width from the layout, kept so that the two-button case can undo the MATCH_PARENT set by
     * a single-button bind on the same holder.
     */
    private val buttonOneDefaultWidth: Int = buttonOne.layoutParams.width


    override fun bind(card: ShadowCard) {
        super.bind(card)
        // The base views are bound before this check, so a card without an event item still gets
        // them but keeps the buttons and styling from the previous bind.
        val eventItem = Card.getEventItem(card) ?: return

        val buttons = eventItem.buttons
        // A null list and an empty list both fall to the else branch, which hides the whole action
        // area.
        if (buttons != null && buttons.isNotEmpty()) {
            buttonsContainer.show()
            if (buttons.size == 1) {
                val button = buttons[0]

                buttonTwo.hide()

                buttonOne.show()
                (buttonsContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    marginStart = UiUtils.dpToPixels(60)
                    marginEnd = UiUtils.dpToPixels(60)
                }.also {
                    buttonsContainer.layoutParams = it
                }
                // Assigning layoutParams back, rather than only mutating width, makes the view
                // request a new layout.
                buttonOne.layoutParams.also {
                    it.width = ViewGroup.LayoutParams.MATCH_PARENT
                    buttonOne.layoutParams = it
                }
                buttonOne.text = button.Title
                buttonOne.setTextColor(card.style.getCardPrimaryTintColor(context))
                // The fill is the card background color and the outline is the primary tint,
                // matching the text color set just above.
                buttonOne.background = GradientDrawable().getStyledRectangleDrawable(
                    card.style.getCardBGColor(context),
                    card.style.getCardPrimaryTintColor(context),
                    2, 0
                )

                buttonOne.setOnClickListener {
                    // Links the resolver recognises open with the PUSH_TOP launch type; any other
                    // URL is turned into a string and opened in WebActivity. If
                    // YCUrlResolver.get() returns null, the click does nothing.
                    if (button.ycUrl.isYCLink()) {
                        YCUrlResolver.get()?.resolveUrl(button.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                    } else {
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("YinzMenuActivity url param", button.ycUrl.toStringUrl())
                        context.startActivity(intent)
                    }
                }
            } else if (buttons.size == 2) {

                // Both buttons are shown, and the first goes back to its layout width so the pair
                // can share the row.
                buttonOne.show()
                buttonTwo.show()
                buttonOne.layoutParams.also {
                    it.width = buttonOneDefaultWidth
                    buttonOne.layoutParams = it
                }

                (buttonsContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // Zero margins and full width undo the 60dp inset left behind by a
                    // single-button bind.
                    marginStart = UiUtils.dpToPixels(0)
                    marginEnd = UiUtils.dpToPixels(0)
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }.also {
                    buttonsContainer.layoutParams = it
                }

                val button = buttons[0]

                buttonOne.text = button.Title
                buttonOne.setTextColor(card.style.getCardPrimaryTintColor(context))
                buttonOne.background = GradientDrawable().getStyledRectangleDrawable(
                    card.style.getCardBGColor(context),
                    card.style.getCardPrimaryTintColor(context),
                    2, 0
                )
                buttonOne.setOnClickListener {
                    if (button.ycUrl.isYCLink()) {
                        YCUrlResolver.get()?.resolveUrl(button.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                    } else {
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("YinzMenuActivity url param", button.ycUrl.toStringUrl())
                        context.startActivity(intent)
                    }
                }

                // The second button repeats the first one's styling and click routing, using its
                // own title and URL.
                val button2 = buttons[1]
                buttonTwo.text = button2.Title
                buttonTwo.setTextColor(card.style.getCardPrimaryTintColor(context))
                buttonTwo.background = GradientDrawable().getStyledRectangleDrawable(
                    card.style.getCardBGColor(context),
                    card.style.getCardPrimaryTintColor(context),
                    2, 0
                )
                buttonTwo.setOnClickListener {
                    if (button2.ycUrl.isYCLink()) {
                        YCUrlResolver.get()?.resolveUrl(button2.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                    } else {
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("YinzMenuActivity url param", button2.ycUrl.toStringUrl())
                        context.startActivity(intent)
                    }
                }
            }
        } else {
            buttonsContainer.hide()
            buttonOne.hide()
            buttonTwo.hide()
        }

        updateStyling(card.style)
    }
}
