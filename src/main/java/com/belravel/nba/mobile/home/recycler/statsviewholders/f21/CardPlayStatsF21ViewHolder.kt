/*
 * Binds a card of play stats to a Compose view. bind turns the card into a list of stat sections,
 * its style and its draw settings, each held in Compose state. The content set up at construction
 * reads that state, so every bind redraws the card. Taps in the drawn card come back as URL
 * strings through onCardClick, which opens app links through the URL resolver and any other URL in
 * a web screen.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders.f21

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.belravel.common.android.util.YCUrl
import com.belravel.common.android.web.WebActivity
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.Parameters
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.statistics.data.StatisticsSection
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

class CardPlayStatsF21ViewHolder (parent: ViewGroup) :
	BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_compose_view_layout, parent, false))
{


	private var style: MutableState<Style?> = mutableStateOf(null)
	private var parameters: MutableState<Parameters?> = mutableStateOf(null)
	private val data: MutableState<List<StatisticsSection>?> = mutableStateOf(null)
	/**
	 * Until bind runs: emphasis disabled, three rows, logos shown, not expanded.
	 */
	private val cardDataFields: MutableState<LeagueStatsLeadersCardDataFields> = mutableStateOf(LeagueStatsLeadersCardDataFields(true, 3, true))
	private var cardHasData: Boolean = true
	val composeView: ComposeView = container!!.findViewById(R.id.card_compose_view)

	init
	{
		// The composition is disposed only when the view tree's lifecycle owner is destroyed, so
		// it lives on while the holder is recycled and rebound.
		composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
		composeView.setContent{
			F21Card(
				data.value!!,
				style.value!!,
				cardDataFields.value,
				(::onCardClick)
			)
		}
	}

	override val isCardHasData: Boolean
		get() = cardHasData
	override fun bind(card: ShadowCard)
	{
		val dataTransform = Card.getPlayStatsData(card)
		val style = card.style
		updateStyling(style)
		data.value = dataTransform
		this.style.value = card.style
		parameters.value = card.parameters
		// Without a "limit" entry every leader is shown
		val limit = if (card.additionalCardData.containsKey("limit"))
			Integer.parseInt(card.additionalCardData["limit"]!! as String)
		else
			Integer.MAX_VALUE
		// parseBoolean yields true only for "true" in any letter case, so "yes" or "1" hides the
		// logos; only a missing key keeps the default of showing them.
		val showLogos =
			if (card.additionalCardData.containsKey("showLogos")) java.lang.Boolean.parseBoolean(
				card.additionalCardData["showLogos"] as String?
			) else true
		// Emphasis is turned on for every bound card, and the expanded view is used for any card
		// type but Single.
		cardDataFields.value = LeagueStatsLeadersCardDataFields(
			false,
			limit,
			showLogos,
			card.cardType != CardType.Single
		)

	}

	private fun onCardClick(url: String?)
	{
		// A null or empty URL makes the tap do nothing.
		if (!url.isNullOrEmpty())
			processClickedUrl(YCUrl(url))
	}

	private fun processClickedUrl(ycUrl: YCUrl)
	{
		if (ycUrl.isYCLink) {
			// App links go to the resolver, launched as PUSH_TOP; if no resolver is available the
			// tap is dropped.
			YCUrlResolver.get()?.resolveUrl(ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
		} else {
			// Any other URL opens in the web screen, which gets the full URL string under this
			// extra key.
			val browserIntent = Intent(context, WebActivity::class.java)
			browserIntent.putExtra("YinzMenuActivity url param", ycUrl.toStringUrl())
			context.startActivity(browserIntent)
		}
	}
}
