package com.belrelia.sdk.covid.ui

import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.shared.models.AXSSafetyIcon
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.shared.models.PreviewData

/** Sample badges and the sample venue for the previews of the safety widgets. */
internal object AXSMockData {
    /** As many badges as the counts add up to, going round the known categories. */
    fun getAxsSafetyIcons(vararg counts: Int): List<AXSSafetyIcon> =
        (0 until counts.sum()).map { index ->
            val category = AXSSafetyIcon.Category.entries[1 + index % (AXSSafetyIcon.Category.entries.size - 1)]
            AXSSafetyIcon(id = category.code.toString(), url = null, label = category.name)
        }

    fun getAxsVenue(): AXSVenue = PreviewData.venue
}

/** Legal links for the preview of the health agreement, so its link parts carry URLs. */
internal object FakeModels {
    val legalData = AXSLegalData(
        privacyUrl = "https://legal.example/privacy",
        termsUrl = "https://legal.example/terms",
        purchaseAgreementUrl = "https://legal.example/purchase",
    )
}
