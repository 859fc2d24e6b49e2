/*
 * Builds the resale home screen in Compose. Show wraps its content in Authorized, collects the
 * view model's state and passes it to UI, which stacks a fixed banner over a scrolling toolbar
 * layout holding the header, sell button, steps and a menu of listings and payouts. Children
 * navigate through lambdas that run with ResaleDirections as receiver, and Show resolves them
 * against directions and the navigator. Banner turns the user's kycUrl into show or hide calls on
 * one AxsBannerState that UI renders. One-off view model effects go to ResaleEffectCollector,
 * which either navigates or sets form1099AlertUrl; a non-null url shows the alert until one of its
 * callbacks clears it.
 */
package com.belrelia.sdk.resale.ui

import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belrelia.sdk.auth.ui.base.authorized.Authorized
import com.belrelia.sdk.payments.ui.shared.Form1099Alert
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.utils.collect
import com.belrelia.sdk.ui.utils.launchInBrowser
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import org.koin.compose.koinInject
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.NavigateNext
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.resale.R
import com.belrelia.sdk.resale.ResalePreviewProvider
import com.belrelia.sdk.resale.ResalePreviewWrapper
import com.belrelia.sdk.tickets.models.AxsOrderListing
import com.belrelia.sdk.tickets.ui.shared.AxsOrderImage
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.providers.LocalAppInfo
import com.belrelia.sdk.ui.scaffolds.AxsToolbar
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.utils.flushFocus
import com.belrelia.sdk.ui.widgets.AxsLoadingButton
import com.belrelia.sdk.ui.widgets.custom.AxsBanner
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData
import com.belrelia.sdk.ui.widgets.custom.AxsBannerDefaults
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.AxsHorizontalDivider
import com.belrelia.sdk.ui.widgets.custom.BannerColorType

/**
 * The object holds no state of its own; everything tied to one screen lives in the view model or
 * in values remembered inside Show.
 */
internal object ResaleScreen : AxsScreen<ResaleViewModel> {
    @Composable
    override fun Show(model: ResaleViewModel) = Authorized(model.authEntryHandler) {
        // By default collectAsStateWithLifecycle stops collecting below the STARTED lifecycle
        // state, so state is only refreshed while the screen is at least started.
        val state by model.state.collectAsStateWithLifecycle()
        val context = LocalContext.current
        val navigator = LocalNavigator.current
        // One ResaleDirections instance builds destinations for openKyc, the UI callbacks and the
        // effect collector.
        val directions = koinInject<ResaleDirections>()

        // This state is shared on purpose. Banner only writes show or hide calls into it and UI
        // renders it through AxsBanner, so both must receive this same instance.
        val bannerState = rememberBannerState()
        // openKyc first sends KYCStarted to the view model and then navigates to the web view for
        // the url the banner captured.
        Banner(
            state = state,
            openKyc = { kycUrl ->
                model.setEvent(ResaleContract.Event.KYCStarted)
                navigator(directions.kycWebView(kycUrl))
            },
            bannerState,
        )
        // A null value means no alert. Plain remember keeps the value across recompositions but
        // not across configuration changes.
        val form1099AlertUrl = remember { mutableStateOf<String?>(null) }
        // The third argument is navigate: it runs the destination lambda with directions as
        // receiver and hands the resulting controller function to navigator. The fourth argument
        // is sendEvent.
        UI(
            state = state,
            user = it,
            { destination -> navigator(destination(directions)) },
            model::setEvent,
            bannerState = bannerState,
        )

        val lifecycleOwner = LocalLifecycleOwner.current.lifecycle
        // Each time the collect extension reports ON_RESUME, ReloadForm1099 is sent before
        // ReloadProfile, so data that changed while the screen was paused is requested again.
        lifecycleOwner.collect(Lifecycle.Event.ON_RESUME) {
            model.setEvent(ResaleContract.Event.ReloadForm1099)
            model.setEvent(ResaleContract.Event.ReloadProfile)
        }

        // Because it is keyed on Unit, the effect starts once when Show enters composition and is
        // cancelled when it leaves. The collector therefore keeps the navigator and directions
        // captured on that first run.
        LaunchedEffect(Unit) {
            val effectCollector = ResaleEffectCollector(
                navigate = navigator,
                directions = directions,
                form1099AlertUrl = form1099AlertUrl,
            )
            // collect suspends for as long as the effect runs and passes each emitted effect to
            // ResaleEffectCollector.emit in order.
            model.effect.collect(effectCollector)
        }
        // The alert's confirm action and its third callback both use this; the url string is
        // parsed into a Uri before launching.
        val openUrl: (String) -> Unit = { url -> context.launchInBrowser(Uri.parse(url)) }
        // Visibility follows the url state. The inner let unwraps the value for the lambdas, and
        // once the url is cleared during the exit animation it composes nothing.
        AnimatedVisibility(visible = form1099AlertUrl.value != null) {
            form1099AlertUrl.value?.let { url ->
                Form1099Alert(
                    {
                        // The url is cleared before the browser launch, so the alert starts hiding
                        // as the link opens; the second callback only clears it.
                        form1099AlertUrl.value = null
                        openUrl(url)
                    },
                    { form1099AlertUrl.value = null },
                    openUrl,
                )
            }
        }
    }
}

