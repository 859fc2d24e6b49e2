/*
 * Extends Style with the OverrideCondition and OverridePriority attributes, read from the same
 * node as raw strings.
 */
package com.belravel.nba.mobile.home.cards

import com.belravel.common.android.xml.Node

class StyleOverride(n: Node): Style(n) {

    val overrideCondition: String = n.getAttributeWithName("OverrideCondition")
    val overridePriority: String = n.getAttributeWithName("OverridePriority")
}
