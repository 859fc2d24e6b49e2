/*
 * Renders the event details screen in Compose and wires its callbacks. EventDetailsScreen.Show
 * collects the view model's state and resolves analytics and EventDetailsDirections from the Koin
 * scope. It then passes lambdas for sharing, navigation, maps, calls, similar events and section
 * visibility into UI, which shows the loaded content through AxsLoadableScreen. Sections report
 * their visibility into a remembered set, which is read when the screen is disposed to send the
 * screen-closed analytics call. The offer panel maps each AXSOfferData case to its own panel, and
 * the offer cards, modals, ticket banner and previews reuse the same building blocks.
 */
package com.belrelia.sdk.events.ui.event

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.belrelia.sdk.events.analytics.EventsAnalytics
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.ui.base.AxsLoadable
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavigator
import com.belrelia.sdk.ui.providers.localAppInfo
import com.belrelia.sdk.ui.utils.callTo
import com.belrelia.sdk.ui.utils.launchShareIntent
import com.belrelia.sdk.ui.utils.openMap

import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

import org.koin.compose.currentKoinScope
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.scaffolds.AxsLoadableScreen
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.events.models.AXSOfferData
import com.belrelia.sdk.events.models.AXSOfferSale
import com.belrelia.sdk.shared.models.AXSOffer
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel
import kotlinx.coroutines.flow.Flow
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.events.R
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.ui.widgets.custom.AxsEventDateFormats
import kotlin.time.Duration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import com.belrelia.sdk.shared.models.CurrencyFormat
import com.belrelia.sdk.ui.widgets.AxsPrimaryButton
import com.belrelia.sdk.utils.tryOrNull
import java.util.Currency
import androidx.compose.ui.text.style.TextOverflow
import com.belrelia.sdk.events.ui.shared.AxsDoorTime
import com.belrelia.sdk.ui.widgets.custom.AxsEventDate
import com.belrelia.sdk.ui.widgets.custom.AxsExpandableWebView
import com.belrelia.sdk.covid.ui.AxsSafetyBadgesInfo
import com.belrelia.sdk.events.ui.shared.ArtistCard
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.ui.utils.formats.DateFormats
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.widgets.custom.AxsEventTitle
import androidx.compose.foundation.layout.fillMaxSize
import com.belrelia.sdk.ui.widgets.custom.AxsStaticWebView
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.NavigateNext
import androidx.compose.material3.Icon
import androidx.compose.ui.draw.clip
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.utils.tryOrElse
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.events.EventsPreviewProvider
import com.belrelia.sdk.events.EventsPreviewWrapper
import com.belrelia.sdk.events.ui.shared.AccentedInfo
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.theme.isLightTheme
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.tooling.preview.Preview
import com.belrelia.sdk.events.OfferPreviewProvider
import kotlin.time.Duration.Companion.minutes

/**
 * Entry point for the screen: Show owns the side effects (analytics, share intents, maps, calls,
 * navigation) and leaves the rendering to UI.
 */
internal object EventDetailsScreen: AxsScreen<EventDetailsViewModel> {
    @Composable
    override fun Show(model: EventDetailsViewModel) {
        // Kept as a State object rather than delegated, so the effects below read state.value when
        // they run instead of a value captured at composition.
        val state = model.state.collectAsState()
        val navigator = localNavigator.current
        val context = LocalContext.current
        val scope = currentKoinScope()
        // Remembered per Koin scope, so the analytics instance is resolved once and not on every
        // recomposition.
        val analytics = remember(scope) { scope.get<EventsAnalytics>() }
        // A plain mutable set, not Compose state: adding or removing a section never triggers
        // recomposition, and in this screen the set is only read in the onDispose block below.
        val visibleSections = remember { mutableSetOf<ScreenSection>() }
        val directionsScope = currentKoinScope()
        // The class is marked @Factory, so each Koin get may create a new instance; remember keeps
        // one per scope so the navigation lambda stays stable.
        val directions = remember(directionsScope) { directionsScope.get<EventDetailsDirections>() }

        // Arguments are positional and fill, in order, onEvent, onShare, onNavigate, onVenue,
        // onSomething, onBack and onSection. Each lambda is remembered against what it captures.
        // The similar-events lambda becomes null when localAppInfo.current.isAxsApp is false.
        UI(
            state.value,
            model::setEvent,
            remember(analytics, context) { { event, url -> analytics.eventShared(event); context.launchShareIntent(url).let { } } },
            remember(navigator, directions) { { navigation ->
                navigator.invoke(navigation(directions))
            } },
            remember(context) { { venue -> context.openMap(venue.location?.latitude, venue.location?.longitude, venue.location?.addressLine) } },
            remember(context) { { number -> context.callTo(number) } },
            remember(model) { { model.setEvent(EventDetailsContract.Event.OpenSimilarEvents) } }.takeIf { localAppInfo.current.isAxsApp },
            remember(visibleSections) { { section, opened ->
                if (opened) {
                    // Because the collection is a set, opening the same section twice leaves a
                    // single entry.
                    visibleSections.add(section)
                } else {
                    visibleSections.remove(section)
                }
            } }
        )

        // Hands the event to analytics once it has loaded
        LaunchedEffect(Unit) {
            // The collection lasts as long as the screen stays composed, so every Loaded value the
            // flow emits is reported, not only the first.
            state.value.eventState
                .filterIsInstance<AxsLoadable.Loaded<AXSEvent>>()
                .map { it.data }
                .collect { analytics.screenOpened(it) }
        }

        // Keyed on Unit, so it is set up once. Its onDispose runs when the screen leaves
        // composition and sends the closing analytics from the state at that moment.
        DisposableEffect(Unit) {
            onDispose {
                // Nothing is sent if eventState holds anything other than Loaded at disposal, for
                // example while it is still Loading.
                val event = (state.value.eventState.value as? AxsLoadable.Loaded<AXSEvent>)?.data
                if (event != null) {
                    val detailsSectionVisible = visibleSections.contains(ScreenSection.EventDetails)
                    val descriptionSectionVisible = visibleSections.contains(ScreenSection.EventDescription)
                    val healthAndSafetyVisible = visibleSections.contains(ScreenSection.HealthAndSafety)
                    analytics.eventDetailsScreenClosed(
                        event = event,
                        healthSectionVisible = healthAndSafetyVisible,
                        eventInfoSectionVisible = detailsSectionVisible,
                        eventDescriptionSectionVisible = descriptionSectionVisible
                    )
                }
            }
        }
    }
}