/**
 * Draws nothing itself. It turns the user's kycUrl into show or hide calls on bannerState, which
 * the AxsBanner in UI displays.
 */
@Composable
internal fun Banner(
    state: ResaleContract.State,
    openKyc: (String) -> Unit,
    bannerState: AxsBannerState
) {
    // Strings are read through the Context because the LaunchedEffect block is not composable and
    // cannot call stringResource.
    val current = LocalContext.current
    val headerStyle = AxsBannerDefaults.textHeaderStyle
    val kycUrl = state.user.kycUrl
    // Relaunches only when kycUrl changes. A non-null url shows an action banner bound to that
    // url, null hides it, and recompositions with the same url do nothing.
    LaunchedEffect(key1 = kycUrl) {
        if (kycUrl != null) {
            // The button callback captures this kycUrl, so a later url change shows a new banner
            // rather than retargeting the old one.
            val data = AxsBannerData.Action(
                colorType = BannerColorType.Action,
                text = buildAnnotatedString {
                    // Only the first part gets the header style; the single space and the second
                    // part are appended without a style here.
                    withStyle(headerStyle) {
                        append(current.getString(R.string.axs_resale_banner_kyc_text_part1))
                    }
                    append(" ")
                    append(current.getString(R.string.axs_resale_banner_kyc_text_part2))
                },
                button = current.getString(R.string.axs_resale_banner_kyc_btn),
                onButtonClick = { openKyc(kycUrl) }
            )
            bannerState.show(data)
        } else {
            bannerState.hide()
        }
    }
}

/**
 * The defaults let previews call UI with only state and user. The default bannerState is a fresh
 * one that nothing writes to, so previews show no banner.
 */
@Composable
internal fun UI(
    state: ResaleContract.State,
    user: AXSUserProfile,
    navigate: (ResaleDirections.() -> (AxsNavHostController) -> Unit) -> Unit = {},
    sendEvent: (ResaleContract.Event) -> Unit = {},
    bannerState: AxsBannerState = rememberBannerState()
) {
    // statusBarsPadding here keeps the banner and the layout below the status bar. Window inset
    // padding consumes those insets for children, so the later statusBarsPadding in Header adds
    // nothing more.
    Column(modifier = Modifier
        .fillMaxSize()
        .statusBarsPadding()) {
        // The banner sits outside the scrolling layout, so it stays fixed while content scrolls;
        // the layout's own banner slot is left empty.
        AxsBanner(bannerState = bannerState)
        // In the toolbar, close is null when LocalAppInfo reports isAxsApp, so no close action is
        // given. Header receives listedBefore as the negation of firstTimeSeller.
        ToolbarScreenLayout(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            banner = {},
            toolbarContent = {
                val isAxsApp = LocalAppInfo.current.isAxsApp
                AxsToolbar(
                    modal = false,
                    modifier = Modifier.padding(end = 16.dp),
                    close = { navigate { close() } }.takeUnless { isAxsApp },
                ) {
                    UiToolbarContent(isAxsApp, state, navigate, user)
                }
            },
            content = {
                Header(
                    isPaypalRequired = state.user.isPaypalRequired,
                    form1099Loading = state.form1099Loading,
                    listedBefore = !state.resale.firstTimeSeller,
                    sellAvailable = state.resale.sellAvailable,
                    checkSellState = { sendEvent(ResaleContract.Event.CheckSellState) }
                )
                Actions(
                    state = state,
                    modifier = Modifier.padding(top = 16.dp),
                    navigate = navigate
                )
            },
        )
    }
}

