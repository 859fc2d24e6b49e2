package com.belrelia.sdk.covid.ui

import com.belrelia.sdk.shared.models.AXSSafetyIcon
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.shared.models.PreviewData

/** Sample safety badges and venue for the safety badge previews. */
internal object AXSMockData {

    /**
     * [count] badges with ids 1, 2, ... (so the known categories come first), each labelled with
     * [labelWords] words.
     */
    fun getAxsSafetyIcons(count: Int, labelWords: Int = 2): List<AXSSafetyIcon> =
        (1..count).map { id ->
            AXSSafetyIcon(id.toString(), null, List(labelWords) { "Safety" }.joinToString(" ") + " $id")
        }

    fun getAxsVenue(): AXSVenue = PreviewData.venue
}
