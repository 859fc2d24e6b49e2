/*
 * Builds banner data for the refund states. Each banner's text is a bold header string followed by
 * a message string from resources, joined by one space, and only the error banner carries an
 * action. Callers pass a Context to resolve the strings, so each banner takes the strings of that
 * context's configuration at the time it is built.
 */
package com.belrelia.sdk.tickets.ui.order.components

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData
import com.belrelia.sdk.ui.widgets.custom.BannerColorType

/** The order's refund banners: requested, pending and failed. */
internal object RefundBanners {

    /**
     * Non-closeable; pairs the general success header with the refund-requested text.
     */
    fun success(context: Context) = AxsBannerData.NonCloseable(
        BannerColorType.Success,
        text(context, R.string.axs_tickets_order_details_alert_banner_success_header,
            R.string.axs_tickets_order_details_alert_banner_refund_requested_header),
    )

    /** Events that support a refund deadline say when it ends; the others use the UK wording. */
    fun pending(context: Context, isRefundDeadlineSupported: Boolean) = AxsBannerData.NonCloseable(
        BannerColorType.Info,
        text(context, R.string.axs_tickets_order_details_alert_banner_refund_pending_header,
            if (isRefundDeadlineSupported) R.string.axs_tickets_order_details_alert_banner_refund_pending_message
            else R.string.axs_tickets_order_details_alert_banner_refund_pending_message_uk),
    )

    /**
     * The help action's label comes from resources. The default onHelp does nothing, so a caller
     * that leaves it out shows a button with no effect.
     */
    fun error(context: Context, onHelp: () -> Unit = {}) = AxsBannerData.Action(
        BannerColorType.Error,
        text(context, R.string.axs_tickets_order_details_alert_banner_refund_error_header,
            R.string.axs_tickets_order_details_alert_banner_refund_error_message),
        context.getString(R.string.axs_tickets_order_details_alert_banner_refund_error_action),
        onHelp,
    )

    // A bold header followed by the message.
    private fun text(context: Context, header: Int, message: Int): AnnotatedString =
        AnnotatedString.Builder().apply {
            withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) { append(context.getString(header)) }
            // The space separates the header from the message, since they come from two separate
            // strings.
            append(" ")
            append(context.getString(message))
        }.toAnnotatedString()
}
