/*
 * Reads a PlayerCard XML node once, at construction, into plain fields; no field changes
 * afterwards. A missing text child becomes "" through text(), except headshotUrl, which keeps
 * null. The nested Sports reads each Sport child of the card's Sports element, in document order,
 * into a Sport with a name and an icon URL. The card and both nested types are Serializable, so
 * the whole card can be serialized.
 */
package com.belravel.nba.mobile.statistics.player.data

import com.belravel.common.android.xml.Node
import java.io.Serializable

/**
 * The card of a player (a PlayerCard element): his names, number, position, pictures, body, where
 * he comes from, and the sports he plays with their icons.
 */
class PlayerCard(node: Node) : Serializable {

    class Sport(node: Node) : Serializable {
        val name: String = node.getTextForChild("Name") ?: ""
        val sportIconUrl: String = node.getTextForChild("IconURL") ?: ""
    }

    class Sports(node: Node) : Serializable {
        val sportList: List<Sport> = node.getChildrenWithName("Sport").map { Sport(it) }
    }

    val firstName: String = text(node, "FirstName")
    val lastName: String = text(node, "LastName")
    /**
     * When Name is missing or empty, first and last name are joined and trimmed, so a card with
     * only LastName "Smith" gives "Smith", not " Smith".
     */
    val name: String = text(node, "Name").ifEmpty { "$firstName $lastName".trim() }
    val number: String = text(node, "Number")
    val position: String = text(node, "Position")
    val image_url: String = text(node, "ImageURL")
    /**
     * Unlike the other texts, this stays null when HeadshotURL is absent, so readers must check
     * it.
     */
    val headshotUrl: String? = node.getTextForChild("HeadshotURL")
    val height: String = text(node, "Height")
    val weight: String = text(node, "Weight")
    val birthDate: String = text(node, "BirthDate")
    val birthPlace: String = text(node, "BirthPlace")
    val country: String = text(node, "Country")
    val homeProvince: String = text(node, "HomeProvince")
    val hometown: String = text(node, "Hometown")
    val sports: Sports = Sports(node.getChildWithName("Sports"))

    private fun text(node: Node, name: String): String = node.getTextForChild(name) ?: ""
}
