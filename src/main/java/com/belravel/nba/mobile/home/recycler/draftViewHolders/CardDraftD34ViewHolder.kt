package com.belravel.nba.mobile.home.recycler.draftViewHolders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belravel.nba.mobile.draft.results.data.HomeDraftData
import com.belravel.nba.mobile.draft.results.data.Pick
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import com.squareup.picasso.Picasso

/**
 * The draft card: the draft's title and clock, the pick on the clock (or, when none is, the last
 * pick made) with its team logo and player, and the first headline button as the card's link.
 */
class CardDraftD34ViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.card_draft_title)
    private val clock: TextView = itemView.findViewById(R.id.card_draft_clock)
    private val pickNumber: TextView = itemView.findViewById(R.id.card_draft_pick_number)
    private val teamLogo: ImageView = itemView.findViewById(R.id.card_draft_team_logo)
    private val playerName: TextView = itemView.findViewById(R.id.card_draft_player_name)
    private val playerInfo: TextView = itemView.findViewById(R.id.card_draft_player_info)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        val draft = card.data as? HomeDraftData ?: (card.data as? List<*>)?.firstOrNull() as? HomeDraftData ?: return
        title.text = draft.title ?: ""
        clock.text = if (draft.clockRunning) draft.clock ?: "" else draft.state ?: ""
        val pick: Pick? = draft.currentPick ?: draft.previousPick ?: draft.lastOrNull()
        if (pick != null) {
            pickNumber.text = "R${pick.round} #${pick.number}"
            playerName.text = if (pick.isMade) pick.playerName else pick.teamName
            playerInfo.text = listOf(pick.position, pick.school).filter { it.isNotEmpty() }.joinToString(" • ")
            if (pick.teamLogoUrl.isNotBlank()) Picasso.get().load(pick.teamLogoUrl.trim()).into(teamLogo) else { Picasso.get().cancelRequest(teamLogo); teamLogo.setImageDrawable(null) }
        } else {
            pickNumber.text = ""
            playerName.text = ""
            playerInfo.text = ""
            Picasso.get().cancelRequest(teamLogo)
            teamLogo.setImageDrawable(null)
        }
        val url = draft.buttonsList.firstOrNull { it.ycUrl != null }?.ycUrl
        setCardOnClickAction(if (url == null) null else View.OnClickListener { YCUrlResolver.get()?.resolveUrl(url, context) })
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        title.setTextColor(color)
        playerName.setTextColor(color)
        pickNumber.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        clock.setTextColor(color)
        playerInfo.setTextColor(color)
    }
}