/**
 * Collects the event state of [state] and shows it in a loadable screen; a retry sends
 * [EventDetailsContract.Event.Reload] through [onEvent].
 */
@Composable
private fun UI(
    state: EventDetailsContract.State,
    onEvent: (EventDetailsContract.Event) -> Unit = {},
    onShare: (AXSEvent, String) -> Unit = { _, _ -> },
    onNavigate: ((EventDetailsDirections) -> (AxsNavHostController) -> Unit) -> Unit = {},
    onVenue: (AXSVenue) -> Unit = {},
    onSomething: (String) -> Unit = {},
    onBack: (() -> Unit)? = {},
    onSection: (ScreenSection, Boolean) -> Unit = { _, _ -> },
) {
    // Delegated with by, so each change to eventState recomposes UI and recomputes isLoading and
    // loadedState.
    val componentState by state.eventState.collectAsState()
    val isLoading = componentState is AxsLoadable.Loading
    // Null for every state except Loaded; AxsLoadableScreen receives this value as data.
    val loadedState = componentState as? AxsLoadable.Loaded<AXSEvent>
    val onRetry = remember(onEvent) { { onEvent(EventDetailsContract.Event.Reload) } }

    AxsLoadableScreen(
        isLoading = isLoading,
        data = loadedState,
        onRetry = onRetry,
        modifier = Modifier.testTag("EventDetailsScreen"),
    ) {
        // EventDetailsLoadedContent returns a content lambda, which is invoked immediately with
        // the scaffold's receiver and the loaded value. The callbacks are renamed on the way in:
        // onSomething becomes callToVenue and onBack becomes openSimilarEvents.
        EventDetailsLoadedContent(
            state = state,
            navigate = onNavigate,
            sendEvent = onEvent,
            share = onShare,
            openVenueMap = onVenue,
            callToVenue = onSomething,
            openSimilarEvents = onBack,
            onSectionVisibilityChanged = onSection,
        )(this, it)
    }
}

/**
 * Forwards data.order, which may be null, to onOrder.
 */
private fun onOrderClicked(
    onOrder: (AXSOrder?) -> Unit,
    data: EventDetailsContract.TicketsData,
    order: AXSOrder,
) = onOrder(data.order)

/**
 * onNavigate receives a lambda with EventDetailsDirections as receiver, so venueUrl below runs on
 * whichever directions instance onNavigate applies it to.
 */
private fun onVenueClicked(
    onNavigate: (EventDetailsDirections.() -> Unit) -> Unit,
    event: AXSEvent,
    url: String,
) = onNavigate {
    venueUrl(event, url)
}

private fun onOfferClicked(
    onNavigate: (EventDetailsDirections.() -> Unit) -> Unit,
    event: AXSEvent,
    offer: AXSOffer,
    url: String,
) = onNavigate {
    // The explicit this makes the call resolve to the directions method rather than to the
    // parameter that is also named offer.
    this.offer(offer, url, event)
}

/**
 * Reads state.value at call time and passes it to onSelect together with the event.
 */
private fun onSelectionChanged(
    onSelect: (event: AXSEvent, dateOrVenue: String) -> Unit,
    event: AXSEvent,
    state: State<String>,
) = onSelect(event, state.value)

/**
 * Shows a heading, then the content for a non-null item, then a 40 dp gap; a null item hides all
 * three. The caller's modifier is chained after the padding and heading semantics, so it only
 * affects the title Text, for example through a test tag.
 */
@Composable
internal fun <T> Section(
    @StringRes titleRes: Int,
    item: T?,
    modifier: Modifier = Modifier,
    content: @Composable (T) -> Unit,
) {
    if (item == null) return
    Text(
        text = stringResource(titleRes),
        modifier = Modifier
            .padding(start = 16.dp, bottom = 24.dp)
            .semantics {
                // Marks the title as a heading for accessibility services, so users can move
                // between sections.
                heading()
            }
            .then(modifier),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.displaySmall
    )
    // content receives the item already smart-cast to non-null T.
    content(item)
    Spacer(Modifier.height(40.dp))
}

