package com.belrelia.sdk.tickets.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.belrelia.sdk.auth.ui.shared.AxsDeleteAccountDialog
import com.belrelia.sdk.auth.ui.shared.AxsSignOutDialog
import com.belrelia.sdk.covid.ui.AxsCovidAlert
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.providers.BottomSheetProvider
import com.belrelia.sdk.ui.utils.launchInBrowser
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.BannerColorType
import com.belrelia.sdk.utils.tryOrNull

// Shows the banner that matches the current state, or hides it when there is none.
private fun showBanner(
    context: Context,
    bannerState: AxsBannerState,
    model: YourEventsViewModel,
    bottomSheet: BottomSheetProvider,
    state: YourEventsContract.State
) {
    when (val banner = state.banner) {
        is YourEventsContract.Banner.DonateSuccess -> bannerState.show(
            AxsBannerData.AutoDismissable(BannerColorType.Success, AnnotatedString.Builder().apply {
                withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                    append(context.getString(R.string.axs_tickets_order_details_alert_banner_success_header))
                }
                append(" ")
                // A null message falls back to the default donation text.
                append(
                    banner.message
                        ?: context.getString(R.string.axs_tickets_order_details_alert_banner_donate_success_message)
                )
            }.toAnnotatedString(), autoDismissAfterInMilis = 10_000, {
                model.setEvent(YourEventsContract.Event.DismissBanner(banner))
            })
        )
        is YourEventsContract.Banner.OrderHistoryFailed -> {
            // Shared by the banner's action button and the automatic open below, so both show the
            // same sheet.
            val showBarcode = {
                bottomSheet.show {
                    ScanQrCode(state.getAxsQrCode()) {
                        // The closure keeps the modal from the state passed to this call, so
                        // dismissal reports that modal even if state has changed since.
                        model.setEvent(YourEventsContract.Event.DismissModal(state.modal))
                    }
                }
            }
            when (banner.offlineBarcodeSupported) {
                true -> bannerState.show(AxsBannerData.Action(
                    BannerColorType.Error,
                    context.getString(R.string.axs_tickets_your_events_loading_error),
                    context.getString(R.string.axs_tickets_your_events_loading_view_id),
                    showBarcode,
                ))
                else -> bannerState.show(AxsBannerData.NonCloseable(
                    BannerColorType.Error,
                    context.getString(R.string.axs_tickets_your_events_loading_error),
                ))
            }
            // When the failed load came from this screen, the QR sheet opens right away, and the
            // banner stays up as well.
            if (banner.loadedFromCurrentScreen) showBarcode()
        }
        is YourEventsContract.Banner.TransferClaimPending -> bannerState.show(
            AxsBannerData.Closeable(BannerColorType.Warning, AnnotatedString.Builder().apply {
                append(context.getString(R.string.axs_tickets_order_details_alert_banner_pending_transfer_claim_part1))
                append(" ")
                withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                    // The count is passed twice: once to pick the plural form and once as the
                    // format argument.
                    append(context.resources.getQuantityString(
                        R.plurals.axs_tickets_shared_tickets_format,
                        banner.availableTicketsCount,
                        banner.availableTicketsCount,
                    ))
                }
                append(" ")
                // The JP part2 string takes no owner name. Every other region formats it with the
                // claim owner's first name.
                append(when (AXSRegionData.current) {
                    AXSRegionData.JP -> context.getString(R.string.axs_tickets_order_details_alert_banner_pending_transfer_claim_part2)
                    else -> context.getString(R.string.axs_tickets_order_details_alert_banner_pending_transfer_claim_part2, banner.claim.ownerFirstName)
                })
            }.toAnnotatedString(), ) {
                model.setEvent(YourEventsContract.Event.DismissBanner(banner))
            })
        is YourEventsContract.Banner.TransferClaimFinished -> when {
            // JP shows only the plain part1 text, with no ticket count.
            AXSRegionData.current == AXSRegionData.JP -> bannerState.show(
                AxsBannerData.Action(
                    BannerColorType.SuccessAlt,
                    context.getString(R.string.axs_tickets_order_details_alert_banner_finished_transfer_claim_part1),
                    context.getString(R.string.axs_tickets_order_details_alert_banner_finished_transfer_claim_btn),
                    onClick = { model.setEvent(YourEventsContract.Event.DismissBanner(banner)) })
            )
            else -> bannerState.show(
                AxsBannerData.Action(BannerColorType.SuccessAlt, AnnotatedString.Builder().apply {
                    append(context.getString(R.string.axs_tickets_order_details_alert_banner_finished_transfer_claim_part1))
                    append(" ")
                    withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                        // The ticket phrase is lowercased before it is placed inside the sentence.
                        append(context.resources
                            .getQuantityString(R.plurals.axs_tickets_shared_tickets_format, banner.ticketsCount, banner.ticketsCount)
                            .lowercase())
                    }
                    append(context.getString(R.string.axs_tickets_order_details_alert_banner_finished_transfer_claim_part2))
                }.toAnnotatedString(),
                    context.getString(R.string.axs_tickets_order_details_alert_banner_finished_transfer_claim_btn),
                    onClick = { model.setEvent(YourEventsContract.Event.DismissBanner(banner)) })
            )
        }
        // A null banner hides whatever banner is currently shown.
        null -> bannerState.hide()
    }
}

@Composable
private fun Modal(
    modal: Modal,
    user: YourEventsContract.User,
    onNavigate: (YourEventsDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
    onEvent: (YourEventsContract.Event) -> Unit,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // Any other modal renders nothing here.
    when(modal) {
        // The !! throws if no user is present, so SignOut must only be raised for a signed-in
        // user.
        Modal.SignOut -> AxsSignOutDialog(user.user!!,
            onSignOutClick = {
                onDismiss()
                onEvent(YourEventsContract.Event.SignOut)
            },
            onDismissDialog = { onDismiss() })
        // The sign-out event is sent before the browser is launched, and any failure from
        // launching goes through tryOrNull.
        Modal.DeleteAccount -> AxsDeleteAccountDialog(
            onLearnMoreClick = { url ->
                onDismiss()
                onEvent(YourEventsContract.Event.SignOut)
                tryOrNull(context) { launchInBrowser(Uri.parse(url)) }
            },
            onDismissDialog = { onDismiss() })
        is Modal.CovidAlert -> {
            AxsCovidAlert(
                user.legals,
                onTermsClick = {
                    onNavigate {
                        url(it)
                    }
                },
                onAgreeClick = { onEvent(YourEventsContract.Event.SaveCovidAgreement(modal.user))}
            )
        }
        else -> {}
    }
}