/**
 * Shows the same steps in one of two ways: openly for a first-time seller, or behind a collapsible
 * section once listedBefore is true. The two AnimatedVisibility flags are complements, so only one
 * copy shows at rest.
 */
@Composable
private fun Header(
    isPaypalRequired: Boolean,
    sellAvailable: Boolean,
    form1099Loading: Boolean,
    listedBefore: Boolean,
    checkSellState: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    // Both requesters are remembered so the same instance survives recomposition; buttonId is
    // attached to the sell button.
    val buttonId = remember { FocusRequester() }
    val collapseTrigger = remember { FocusRequester() }
    // Because it is keyed on Unit, flushFocus runs with the sell button's requester once when
    // Header enters composition, not on each recomposition.
    LaunchedEffect(key1 = Unit) {
        flushFocus(focusManager, buttonId)
    }

    Surface {
        Column(modifier = Modifier
            .padding(
                start = 16.dp,
                top = 24.dp,
                end = 16.dp,
                bottom = 40.dp
            )
            .statusBarsPadding()
            .testTag("ResaleScreen"),
            horizontalAlignment = Alignment.CenterHorizontally) {
            // clearAndSetSemantics with an empty block removes both decorative images from the
            // accessibility tree, which is why their contentDescription can be empty.
            Box(
                modifier = Modifier
                    .size(124.dp)
                    .clearAndSetSemantics { }
                    .background(
                        color = MaterialTheme.colorScheme.background,
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // Both images are centred. The 48dp bottom padding raises the ticket above the
                // hands, and its tint follows the theme through themeColor.
                Image(
                    modifier = Modifier
                        .padding(bottom = 48.dp)
                        .size(17.dp)
                        .align(Alignment.Center),
                    painter = painterResource(id = R.drawable.img_resale_header_ticket),
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(
                        AxsColors.themeColor({ it.primary }, { it.onBackground })
                    )
                )
                val painter = painterResource(id = R.drawable.img_resale_header_hands)
                Image(
                    modifier = Modifier
                        .size(88.dp, 56.dp)
                        .align(Alignment.Center),
                    painter = painter,
                    contentDescription = "",
                )
            }
            // Heading semantics let screen readers jump to this title as a heading.
            Text(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .semantics { heading() },
                text = stringResource(R.string.axs_resale_header),
                style = MaterialTheme.typography.displayMedium,
            )
            Text(
                modifier = Modifier.padding(top = 8.dp),
                text = stringResource(R.string.axs_resale_subheader),
                style = MaterialTheme.typography.bodyMedium,
            )
            // First-time sellers see the steps directly under the subheader.
            AnimatedVisibility(visible = !listedBefore) {
                StepsExplanation(payoutFlow = isPaypalRequired)
            }
            // When selling is unavailable, the button shows the unavailable label instead of the
            // sell label.
            val buttonText =
                if (sellAvailable) {
                    R.string.axs_resale_button_sell
                } else {
                    R.string.axs_resale_button_sell_unavailable
                }
            // The two positional values after the modifier are form1099Loading and sellAvailable;
            // a click only sends CheckSellState through checkSellState.
            AxsLoadingButton(
                stringResource(buttonText),
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .focusRequester(buttonId)
                    .focusable()
                    .padding(top = 24.dp)
                    .testTag("StartSellingButton"),
                form1099Loading,
                sellAvailable,
                onClick = checkSellState
            )
            // Returning sellers get the steps behind the toggle, and collapseTrigger is passed
            // along for the focus call on expand.
            AnimatedVisibility(visible = listedBefore) {
                CollapsableContent(
                    manager = focusManager,
                    requester = collapseTrigger
                ) {
                    StepsExplanation(payoutFlow = isPaypalRequired)
                }
            }
        }
    }
}

/**
 * Starts collapsed and toggles on each click of the row. The flag uses plain remember, so it
 * resets to collapsed when this leaves composition or the configuration changes.
 */
@Composable
internal fun CollapsableContent(
    modifier: Modifier = Modifier,
    manager: FocusManager,
    requester: FocusRequester,
    content: @Composable () -> Unit
) {
    var isCollapsed by remember { mutableStateOf(true) }
    // The first run sees isCollapsed as true and does nothing. Every expand then calls flushFocus
    // with the given requester, while collapsing does nothing.
    LaunchedEffect(key1 = isCollapsed) {
        if (!isCollapsed) {
            flushFocus(manager, requester)
        }
    }
    Column(modifier = modifier) {
        // The content sits above the toggle row, so expanding grows it downward and pushes the row
        // below it.
        AnimatedVisibility(
            visible = !isCollapsed,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            content()
        }
        // The order matters. Clipping before clickable keeps the ripple inside the rounded shape,
        // and padding after clickable makes the 8dp padding part of the touch area.
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .clip(RoundedCornerShape(12.dp))
                .clickable { isCollapsed = !isCollapsed }
                .padding(8.dp)
                .semantics {
                    role = Role.DropdownList
                    // The state description is a fixed English string, read alongside the
                    // DropdownList role.
                    stateDescription = if (isCollapsed) "Collapsed" else "Expanded"
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = stringResource(id = R.string.axs_resale_learn_more),
                style = MaterialTheme.typography.titleSmall
            )
            // The chevron points down while collapsed and up while expanded.
            val icon = if (isCollapsed) Icons.Default.ExpandMore else Icons.Default.ExpandLess
            Icon(imageVector = icon, contentDescription = "")
        }
    }
}

