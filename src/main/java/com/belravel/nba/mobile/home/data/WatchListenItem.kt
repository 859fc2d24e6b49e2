package com.belravel.nba.mobile.home.data

import com.belravel.common.android.xml.Node

/**
 * One entry of the watch/listen feed (an Item node of WatchListenItemData): what to watch or hear,
 * where it opens, its picture and whether it is audio or video. Missing children read as "".
 */
class WatchListenItem(node: Node) {
    val id: String = node.getTextForChild("ID") ?: ""
    val title: String = node.getTextForChild("Title") ?: ""
    val subtitle: String = node.getTextForChild("Subtitle") ?: ""
    val imageUrl: String = node.getTextForChild("ImageURL") ?: ""
    val url: String = node.getTextForChild("URL") ?: ""
    val type: String = node.getAttributeWithName("Type") ?: ""
}