/**
 * Same layout as the generic Section, but visibility depends on a list of possibly null values,
 * and content takes no argument.
 */
@Composable
private fun Section(
    @StringRes titleRes: Int,
    list: List<Any?>,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The section is shown only when the list holds at least one non-null item
    val isNotEmpty = list.any { it != null }
    // For example, listOf(null, null) hides the section, while listOf(null, "18+") shows it.
    if (!isNotEmpty) return
    Text(
        text = stringResource(titleRes),
        modifier = Modifier
            .padding(start = 16.dp, bottom = 24.dp)
            .semantics {
                heading()
            }
            .then(modifier),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.displaySmall
    )
    content()
    Spacer(Modifier.height(40.dp))
}

/**
 * Takes each sale's offer, keeps the offers whose priceFrom is set and above zero, and returns the
 * one with the lowest price. For example, priceFrom values null, 0.0, 30.0 and 12.5 give the offer
 * priced 12.5. If no offer qualifies, the result is null.
 */
private fun List<AXSOfferSale>.getCheapestOffer(): AXSOffer? {
    return map { it.offer }
        .filter { it.priceFrom != null && it.priceFrom!! > 0.0 }
        .minByOrNull { it.priceFrom!! }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun Offer(
    offer: Flow<AXSOfferData>,
    modifier: Modifier = Modifier,
    openOffers: () -> Unit = {},
    openOffer: (offer: AXSOffer, url: String) -> Unit = { _, _ -> },
    openSimilarEvents: (() -> Unit)? = {},
) {
    AxsBottomActionPanel(
        modifier,
        color = MaterialTheme.colorScheme.background
    ) {
        // The initial value is NoOffers, so the no-offers panel shows until offer emits its first
        // value.
        val data by offer.collectAsState(AXSOfferData.NoOffers)
        when (val currentData = data) {
            is AXSOfferData.SingleOffer -> {
                val offer = currentData.offerSale.offer
                // Remembered per data and callback. A tap does nothing when the sale has no
                // ctaUrl.
                val onClick = remember(currentData, openOffer) {
                    {
                        val url = currentData.offerSale.ctaUrl
                        if (url != null) {
                            openOffer(currentData.offerSale.offer, url)
                        }
                    }
                }
                SingleOfferAvailable(offer, onClick)
            }

            is AXSOfferData.MultipleOffers -> {
                // Displays the cheapest positive price and opens the full offer list through
                // openOffers instead of opening a single offer.
                MultipleOffers(currentData.offerSales.getCheapestOffer(), openOffers)
            }

            AXSOfferData.NoOffers -> NoOffersAvailable()
            // When openSimilarEvents is null, SoldOut leaves out its link.
            AXSOfferData.SoldOut -> SoldOut(openSimilarEvents)
            is AXSOfferData.OnSaleToday -> {
                OnSaleToday(currentData.startsIn)
            }

            is AXSOfferData.OnSaleSoon -> {
                OnSaleSoon(currentData.date)
            }
        }
    }
}

// Shows the time left until the sale opens: days and hours when at least a day is left,
// otherwise the non-zero hours and minutes followed by the seconds.
@Composable
private fun OnSaleInLabel(
    duration: Duration,
    color: Color = Color.Unspecified
) {
    // The modulo steps keep each unit below the next larger unit. For example, 27 h 5 min 9 s
    // gives days 1, hours 3, minutes 5 and seconds 9.
    val days = duration.inWholeDays
    val hours = (duration.inWholeHours % 24).toInt()
    val minutes = (duration.inWholeMinutes % 60).toInt()
    val seconds = (duration.inWholeSeconds % 60).toInt()
    @Suppress("UNUSED_VARIABLE") val nanoseconds = duration.inWholeNanoseconds % 1_000_000_000

    // When at least a day is left, hours are always listed, even if they are 0. Below a day, zero
    // hours or minutes are dropped and seconds always appear. For example, 34 minutes gives the
    // minutes text followed by the seconds text for 0.
    val parts = if (days > 0) {
        listOfNotNull(
            pluralStringResource(id = R.plurals.event_details_offers_onsale_days, count = days.toInt(), days),
            run { pluralStringResource(id = R.plurals.event_details_offers_onsale_hours, count = hours, hours) },
        )
    } else {
        listOfNotNull(
            hours.takeIf { it != 0 }?.let { pluralStringResource(id = R.plurals.event_details_offers_onsale_hours, count = it, it) },
            minutes.takeIf { it != 0 }?.let { pluralStringResource(id = R.plurals.event_details_offers_onsale_minutes, count = it, it) },
            run { stringResource(id = R.string.event_details_offers_onsale_seconds, seconds) }
        )
    }

    // Parts are joined with single spaces, in the order listed above.
    Text(parts.joinToString(" "), color = color)
}

@Composable
private fun OnSaleToday(
    onSaleIn: Duration,
) {
    // The header is uppercased after the resource lookup. The countdown takes its text style and
    // color from OnSaleOffer.
    OnSaleOffer(
        header = stringResource(R.string.event_details_offers_onsale_message).uppercase(),
    ) {
        OnSaleInLabel(duration = onSaleIn)
    }
}

@Composable
private fun OnSaleSoon(
    time: AXSTime,
) {
    // The formatted date and time are inserted into the format string and the result is
    // uppercased. No content is shown below the header.
    val dateString = AxsEventDateFormats.getDateTimeString(LocalContext.current, time)
    val format = stringResource(R.string.event_details_offers_onsale_soon_format, dateString)
    OnSaleOffer(
        header = format.uppercase(),
        content = {}
    )
}

@Composable
private fun OnSaleOffer(header: String, content: @Composable () -> Unit) {
    OfferPanel {
        Text(text = header, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onBackground, modifier = Modifier.padding(bottom = 8.dp))
        // Sets the default text style and content color for content. A Text inside with no
        // explicit color, such as OnSaleInLabel's default, therefore renders in displaySmall and
        // the secondary color.
        CompositionLocalProvider(
            LocalTextStyle provides MaterialTheme.typography.displaySmall,
            LocalContentColor provides MaterialTheme.colorScheme.secondary,
            content = content,
        )
    }
}

@Composable
private fun SoldOut(seeMore: (() -> Unit)?) {
    OfferPanel {
        Text(
            text = stringResource(id = R.string.event_details_offers_sold_out_title),
            style = MaterialTheme.typography.displaySmall
        )

        // When seeMore is null, the panel shows only the title.
        if (seeMore != null) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Text(
                    text = stringResource(id = R.string.event_details_offers_sold_out_message),
                    style = MaterialTheme.typography.labelSmall
                )
                Spacer(Modifier.width(4.dp))
                // The link keeps labelLarge but overrides its size to 12 sp. It is the only
                // clickable part of the panel.
                Text(
                    text = stringResource(id = R.string.event_details_offers_sold_out_link),
                    style = MaterialTheme.typography.labelLarge,
                    fontSize = 12.sp,
                    modifier = Modifier.clickable(onClick = seeMore)
                )
            }
        }
    }
}