/**
 * Always shows four numbered steps; only the first one changes with payoutFlow.
 */
@Composable
internal fun StepsExplanation(
    modifier: Modifier = Modifier,
    payoutFlow: Boolean = false
) {
    // List order is display order. Step i is labelled i + 1, so the payout or seats text is step 1
    // and transfer is step 4.
    val stepTexts = listOf(
        if (payoutFlow) R.string.axs_resale_step_payout
        else R.string.axs_resale_step_seats,
        R.string.axs_resale_step_personalize,
        R.string.axs_resale_step_ready,
        R.string.axs_resale_step_transfer
    )
    Column(
        modifier = modifier
            .semantics(mergeDescendants = true) {
                contentDescription = "Steps to resale ticket"
            },
    ) {
        for (i in stepTexts.indices) {
            Row(
                modifier = Modifier
                    .padding(vertical = 10.dp)
                    .semantics(mergeDescendants = true) {},
                verticalAlignment = Alignment.Top,
            ) {
                val circleColor = MaterialTheme.colorScheme.primaryContainer
                // Each row's height starts at 0.dp and is replaced by the number text's measured
                // height converted to dp; for example, 42 px at density 3 becomes 14.dp.
                var height by remember { mutableStateOf(0.dp) }
                val density = LocalDensity.current
                // The number circle is as tall as its measured text and kept square.
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .height(height)
                        .aspectRatio(1f)
                        .background(circleColor),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        modifier = Modifier
                            .clearAndSetSemantics {
                                // Replaces the digit's semantics so that it is announced as a step
                                // label; for i = 0 it reads Step 1.
                                contentDescription = "Step ${i + 1}"
                            }
                            .onSizeChanged { height = with (density) { it.height.toDp() } },
                        text = (i + 1).toString(),
                        color = MaterialTheme.colorScheme.onPrimary,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                Text(
                    modifier = Modifier.padding(start = 12.dp),
                    text = stringResource(id = stepTexts[i]),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

/**
 * Two menu items always show, and the payouts item shows only when hidePayouts is false. The
 * collection info reports the same count: 2 or 3 rows in one column.
 */
@Composable
private fun Actions(
    state: ResaleContract.State,
    navigate: (ResaleDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(modifier = modifier) {
        Column(
            modifier = Modifier
                .semantics {
                    val size = if (state.user.hidePayouts) 2 else 3
                    val info = CollectionInfo(rowCount = size, columnCount = 1)
                    collectionInfo = info
                }
        ) {
            // Each listing item is enabled only when its list is non-empty. With an empty list the
            // indicator draws nothing, but the row still shows, dimmed.
            MenuItem(
                modifier = Modifier.testTag("ActiveListingsAItem"),
                title = R.string.axs_resale_menu_listings,
                enabled = state.resale.activeListings.isNotEmpty(),
                onClick = { navigate { activeListings() } }
            ) {
                ListingsIndicator(list = state.resale.activeListings)
            }
            AxsHorizontalDivider(modifier = Modifier.padding(start = 16.dp))
            MenuItem(
                title = R.string.axs_resale_menu_sold,
                enabled = state.resale.soldListings.isNotEmpty(),
                onClick = { navigate { soldListings() } }
            ) {
                ListingsIndicator(list = state.resale.soldListings)
            }
            // The divider belongs to the payouts item, so hiding payouts also drops the divider
            // above it.
            if (!state.user.hidePayouts) {
                AxsHorizontalDivider(modifier = Modifier.padding(start = 16.dp))
                MenuItem(
                    modifier = Modifier.testTag("SalesBalanceItem"),
                    title = R.string.axs_resale_menu_manage_payouts,
                    subtitle = R.string.axs_resale_menu_manage_payouts_subtitle,
                    onClick = { navigate { payoutMethods() } }
                )
            }
        }
    }
}

/**
 * A fixed 72dp row. Padding comes after clickable, so the whole row is the touch target, and the
 * caller's modifier is appended last with then. enabled controls both clickability and the 38%
 * alpha of the title, subtitle and chevron.
 */
@Composable
private fun MenuItem(
    title: Int,
    modifier: Modifier = Modifier,
    subtitle: Int? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
    content: @Composable () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .clickable(enabled = enabled, onClick = { onClick() })
            .padding(horizontal = 16.dp)
            .semantics { role = Role.Button }
            .then(modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val color = if (enabled) {
            MaterialTheme.colorScheme.onSurface
        } else {
            MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
        }
        Column {
            Text(
                text = stringResource(id = title),
                color = color,
                style = MaterialTheme.typography.titleMedium
            )
            // The subtitle line is added only when a resource id is given; only the payouts item
            // passes one.
            subtitle?.let {
                Text(
                    modifier = Modifier.padding(top = 4.dp),
                    text = stringResource(id = it),
                    color = color,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        // The weighted spacer takes the free width and pushes the indicator and chevron to the
        // end.
        Spacer(Modifier.weight(1f))
        content()
        Icon(
            imageVector = Icons.AutoMirrored.Filled.NavigateNext,
            contentDescription = "",
            tint = color
        )
    }
}

/**
 * Up to 4 listings each get an icon; beyond that, 3 icons are drawn plus a count of the rest. For
 * example, 5 listings give hasExtra true, shown 3, activeCount 4 and a more icon showing 2. 4
 * listings give hasExtra false and 4 icons, and an empty list draws nothing.
 */
@Composable
private fun ListingsIndicator(
    list: List<AxsOrderListing>,
    modifier: Modifier = Modifier,
    maxListings: Int = 4,
    shownListings: Int = 3,
    offset: Dp = 18.dp
) {
    val hasExtra = maxListings < list.size
    val shown = if (hasExtra) shownListings else minOf(maxListings, list.size)
    val activeCount = if (hasExtra) shown + 1 else shown
    Box(modifier) {
        // Icons stack in the same Box spot. graphicsLayer translation does not change layout, so
        // the Box stays one icon wide and the earlier icons are drawn out to its left.
        val offsetPx = with(LocalDensity.current) { offset.toPx() }
        // Icons overlap, each shifted left by its distance from the last slot.
        for (listing in list.take(shown).withIndex()) {
            // With 4 slots and an 18dp offset, indices 0, 1 and 2 move left by 54dp, 36dp and
            // 18dp, while the last slot stays at 0.
            ListingActiveIcon(
                listing = listing.value,
                modifier = Modifier.graphicsLayer(
                    translationX = -offsetPx * (activeCount - listing.index - 1)
                )
            )
        }
        // The more icon is drawn last, so it sits on top at the untranslated last slot and counts
        // every listing that did not get an icon.
        if (hasExtra) ListingMoreIcon(count = list.size - shownListings)
    }
}

@Composable
private fun ListingActiveIcon(
    listing: AxsOrderListing,
    modifier: Modifier = Modifier,
) {
    // The order image fills the icon and is clipped to a circle inside the ring that ListingIcon
    // leaves.
    ListingIcon(modifier) {
        AxsOrderImage(
            listing.order,
            Modifier
                .fillMaxSize()
                .clip(CircleShape)
        )
    }
}

@Composable
private fun ListingMoreIcon(
    count: Int,
    modifier: Modifier = Modifier
) {
    ListingIcon(modifier) {
        // The filled circle is drawn first and the count text over it; ListingIcon centres both.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.primaryContainer, CircleShape)
        )
        Text(
            color = MaterialTheme.colorScheme.onPrimary,
            text = stringResource(id = R.string.axs_resale_menu_listings_count_format, count),
            style = MaterialTheme.typography.titleSmall,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun ListingIcon(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // A 36dp circle in the surface colour with 2dp padding, which leaves a 2dp ring around the
    // content that separates overlapping icons.
    Box(
        modifier = modifier
            .size(36.dp)
            .background(color = MaterialTheme.colorScheme.surface, shape = CircleShape)
            .padding(2.dp),
        contentAlignment = Alignment.Center
    ) { content() }
}

/**
 * This preview builds its own state. UI gets the provider's user while the state carries a locally
 * built user, and the default bannerState means no banner.
 */
@Preview
@Composable
private fun PreviewLight(
    @PreviewParameter(ResalePreviewProvider::class)
    wrapper: ResalePreviewWrapper
) = AxsThemePreview {
    val user = ResaleContract.User(null, false, false, "123", 0)
    // Five copies of the provider's listing, one more than ListingsIndicator's maxListings, so any
    // list they fill that reaches the indicator shows three icons and a more icon with 2.
    val items = List(5) {
        AxsOrderListing(wrapper.listing, wrapper.order.tickets, wrapper.order)
    }
    val resale = ResaleContract.Resale(items)
    val inputState = ResaleContract.State(resale, user)
    UI(user = wrapper.user, state = inputState)
}

@Preview
@Composable
private fun PreviewDark(
    @PreviewParameter(ResalePreviewProvider::class)
    wrapper: ResalePreviewWrapper
) = AxsThemePreview {
    val items = List(5) {
        AxsOrderListing(wrapper.listing, wrapper.order.tickets, wrapper.order)
    }
    // Uses the same listings as PreviewLight, but the state's user comes from
    // ResaleContract.State's own default.
    val inputState = ResaleContract.State(ResaleContract.Resale(items))
    UI(user = wrapper.user, state = inputState)
}
