package com.belravel.nba.mobile.home.recycler

import android.app.Activity
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import com.belravel.common.android.xml.NodeFactory
import com.belravel.nba.mobile.home.cards.CardsListResponse
import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.cards.transformations.CardTransformer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A card list whose feed names one card of each content type and preset that BaseCardsInit
 * registers: the list builds each card's own holder from its preset's layout (none falls to the
 * empty card, none fails to find its views).
 */
@RunWith(RobolectricTestRunner::class)
class EveryCardTypeTest {

    @Test
    fun everyRegisteredCardGetsItsHolder() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light))
        // one card a registration: the first (content type, preset) pair that gives each view type
        val pairs = LinkedHashMap<Int, Pair<ContentType, String>>()
        for (type in ContentType.values()) for (preset in CardsViewHolderFactory.getSupportedPresets()) {
            pairs.putIfAbsent(CardsViewHolderFactory.getViewTypeFromContent(type, preset), type to preset)
        }
        pairs.remove(CardsViewHolderFactory.getViewTypeFromContent(ContentType.Unknown, ""))
        val feed = pairs.values.joinToString("", "<CardsList><Cards>", "</Cards></CardsList>") { (type, preset) ->
            "<Card CardType=\"Single\" ContentType=\"$type\"><ID>$type-$preset</ID>" +
                "<Parameters><Path>/$type</Path></Parameters><Style><Presets><Preset>$preset</Preset></Presets></Style></Card>"
        }
        val cards = CardTransformer().transform(CardsListResponse(NodeFactory.nodeFromString(feed)), null, true)
        val adapter = CardsRecyclerViewAdapter(activity, activity, "cards", "", null, null, null, null, null)
        adapter.setCards(cards)

        val failed = ArrayList<String>()
        for (position in cards.indices) {
            val card = cards[position]
            try {
                val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position))
                if (holder.javaClass.enclosingClass == CardsViewHolderFactory::class.java) failed.add("${card.contentType} ${card.resolvedPreset}: empty card")
            } catch (e: Exception) {
                failed.add("${card.contentType} ${card.resolvedPreset}: $e")
            }
        }
        assertEquals(pairs.size, cards.size)
        assertEquals(emptyList<String>(), failed)
    }
}
