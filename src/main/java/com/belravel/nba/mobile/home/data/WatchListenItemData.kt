/*
 * Parses watch/listen data by reading the InHomeMarket flag from the YinzNode child, then wrapping
 * each Item under Items in a WatchListenItem.
 */
package com.belravel.nba.mobile.home.data

import com.belravel.common.android.util.DLog
import com.belravel.common.android.xml.Node

class WatchListenItemData(node: Node) {
    private val watchListenItems = ArrayList<WatchListenItem>()
    private var inHomeMarket: Boolean = false
    val inHomeMarketStatus get() = inHomeMarket
    init {
        try {
            // If YinzNode is missing, the flag stays false and no items are read; if only Items is
            // missing, the flag is still set.
            inHomeMarket = node.getChildWithName("YinzNode")!!.getBooleanAttributeWithName("InHomeMarket")
            val itemsList = node.getChildWithName("Items")!!.getChildrenWithName("Item")
            for (item in itemsList) {
                watchListenItems.add(WatchListenItem(item))
            }
        } catch (e: Exception) {
            DLog.e("Error parsing watch listen data", e)
        }
    }

    fun getwatchListenItems(): ArrayList<WatchListenItem> = watchListenItems
}