// Offer section of the event details screen: the no-offers panel, the single and
// multiple offer blocks, the offer availability text with its button, and the offer panel itself.
@Composable
private fun NoOffersAvailable() {
    OfferPanel {
        Text(
            text = stringResource(R.string.event_details_offers_none_available),
        )
    }
}

@Composable
private fun SingleOfferAvailable(
    offer: AXSOffer,
    onClick: () -> Unit,
) {
    // Uses the buy label. Price and currency come straight from the offer, and OfferAvailable
    // decides whether to show them.
    OfferAvailable(
        price = offer.priceFrom,
        currencyCode = offer.currencyCode,
        labelResId = R.string.event_details_offers_available_buy,
        onClick = onClick,
    )
}

@Composable
private fun MultipleOffers(
    offer: AXSOffer?,
    onClick: () -> Unit,
) {
    // offer is null when no sale has a positive priceFrom; only the select button is shown then.
    OfferAvailable(
        price = offer?.priceFrom,
        currencyCode = offer?.currencyCode,
        labelResId = R.string.event_details_offers_available_select,
        onClick = onClick,
    )
}

@Composable
private fun OfferAvailable(
    price: Double?,
    currencyCode: String?,
    labelResId: Int,
    onClick: () -> Unit,
) {
    // The price is only shown when it is positive and a currency is known
    val finalPrice = price?.let { if (it > 0) it else null }?.takeIf { currencyCode != null }

    Row(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        // The formatter is remembered per currency code. tryOrNull turns a code that
        // Currency.getInstance rejects into a null formatter, which leaves priceTitle null.
        val priceTitle = finalPrice?.let { price ->
            val formatter =
                remember(currencyCode) {
                    tryOrNull {
                        CurrencyFormat(Currency.getInstance(currencyCode))
                    }
                }
            formatter?.format(price)
        }
        // For example, a price of 0.0, a null currency or an unrecognised code all skip this
        // column and leave only the button.
        if (priceTitle != null) {
            // mergeDescendants makes accessibility services read the price title and subtitle as a
            // single element.
            Column(
                modifier = Modifier.padding(end = 16.dp).semantics(mergeDescendants = true) { },
            ) {
                Text(
                    text = stringResource(R.string.event_details_offers_available_title_format, priceTitle),
                    style = MaterialTheme.typography.displaySmall,
                )
                Text(
                    text = stringResource(R.string.event_details_offers_available_subtitle),
                )
            }
        }
        // weight(1f) lets the button fill the width left beside the price column, or the whole row
        // when there is no price column.
        AxsPrimaryButton(
            text = stringResource(labelResId).uppercase(),
            modifier = Modifier.weight(1f).wrapContentHeight().align(Alignment.CenterVertically),
            enabled = true,
            onClick = onClick,
        )
    }
}

@Composable
private fun OfferPanel(content: @Composable ColumnScope.() -> Unit) {
    // The first padding is the margin outside the rounded surface background, and the second is
    // the padding inside it. Their order around background decides where the surface is drawn.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .background(color = MaterialTheme.colorScheme.surface, shape = MaterialTheme.shapes.medium)
                .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
    }
}

