/*
 * Holds a listing's company and tax details, with an affiliation type stored as an integer code.
 */
package com.belrelia.sdk.shared.models

/**
 * Legal and tax information attached to a listing.
 */
data class AXSListingLegalInfo(
  val companyName: String = "",
  val companyRegistrationNumber: String? = null,
  val taxVerificationNumber: String? = null,
  val affiliationType: AffiliationType = AffiliationType.None,
) {
  enum class AffiliationType(val code: Int) {
    None(0),
    AXS(1),
    EngagedByAXS(2),
    EventOrganizer(3),
    NotApplicable(4);

    companion object {
      /**
       * Unknown codes, such as 7, fall back to None rather than throwing.
       */
      fun parse(code: Int): AffiliationType = entries.find { it.code == code } ?: None
    }
  }
}
