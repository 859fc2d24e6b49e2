package com.belrelia.sdk.events.ui.event

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.events.EventsPreviewProvider
import com.belrelia.sdk.events.EventsPreviewWrapper
import com.belrelia.sdk.events.R
import com.belrelia.sdk.events.models.AXSOfferSale
import com.belrelia.sdk.events.ui.shared.AccentedInfo
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.ui.base.AxsLoadable
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.theme.isLightTheme
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf

@Composable
private fun OfferCountdown(
    offerSale: AXSOfferSale,
    enableContent: Boolean,
) {
    // Disabled content is drawn at 38% opacity, the Material 3 convention for disabled content;
    // enabled content keeps the inherited color unchanged.
    val contentColor = LocalContentColor.current.copy(
        alpha = if (enableContent) 1f else 0.38f
    )
    val onSaleIn = offerSale.onSaleIn
    when {
        // With no on-sale time, nothing is rendered at all.
        onSaleIn == null -> return
        // More than a day away shows only a static "soon" message, worded for promotions or
        // regular sales. At exactly 24 hours or less, the live countdown below is shown instead.
        onSaleIn > 24.hours -> Text(
            text = stringResource(
                id = if (offerSale.offer.isPromotion) {
                    R.string.event_details_offers_coming_soon_message
                } else R.string.event_details_offers_onsale_soon_message
            ).uppercase(),
            color = contentColor,
            style = MaterialTheme.typography.bodyMedium,
        )
        else -> {
            Text(
                text = stringResource(id = R.string.event_details_offers_onsale_message),
                color = contentColor,
                style = MaterialTheme.typography.bodyMedium,
            )
            // Anything inside OnSaleInLabel that reads LocalTextStyle gets bodyMedium, matching
            // the message above it.
            CompositionLocalProvider(
                value = LocalTextStyle provides MaterialTheme.typography.bodyMedium
            ) { OnSaleInLabel(onSaleIn, contentColor) }
        }
    }
}

@Composable
private fun EventTickets(
    userProfile: AXSUserProfile,
    order: AXSOrder,
    ticketsCount: Int,
    modifier: Modifier = Modifier,
    onClick: (AXSOrder) -> Unit = {},
) {
    AccentedInfo(
        modifier = modifier,
        onClick = { onClick(order) },
    ) {
        val startDate = order.event.startDate
        // The animated sparkle plays only on the day of the event; every other day shows the
        // static image.
        if (startDate.isToday()) {
            // A separate animation file is picked for light and dark themes.
            val compositionResId = if (isLightTheme()) {
                R.raw.lottie_edp_ticket_sparkle_light
            } else R.raw.lottie_edp_ticket_sparkle_dark
            val composition by rememberLottieComposition(
                LottieCompositionSpec.RawRes(compositionResId)
            )
            // With default arguments, the animation plays a single time and then stops.
            val progress by animateLottieCompositionAsState(composition)
            LottieAnimation(
                composition = composition,
                progress = { progress },
                modifier = Modifier
                    .size(76.dp)
                    .padding(4.dp),
                alignment = Alignment.Center,
            )
        } else Image(
            painter = painterResource(id = R.drawable.event_ticket_sparkle),
            contentDescription = "",
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        // ticketsCount picks the plural form and is also a format argument, after the user's first
        // name.
        Text(
            text = pluralStringResource(
                id = R.plurals.event_details_ticket_count_format,
                count = ticketsCount,
                userProfile.firstName,
                ticketsCount,
            ),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.headlineSmall
        )
    }
}

@Composable
private fun PreviewLight(
    @PreviewParameter(EventsPreviewProvider::class)
    previewWrapper: EventsPreviewWrapper
) {
    AxsThemePreview {
        // The event is already Loaded and tickets emit once, so the preview skips any loading
        // state.
        UI(
            state = EventDetailsContract.State(
                event = MutableStateFlow(AxsLoadable.Loaded(previewWrapper.event)),
                tickets = flowOf(
                    EventDetailsContract.TicketsData(
                        userProfile = previewWrapper.userProfile,
                        order = previewWrapper.order,
                        ticketsCount = 1,
                    )
                ),
            ),
        )
    }
}

@Composable
private fun PreviewDark(
    @PreviewParameter(EventsPreviewProvider::class)
    previewWrapper: EventsPreviewWrapper
) {
    AxsThemePreview(darkTheme = true) {
        UI(
            state = EventDetailsContract.State(
                event = MutableStateFlow(AxsLoadable.Loaded(previewWrapper.event)),
                tickets = flowOf(
                    EventDetailsContract.TicketsData(
                        userProfile = previewWrapper.userProfile,
                        order = previewWrapper.order,
                        ticketsCount = 1,
                    )
                ),
            ),
        )
    }
}