@Composable
internal fun EventHeader(
    event: AXSEvent,
    modifier: Modifier = Modifier
) {
    // Stacks the date, the optional presenter, the title, optional supporting text, the venue
    // label, the optional tour and the door time. Optional strings that are null or blank are
    // skipped, and the caller's modifier is applied after fillMaxWidth.
    Column(
        modifier = Modifier.fillMaxWidth().then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AxsEventDate(
            event = event,
            modifier = Modifier
                .padding(bottom = 8.dp)
                .testTag("EventDate")
        )
        event.presentedBy?.takeIf { it.isNotBlank() }?.let {
            Text(
                text = it,
                modifier = Modifier
                    .padding(vertical = 4.dp)
                    .testTag("EventDateText")
            )
        }
        Text(
            text = event.title,
            style = MaterialTheme.typography.displayLarge,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            modifier = Modifier
                .padding(vertical = 4.dp)
                .semantics { heading() }
                .testTag("EventTitle")
        )
        event.supporting?.takeIf { it.isNotBlank() }?.let {
            Text(
                text = it,
                modifier = Modifier.padding(vertical = 4.dp)

            )
        }
        Text(
            text = event.venue.label,
            modifier = Modifier
                .padding(vertical = 4.dp)
                .testTag("EventVenue")
        )
        event.tour?.takeIf { it.isNotBlank() }?.let {
            Text(
                text = it,
                modifier = Modifier.padding(vertical = 4.dp)
            )
        }

        // The door time is shown only when isDateOnly is false.
        if (!event.isDateOnly) {
            AxsDoorTime(
                event = event,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .testTag("EventDoorTime")
            )
        }
    }
}

@Composable
internal fun EventDetails(
    event: AXSEvent,
    openFullDescription: () -> Unit,
    onSectionVisibilityChanged: (section: ScreenSection, visible: Boolean) -> Unit = { _, _ -> }
) {
    // Reports the details section as visible when this composable enters composition and as hidden
    // when it leaves. The Unit key stops it from firing again on recomposition.
    DisposableEffect(Unit) {
        onSectionVisibilityChanged(ScreenSection.EventDetails, true)
        onDispose { onSectionVisibilityChanged(ScreenSection.EventDetails, false) }
    }

    // This list decides whether the section appears. Presale and onsale dates count only when
    // specified. The description counts too, so an event with only a description still gets the
    // section title.
    Section(
        titleRes = R.string.event_details_section_event,
        list = listOf(
            event.age,
            event.presaleDate.takeIf { it.specified },
            event.onsaleDate.takeIf { it.specified },
            event.doorPrice,
            event.description
        ),
        modifier = Modifier.testTag("EventDetailsTitle")
    ) {
        EventDetailItem(
            titleRes = R.string.event_details_subsection_age,
            text = event.age
        )

        EventDetailDateItem(
            titleRes = R.string.event_details_subsection_presale,
            time = event.presaleDate
        )

        EventDetailDateItem(
            titleRes = R.string.event_details_subsection_onsale,
            time = event.onsaleDate
        )

        EventDetailItem(
            titleRes = R.string.event_details_subsection_door_price,
            text = event.doorPrice
        )

        // The description reports its own visibility as ScreenSection.EventDescription, separately
        // from the details section.
        EventDescription(
            event = event,
            openFullDescription = openFullDescription,
            onVisibilityChanged = { visible -> onSectionVisibilityChanged(ScreenSection.EventDescription, visible) }
        )
    }
}

@Composable
private fun EventDescription(
    event: AXSEvent,
    openFullDescription: () -> Unit,
    onVisibilityChanged: (visible: Boolean) -> Unit = {},
) {
    // The visibility effect sits inside let, so it only runs when description is non-null. If
    // description later becomes null, the effect leaves composition and reports false.
    event.description?.let { description ->
        DisposableEffect(Unit) {
            onVisibilityChanged(true)
            onDispose { onVisibilityChanged(false) }
        }
        AxsExpandableWebView(
            data = description,
            modifier = Modifier.padding(horizontal = 16.dp),
            textColor = MaterialTheme.colorScheme.onSurface,
            onClick = openFullDescription
        )
    }
}

@Composable
private fun EventDetailDateItem(
    @StringRes titleRes: Int,
    time: AXSTime
) {
    // Unspecified times produce no row; missing date or time parts fall back to empty text
    time.takeIf { it.specified }?.let { specifiedTime ->
        stringResource(
            R.string.event_details_subsection_date_format,
            specifiedTime.format(DateFormats.dateFormat(DateFormats.DateFormatStyle.Medium)) ?: "",
            specifiedTime.format(DateFormats.timeFormat(DateFormats.DateFormatStyle.Short)) ?: ""
        )
    }?.let { EventDetailItem(titleRes, it) }
}

@Composable
private fun EventDetailItem(
    @StringRes titleRes: Int,
    text: String?
) {
    // Only null hides the row; an empty string still shows the title next to empty text.
    if (text == null) return

    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(stringResource(titleRes), style = MaterialTheme.typography.titleMedium)
        Text(text, Modifier.padding(start = 4.dp), style = MaterialTheme.typography.bodyLarge)
    }
}

@Composable
internal fun HealthAndSafety(
    event: AXSEvent,
    openUrl: (String) -> Unit = {},
    onVisibilityChanged: (Boolean) -> Unit = {}
) {
    // An empty badge list becomes null, which hides the whole section. The visibility effect lives
    // inside the content, so it only reports while badges are shown.
    Section(R.string.event_details_section_safety, event.safetyBadges.takeIf { it.isNotEmpty() }) { icons ->
        DisposableEffect(Unit) {
            onVisibilityChanged(true)
            onDispose { onVisibilityChanged(false) }
        }
        AxsSafetyBadgesInfo(icons, event.venue, onClick = openUrl)
    }
}

