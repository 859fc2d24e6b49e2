package com.belrelia.sdk.payments.ui.payout.details.shared

internal object PayoutInputTags {

  object DescriptionTags {

    /**
     * Carries no Required or Optional suffix, since that part is optional.
     */
    const val MORE_INFO = "More info"

    /**
     * Tags use the format "{OriginalValue}[(Required|Optional)]",
     * with parts separated by comma.
     */
    const val ACCOUNT_NUMBER_INPUT = "Edit box, Account Number (Required)"
  }
}
