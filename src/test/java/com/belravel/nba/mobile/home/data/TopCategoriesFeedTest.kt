/*
 * Parses an inline XML feed and compares the resulting list with a single expected item. The first
 * card is the accepted case, the second is rejected for its content type and the third for its
 * card type.
 */
package com.belravel.nba.mobile.home.data

import com.belravel.common.android.xml.NodeFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A card-list feed turns into cards: only MenuSection cards of MenuItem content become top
 * categories, each from its first MenuItem view.
 */
@RunWith(RobolectricTestRunner::class)
class TopCategoriesFeedTest {
    @Test
    fun menuCardsBecomeCategories() {
        val feed = NodeFactory.nodeFromString(
            """
            <Response><Cards>
              <Card CardType="MenuSection" ContentType="MenuItem"><ID>c1</ID>
                <Views><View Type="MenuItem"><Title>Tickets,Parking</Title><AnalyticsId>a1</AnalyticsId>
                  <ImageURL>http://127.0.0.1/t.png</ImageURL><URL>TICKETS://</URL></View>
                  <View Type="MenuItem"><Title>Ignored</Title></View></Views></Card>
              <Card CardType="MenuSection" ContentType="Media"><ID>c2</ID>
                <Views><View Type="MenuItem"><Title>Not a menu item card</Title></View></Views></Card>
              <Card CardType="NoSuchType" ContentType="MenuItem"><ID>c3</ID></Card>
            </Cards></Response>
            """.trimIndent()
        )
        val categories = TopCategoriesCardItems(feed).categories
        // The expected id is the AnalyticsId joined straight to the Title, "a1" +
        // "Tickets,Parking". The second MenuItem view of c1 adds nothing, and the check relies on
        // TopCategoriesCardItem equality.
        assertEquals(listOf(TopCategoriesCardItem("a1Tickets,Parking", "Tickets,Parking", "http://127.0.0.1/t.png", "TICKETS://")), categories)
        // getCategoryValue quotes around the comma, so the two names become Tickets","Parking.
        assertEquals("Tickets\",\"Parking", categories[0].getCategoryValue())
    }
}
