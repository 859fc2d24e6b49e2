package com.belrelia.sdk.events.ui.series

import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.collectionItemInfo

/** Tells accessibility services which row of [items] this item is. */
internal fun SemanticsPropertyReceiver.itemSemantics(index: Int, items: List<*>) {
    if (index in items.indices) {
        collectionItemInfo = CollectionItemInfo(rowIndex = index, rowSpan = 1, columnIndex = 0, columnSpan = 1)
    }
}
