/*
 * Robolectric tests of how Card reads a Card element: its card and content types, parameters,
 * header and views, how the resolved preset follows the override conditions of its data, and how
 * repetitions run out. Each test builds a new Card from the shared CARD string, so no state passes
 * between tests; item wraps inline CardData to feed override conditions in.
 */
package com.belravel.nba.mobile.home.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belravel.common.android.model.CardData;
import com.belravel.common.android.xml.NodeFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** How a Card element of a card-list feed becomes a card: types, source, presets, repeats. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardModelTest {

    /**
     * Three presets: A1 with no condition, B6 on IsVideo with priority 2, and A27 on IsLive with
     * priority 1.
     */
    private static final String CARD = "<Card CardType=\"Carousel\" ContentType=\"Media\">"
            + "<ID>news</ID><AnalyticsId>NEWS</AnalyticsId>"
            + "<Header><Title>Latest</Title></Header>"
            + "<Parameters><SourceID>MediaUrl</SourceID><CarouselMaxLength>5</CarouselMaxLength><Repetitions>2</Repetitions></Parameters>"
            + "<Style><Presets><Preset>A1</Preset><Preset OverrideCondition=\"IsVideo\" OverridePriority=\"2\">B6</Preset>"
            + "<Preset OverrideCondition=\"IsLive\" OverridePriority=\"1\">A27</Preset></Presets></Style>"
            + "<Views><View Type=\"Thumbnail\"><Title>One</Title></View></Views>"
            + "</Card>";

    /**
     * The provider lambda hands back the same CardData instance on every call.
     */
    private static CardData.CardDataProvider item(String conditions) {
        CardData data = new CardData(NodeFactory.nodeFromString("<CardData><OverrideConditions>" + conditions + "</OverrideConditions></CardData>"));
        return () -> data;
    }

    @Test
    public void cardElementGivesTypesSourceAndHeader() {
        Card card = new Card(NodeFactory.nodeFromString(CARD));
        assertEquals(CardType.Carousel, card.getCardType());
        assertEquals(ContentType.Media, card.getContentType());
        assertEquals("MediaUrl", card.getParameters().getSourceID());
        assertEquals(5, card.getParameters().getCarouselMaxLength());
        assertTrue(card.hasCardHeader());
        assertEquals(View.ViewType.Thumbnail, card.views[0].type);
        // A CardType value the enum doesn't know maps to Unknown rather than throwing.
        assertEquals(CardType.Unknown, new Card(NodeFactory.nodeFromString("<Card CardType=\"Nope\" ContentType=\"Media\"/>")).getCardType());
    }

    @Test
    public void presetFollowsTheItemsOverrideConditionsByPriority() {
        Card card = new Card(NodeFactory.nodeFromString(CARD));
        // Without data no condition can match, so the unconditioned preset is used.
        assertEquals("A1", card.getResolvedPreset());
        card.setData(Collections.singletonList(item("<IsVideo>true</IsVideo>")));
        assertEquals("B6", card.getResolvedPreset());
        card.setData(Collections.singletonList(item("<IsVideo>true</IsVideo><IsLive>true</IsLive>")));
        // Both conditions hold, and A27's priority 1 beats B6's 2, so the lower number wins.
        assertEquals("A27", card.getResolvedPreset());
        card.setData(Collections.singletonList(item("<IsLive>false</IsLive>")));
        // A condition that is present but false does not match.
        assertEquals("A1", card.getResolvedPreset());
    }

    @Test
    public void repetitionCardRunsOutAfterItsRepetitions() {
        Card card = new Card(NodeFactory.nodeFromString(CARD));
        assertTrue(card.hasRepetitionsRemaining());
        Card first = card.newRepeatCard();
        // The repeat keeps the card's id.
        assertEquals("news", first.getId());
        card.newRepeatCard();
        // Repetitions is 2, so two repeat cards use them up.
        assertFalse(card.hasRepetitionsRemaining());
        // A card with no Repetitions parameter repeats without limit.
        assertTrue(new Card(NodeFactory.nodeFromString("<Card CardType=\"Single\" ContentType=\"Media\"/>")).getParameters().repeatsInfinitely());
    }
}