@Composable
internal fun LoadedArtists(
    artists: List<AXSArtist>,
    event: AXSEvent,
    openArtist: (AXSArtist) -> Unit = {}
) {
    // Each card's click handler is remembered per artist and callback. The card also shows the
    // artist's upcomingEventsCount.
    Artists(artists, event, Modifier.testTag("ArtistLineupSection")) { artist ->
        val onClick = remember(openArtist, artist) { { openArtist(artist) } }
        ArtistCard(artist, Modifier.Companion.clickable(onClick = onClick), eventsCount = artist.upcomingEventsCount)
    }
}

@Composable
internal fun LoadingArtists(event: AXSEvent) = Artists((1..3).toList(), event) { skeletonCard() }

@Composable
private fun <T> Artists(
    list: List<T>,
    event: AXSEvent,
    modifier: Modifier = Modifier,
    function: @Composable (T) -> Unit = {},
) {
    // Teams get their own section title; an empty list hides the section content
    Section(
        when {
            // A null minorCategory and an isTeam of false both select the artists title.
            event.minorCategory?.isTeam == true -> R.string.event_details_section_teams
            else -> R.string.event_details_section_artists
        },
        list.ifEmpty { null },
        modifier,
    ) {
        // Items scroll horizontally with 8 dp padding at each end, and function renders each one.
        LazyRow(contentPadding = PaddingValues(horizontal = 8.dp)) {
            items(it) { item ->
                function(item)
            }
        }
    }
}

@Composable
internal fun ToolbarEventInfo(
    event: AXSEvent,
    modifier: Modifier = Modifier,
) {
    // A compact title over a date line, with the venue label appended to the date through suffix.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        AxsEventTitle(event = event)
        AxsEventDate(event = event, suffix = event.venue.label)
    }
}

@Composable
internal fun SafetyAcknowledgeModal(
    event: AXSEvent,
    navigate: (EventDetailsDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
    accept: () -> Unit,
) {
    // The close button asks navigate for the close direction. The acknowledge button only calls
    // accept and leaves any navigation to the caller.
    ToolbarScreenLayout(
        modifier = Modifier.testTag("PageName"),
        title = stringResource(R.string.event_details_modal_safety_title),
        modal = true,
        onClose = {
            navigate { close() }
        },
    ) {
        // weight(1f) makes the list take the remaining space, which keeps AxsBottomActionPanel
        // after it.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(16.dp),
        ) {
            item { SafetyModalHeader() }
            item { SafetyModalBadges(event = event) }
            item { SafetyModalVenueInfo(event = event, navigate = navigate) }
        }

        AxsBottomActionPanel {
            AxsPrimaryButton(
                text = stringResource(R.string.event_details_modal_button_acknowledge),
                onClick = {
                    accept()
                },
            )
        }
    }
}

@Composable
internal fun MultipleOffersModal(
    offers: Flow<List<AXSOfferSale>>,
    openOffer: (AXSOffer, String) -> Unit = { _, _ -> },
    onBack: () -> Unit = {}
) {
    ToolbarScreenLayout(
        title = stringResource(R.string.event_details_multi_offers_modal_title),
        onClose = onBack
    ) {
        // The initial value is an empty list, so the modal shows nothing until offers emits. This
        // local name shadows the parameter.
        val offers = offers.collectAsState(initial = emptyList())
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            contentPadding = PaddingValues(16.dp)
        ) {
            // Each sale becomes an OfferCard; openOffer is called with its offer and URL only from
            // cards that have a URL.
            items(offers.value) { offer ->
                OfferCard(sale = offer, function = openOffer)
            }
        }
    }
}

@Composable
internal fun EventDetailsModal(
    event: AXSEvent,
    onBack: () -> Unit = {}
) {
    ToolbarScreenLayout(
        title = stringResource(R.string.event_details_section_event),
        onClose = onBack
    ) {
        // A null description renders as an empty string.
        AxsStaticWebView(
            data = event.description ?: "",
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            textColor = MaterialTheme.colorScheme.onSurface
        )
    }
}

@Composable
private fun OfferCard(
    sale: AXSOfferSale,
    function: (AXSOffer, String) -> Unit = { _: AXSOffer, _: String -> },
) {
    // The card is only clickable when the sale has a URL to open
    val active = sale.ctaUrl != null
    // Modifier order matters here. The border is drawn first, clip then confines the click ripple
    // to the rounded shape, and padding after clickable keeps the inner space inside the tap area.
    // The ctaUrl!! in the click handler only runs when the card is enabled, which requires a URL.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .border(
                width = 1.dp,
                color = AxsColors.themeColor({ it.outlineVariant }, { it.outline }),
                shape = RoundedCornerShape(8.dp),
            )
            .clip(RoundedCornerShape(8.dp))
            .clickable(
                enabled = active,
                onClick = { function(sale.offer, sale.ctaUrl!!) }
            )
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            OfferTitle(sale, active)
            OfferCountdown(sale, active)
        }

        // Only active cards show the chevron.
        if (active) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.NavigateNext,
                contentDescription = "",
                tint = MaterialTheme.colorScheme.secondary
            )
        }
    }
}

