package com.belravel.nba.mobile.home.cards

import com.belravel.common.android.xml.Node

/**
 * The StyleOverride children of a card's Style. An item whose override conditions name one of them
 * (and does not set it to false) is drawn with that style instead of the card's own; the lowest OverridePriority wins.
 */
class StyleOverrides(node: Node, private val baseStyle: Style) {

    private val overrides: List<StyleOverride> = node.getChildrenWithName("StyleOverride")
        .map { StyleOverride(it) }
        .sortedBy { it.overridePriority.trim().toIntOrNull() ?: Int.MAX_VALUE }

    fun isEmpty(): Boolean = overrides.isEmpty()

    /**
     * A copy of the matching override, or of the card's own style when none matches, so callers
     * may change what they get.
     */
    fun getStyle(overrideConditions: Map<String, String>?): Style {
        val match = if (overrideConditions.isNullOrEmpty()) null
            else overrides.firstOrNull { isMet(overrideConditions, it.overrideCondition) }
        return Style(match ?: baseStyle)
    }

    companion object {
        /**
         * An item meets a condition it names, unless it gives the condition the value false.
         */
        @JvmStatic
        fun isMet(overrideConditions: Map<String, String>, condition: String): Boolean =
            overrideConditions.containsKey(condition) && !overrideConditions[condition].equals("false", ignoreCase = true)
    }
}
