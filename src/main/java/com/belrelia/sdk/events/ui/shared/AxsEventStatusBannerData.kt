package com.belrelia.sdk.events.ui.shared

import android.content.Context
import com.belrelia.sdk.events.R
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData
import com.belrelia.sdk.ui.widgets.custom.BannerColorType

/** The banner an event's details show when the event is cancelled, postponed or moved. */
object AxsEventStatusBanner {

    /**
     * The banner for [status], with a button that hands the status help page to [openUrl]; null
     * for a status that needs no banner.
     */
    fun eventStatusChanged(
        context: Context,
        status: AXSEventTicketingStatus,
        openUrl: (String) -> Unit = {},
    ): AxsBannerData? {
        val text = when (status) {
            AXSEventTicketingStatus.Cancelled -> R.string.axs_event_status_banner_cancelled
            AXSEventTicketingStatus.Postponed -> R.string.axs_event_status_banner_postponed
            AXSEventTicketingStatus.Rescheduled -> R.string.axs_event_status_banner_rescheduled
            AXSEventTicketingStatus.VenueChange -> R.string.axs_event_status_banner_venue_change
            else -> return null
        }
        val helpUrl = context.getString(R.string.axs_event_status_help_url)
        return AxsBannerData.Action(
            colorType = BannerColorType.Warning,
            text = androidx.compose.ui.text.AnnotatedString(context.getString(text)),
            button = context.getString(R.string.axs_event_status_banner_help),
            onButtonClick = { openUrl(helpUrl) },
        )
    }
}