@Composable
private fun OfferTitle(offerSale: AXSOfferSale, active: Boolean) {
    val offer = offerSale.offer
    // Falls back to USD when the offer's currency code is not recognised
    val currency = tryOrElse({ Currency.getInstance(offer.currencyCode) }, { Currency.getInstance("USD") })
    val currencyFormat = CurrencyFormat(currency)

    val onSurfaceColor = LocalContentColor.current
    // Inactive cards dim both the name and the price line to 38% alpha.
    val onSurface = onSurfaceColor.copy(alpha = if (active) 1.0f else 0.38f)
    val secondaryColor = MaterialTheme.colorScheme.secondary.copy(alpha = if (active) 1.0f else 0.38f)

    Text(
        text = offer.name,
        color = secondaryColor,
        style = MaterialTheme.typography.headlineMedium
    )

    // A price line appears only when priceTo is above zero; priceFrom is included when present.
    // For example, priceFrom 65.5 and priceTo 400.0 give both formatted amounts joined by " - ",
    // while a null priceFrom leaves only the formatted priceTo.
    offer.priceTo
        ?.takeIf { it > 0 }
        ?.let { listOfNotNull(offer.priceFrom, it) }
        ?.map { currencyFormat.format(it.toDouble()) }
        ?.joinToString(" - ")
        ?.takeIf { it.isNotBlank() }
        ?.let { feeText ->
            Text(
                text = stringResource(R.string.event_details_offers_fees_format, feeText),
                modifier = Modifier.padding(top = 4.dp),
                color = onSurface,
                style = MaterialTheme.typography.bodyMedium
            )
        }
}

@Composable
private fun OfferCountdown(
    offerSale: AXSOfferSale,
    enableContent: Boolean,
) {
    val contentColor = LocalContentColor.current.copy(
        alpha = if (enableContent) 1f else 0.38f
    )
    val onSaleIn = offerSale.startsIn
    // No startsIn shows nothing. More than 24 hours shows a coming-soon text for promotions and an
    // on-sale-soon text otherwise. Up to 24 hours shows the on-sale message plus the countdown.
    // For example, 34 minutes takes the last branch. Exactly 24 hours also takes it, and
    // OnSaleInLabel then shows days and hours.
    when {
        onSaleIn == null -> return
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
            // The countdown inherits bodyMedium from this provider and receives the possibly
            // dimmed color explicitly.
            CompositionLocalProvider(
                value = LocalTextStyle provides MaterialTheme.typography.bodyMedium
            ) { OnSaleInLabel(onSaleIn, contentColor) }
        }
    }
}

@Composable
internal fun EventTickets(
    userProfile: AXSUserProfile,
    order: AXSOrder,
    ticketsCount: Int,
    modifier: Modifier = Modifier,
    onClick: (AXSOrder) -> Unit = {},
) {
    // The whole banner is tappable and passes its order to onClick.
    AccentedInfo(
        modifier = modifier,
        onClick = { onClick(order) },
    ) {
        val startDate = order.event.startDate
        // On the event's start day, a Lottie sparkle animation is shown, with the light or dark
        // file chosen by theme. On other days, a static image is shown instead.
        if (startDate.isToday) {
            val compositionResId = if (isLightTheme()) {
                R.raw.lottie_edp_ticket_sparkle_light
            } else R.raw.lottie_edp_ticket_sparkle_dark
            val composition by rememberLottieComposition(
                LottieCompositionSpec.RawRes(compositionResId)
            )
            // progress follows the composition's animation state and is read through the lambda
            // below.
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
        // ticketsCount selects the plural form, and the format string receives the user's first
        // name and the count.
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

/**
 * Renders UI with a Loaded event, only the Event mode, one available ticket and no offers, so the
 * loaded content shows without a view model.
 */
@Composable
private fun PreviewLight(
    @PreviewParameter(EventsPreviewProvider::class)
    previewWrapper: EventsPreviewWrapper
) {
    AxsThemePreview {
        UI(
            state = EventDetailsContract.State(
                eventState = MutableStateFlow(AxsLoadable.Loaded(previewWrapper.event)),
                modes = flowOf(listOf(EventDetailsContract.Mode.Event)),
                userTriggeredModes = MutableStateFlow(emptyList()),
                ticketsData = flowOf(
                    EventDetailsContract.TicketsData(
                        profileData = previewWrapper.userProfile,
                        order = previewWrapper.order,
                        availableTicketsCount = 1,
                    )
                ),
                offer = flowOf(AXSOfferData.NoOffers),
                eventUrl = flowOf(null),
            ),
        )
    }
}

@Composable
private fun PreviewDark(
    @PreviewParameter(EventsPreviewProvider::class)
    previewWrapper: EventsPreviewWrapper
) {
    // Same state as PreviewLight, rendered in the dark theme.
    AxsThemePreview(darkTheme = true) {
        UI(
            state = EventDetailsContract.State(
                eventState = MutableStateFlow(AxsLoadable.Loaded(previewWrapper.event)),
                modes = flowOf(listOf(EventDetailsContract.Mode.Event)),
                userTriggeredModes = MutableStateFlow(emptyList()),
                ticketsData = flowOf(
                    EventDetailsContract.TicketsData(
                        profileData = previewWrapper.userProfile,
                        order = previewWrapper.order,
                        availableTicketsCount = 1,
                    )
                ),
                offer = flowOf(AXSOfferData.NoOffers),
                eventUrl = flowOf(null),
            ),
        )
    }
}

@Preview
@Composable
private fun PreviewOfferAvailable(@PreviewParameter(OfferPreviewProvider::class) offer: AXSOffer) {
    AxsThemePreview {
        Offer(flowOf(AXSOfferData.SingleOffer(AXSOfferSale(offer = offer))))
    }
}

@Preview
@Composable
private fun PreviewOfferNotAvailable() {
    AxsThemePreview {
        Offer(flowOf(AXSOfferData.NoOffers))
    }
}

@Preview
@Composable
private fun PreviewOfferMultiple(@PreviewParameter(OfferPreviewProvider::class) offer: AXSOffer) {
    AxsThemePreview {
        // A one-item list still uses the multiple-offers panel, whose price is the cheapest
        // positive priceFrom in the list.
        Offer(flowOf(AXSOfferData.MultipleOffers(listOf(AXSOfferSale(offer = offer)))))
    }
}

@Preview
@Composable
private fun PreviewOfferOnSale() {
    AxsThemePreview {
        val offer = OfferPreviewProvider().values.first()
        // 34 minutes exercises the below-a-day countdown: minutes and seconds, with no hours.
        Offer(flowOf(AXSOfferData.OnSaleToday(34.minutes)))
    }
}

@Preview
@Composable
private fun PreviewOfferOnSaleSoon() {
    AxsThemePreview {
        val offer = OfferPreviewProvider().values.first()
        // Uses the first preview offer's onsaleStartDate as the on-sale date.
        Offer(flowOf(AXSOfferData.OnSaleSoon(offer.onsaleStartDate)))
    }
}

@Preview
@Composable
private fun PreviewOfferSoldOut() {
    AxsThemePreview {
        val offer = OfferPreviewProvider().values.first()
        Offer(flowOf(AXSOfferData.SoldOut))
    }
}

@Preview
@Composable
private fun PreviewMultiOfferModal(@PreviewParameter(OfferPreviewProvider::class) offer: AXSOffer) {
    AxsThemePreview {
        // Two sales are shown. The first has a URL and no countdown, so it is active. The second
        // has no URL and a 34-minute countdown, so it is dimmed, not clickable, and shows the
        // on-sale countdown.
        MultipleOffersModal(
            MutableStateFlow(
                listOf(
                    AXSOfferSale(
                        offer = offer.copy(
                            name = "Offer1",
                            priceFrom = 65.5
                        ),
                        startsIn = null,
                        ctaUrl = "URL"
                    ),
                    AXSOfferSale(
                        offer = offer.copy(
                            name = "Offer2",
                            priceFrom = 23.5
                        ),
                        startsIn = 34.minutes,
                        ctaUrl = null
                    )
                )
            )
        )
    }
}

@Preview
@Composable
private fun PreviewActiveTicketsLight(@PreviewParameter(EventsPreviewProvider::class) previewWrapper: EventsPreviewWrapper) {
    AxsThemePreview {
        Box(
            modifier = Modifier.background(
                color = MaterialTheme.colorScheme.background
            )
        ) {
            // A ticketsCount of 1 selects the plural form for a count of one.
            EventTickets(
                userProfile = previewWrapper.userProfile,
                order = previewWrapper.order,
                ticketsCount = 1
            )
        }
    }
}

// Preview composables for the event details screen.

@Preview(showBackground = true)
@Composable
private fun PreviewActiveTicketsDark(
    @PreviewParameter(EventsPreviewProvider::class) previewWrapper: EventsPreviewWrapper,
) {
    AxsThemePreview {
        Box(
            modifier = Modifier.background(MaterialTheme.colorScheme.background),
            contentAlignment = Alignment.TopStart,
        ) {
            with(previewWrapper) {
                EventTickets(
                    userProfile = userProfile,
                    order = order,
                    ticketsCount = 1,
                )
            }
        }
    }
}

@Suppress("VisibleForTests")
@Preview(showBackground = true)
@Composable
private fun PreviewMultiOfferModalDark(
    @PreviewParameter(OfferPreviewProvider::class) offer: AXSOffer,
) {
    AxsThemePreview {
		// An active card, since it has a URL, along with a 34-minute countdown.
		OfferCard(AXSOfferSale(
            offer = offer.copy("Offer1", 65.5, 400.0),
			startsIn = 34.minutes,
            ctaUrl = "URL"
        )
		)
    }
}

@Suppress("VisibleForTests")
@Preview(showBackground = true)
@Composable
private fun PreviewMultiOfferModal1Inactive(
    @PreviewParameter(OfferPreviewProvider::class) offer: AXSOffer,
) {
	AxsThemePreview {
		// The same sale without a URL, so the card is inactive, dimmed and has no chevron.
		OfferCard(AXSOfferSale(
			offer = offer.copy("Offer1", 65.5, 400.0),
			startsIn = 34.minutes,
			ctaUrl = null
		))
	}
}


