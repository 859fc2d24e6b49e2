/*
 * Shows the user's mobile ID barcodes in a swipeable pager and, when the view model emits an
 * effect carrying a user, overlays a covid agreement alert for that user. Show connects the view
 * model to the UI: it collects state into UI, sends screen events back through setEvent, and
 * listens to the effect flow to set or clear the user that drives the alert. UI wraps AxsMobileId
 * in a toolbar layout. AxsMobileId lays out one BarcodePage per barcode and reports the page on
 * screen back as ChangeActiveBarcode. It adds a key-navigable indicator only when there are
 * several barcodes.
 */
package com.belrelia.sdk.tickets.ui.mobileid

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.auth.ui.base.authorized.Authorized
import com.belrelia.sdk.covid.ui.AxsCovidAlert
import com.belrelia.sdk.ui.AXSWebUI
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import com.belrelia.sdk.ui.utils.TempMaxBrightness
import kotlinx.coroutines.flow.collectLatest
import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.auth.FlashUserPreviewProvider
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.managers.FlashUserBarcode
import com.belrelia.sdk.tickets.ui.shared.AxsMobileIdBarcode
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.theme.isLightTheme
import com.belrelia.sdk.ui.utils.TempDenyScreenshots
import com.belrelia.sdk.ui.utils.conditional
import com.belrelia.sdk.ui.widgets.custom.AxsPagerIndicator
import kotlinx.coroutines.launch

internal object MobileIdBarcodeScreen : AxsScreen<MobileIdBarcodeViewModel> {

    @Composable
    override fun Show(model: MobileIdBarcodeViewModel) {
        // Everything below, including the alert and the TempMaxBrightness call, is composed only
        // as content of Authorized, with model.authEntryHandler passed as its handler.
        Authorized(handler = model.authEntryHandler) {

            val state by model.state.collectAsStateWithLifecycle()
            val navController = localNavController.current

            // Remembering the method reference per model gives UI a stable onEvent. The
            // remember(onEvent) callbacks inside UI are then not rebuilt on every recomposition of
            // this block.
            val onScreenEvent = remember(model) { model::setEvent }
            // The trailing Unit gives the lambda the () -> Unit type that onBack expects, whatever
            // navigateUp returns.
            val onUp = remember(navController) { { navController.navigateUp(true); Unit } }

            UI(
                state = state,
                onEvent = onScreenEvent,
                onBack = onUp
            )

            // Holds the user the alert is for, and null hides the alert. It has no remember key,
            // so it survives recompositions but is reset if this block leaves composition.
            val user = remember { mutableStateOf<AXSFlashUser?>(null) }

            AnimatedVisibility(visible = user.value != null) {
                // onAgree reads user.value when the button is tapped, so SaveCovidAgreement
                // carries the user from the latest effect. If the user was cleared in the
                // meantime, no event is sent.
                AxsCovidAlert(
                    legals = state.legals,
                    openUrl = remember(navController) { { navController.navigate(AXSWebUI.WebPage(it)) } },
                    onAgree = remember(model) {
                        { user.value?.let { model.setEvent(MobileIdBarcodeContract.Event.SaveCovidAgreement(it)) } }
                    }
                )
            }

            // The covid alert is shown for the user carried by the latest effect
            LaunchedEffect(key1 = Unit) {
                // Keyed on Unit, this collection starts once when the block enters composition and
                // is cancelled when it leaves. collectLatest drops the handling of an older effect
                // as soon as a newer one arrives.
                model.effect.collectLatest {
                    when (it) {
                        MobileIdBarcodeContract.Effect.DismissOfflineBarcode -> {
                            // Clearing the user only hides the alert. The barcodes shown still
                            // come from state.
                            user.value = null
                        }
                        is MobileIdBarcodeContract.Effect.ShowCovidAlert -> user.value = it.user
                    }
                }
            }

            TempMaxBrightness()
        }
    }
}

/**
 * The default no-op callbacks let the previews below call UI with only a state.
 */
@Composable
internal fun UI(
    state: MobileIdBarcodeContract.State,
    onEvent: (MobileIdBarcodeContract.Event) -> Unit = {},
    onBack: () -> Unit = {}
) {
    ToolbarScreenLayout(
        title = stringResource(id = R.string.axs_account_mobile_id_modal_title),
        titleAlignment = Alignment.CenterHorizontally,
        onBack = onBack
    ) {
        // While state.barcodes is null, only the toolbar with its title and back action is drawn.
        state.barcodes?.let {
            // Both callbacks are remembered per onEvent, so they stay the same objects as long as
            // the caller passes a stable onEvent.
            AxsMobileId(
                barcodes = it,
                modifier = Modifier.fillMaxSize(),
                showBranding = state.showBranding,
                name = state.name,
                refreshBarcodes = remember(onEvent) { { onEvent(MobileIdBarcodeContract.Event.RefreshBarcodes) } },
                onBarcodeChanged = remember(onEvent) { { onEvent(MobileIdBarcodeContract.Event.ChangeActiveBarcode(it)) } }
            )
        }
    }
}

/**
 * Mobile ID Barcode screen.
 *
 * Method to display the Mobile Id barcode when provided with the [FlashUserBarcode].
 *  * @param barcodes used to generate the barcode.
 *  * @param modifier to apply padding or more to the screen.
 *  * @param showBranding to show or hide the AXS watermark.
 *  * @param refreshBarcodes to refresh the barcodes when called.
 *  * @param onBarcodeChanged listener called when a different barcode is displayed.
 *
 */
@Composable
fun AxsMobileId(
    barcodes: List<FlashUserBarcode>,
    modifier: Modifier = Modifier,
    showBranding: Boolean = true,
    name: String,
    refreshBarcodes: () -> Unit,
    onBarcodeChanged: (FlashUserBarcode) -> Unit
) {
    // This call sits inside AxsMobileId itself, so it also applies wherever this public composable
    // is used outside this screen.
    TempDenyScreenshots()

    // pageCount is a lambda the pager reads, so a new barcodes list changes the page count without
    // recreating the state. The remembered state also keeps the current page.
    val pagerState = rememberPagerState(pageCount = { barcodes.size })
    // rememberUpdatedState lets the long-running effect below read the latest list and callback
    // without being restarted when they change.
    val currentBarcodes by rememberUpdatedState(barcodes)
    val currentOnBarcodeChanged by rememberUpdatedState(onBarcodeChanged)

    // Keyed on pagerState, this runs once per pager. snapshotFlow emits the current page at start
    // and on each change, so the first barcode is reported right away. Example: with three
    // barcodes, swiping from page 0 to 1 calls onBarcodeChanged(barcodes[1]). getOrNull skips a
    // page index that no longer exists if the list shrank.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collectLatest { page ->
            currentBarcodes.getOrNull(page)?.let(currentOnBarcodeChanged)
        }
    }

    // The watermark drawable is chosen by isLightTheme, so light and dark themes each get their
    // own tile.
    val bitmap = ImageBitmap.imageResource(
        if (isLightTheme()) R.drawable.axs_watermark_light
        else R.drawable.axs_watermark_dark
    )
    // The brush is remembered per bitmap, and Repeated tiling on both axes makes the single image
    // cover the whole box.
    val brush = remember(bitmap) { ShaderBrush(ImageShader(bitmap, TileMode.Repeated, TileMode.Repeated)) }

    // conditional adds the tiled background only when showBranding is true. The caller's modifier
    // is chained after the background, so padding it adds insets the content while the watermark
    // still fills the box.
    Box(modifier = Modifier.fillMaxWidth().conditional(showBranding) { background(brush) }.then(modifier), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A barcode with covidAgreementRequired set gets an empty page, but it still counts
            // toward pageCount and the indicator.
            HorizontalPager(pagerState) { page ->
                if (!barcodes[page].covidAgreementRequired) BarcodePage(
                    barcode = barcodes[page],
                    onRefresh = refreshBarcodes,
                    name = name
                )
            }
            // The indicator appears only for two or more barcodes. A single barcode shows just its
            // page.
            if (barcodes.size > 1) BarcodePagerIndicator(pagerState, barcodes)
        }
    }
}

@Composable
private fun BarcodePagerIndicator(
    pagerState: PagerState,
    barcodes: List<FlashUserBarcode>
) {
    // Key events are handled outside composition, so page animations are launched in this scope,
    // which is cancelled when the indicator leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // focusable lets the indicator receive key events. The left and right arrows animate the pager
    // one page and return true to consume the key, and every other key returns false so it passes
    // on.
    AxsPagerIndicator(
        pagerState = pagerState,
        pageCount = barcodes.size,
        modifier = Modifier
            .height(32.dp)
            .focusable()
            .onKeyEvent { keyEvent ->
                when (keyEvent.key) {
                    Key.DirectionRight -> {
                        if (pagerState.currentPage < barcodes.size) {
                            coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                        }
                        return@onKeyEvent true
                    }

                    Key.DirectionLeft -> {
                        if (pagerState.currentPage >= 0) {
                            coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage - 1) }
                        }
                        return@onKeyEvent true
                    }

                    else -> return@onKeyEvent false
                }
            }
    )
}

@Composable
private fun BarcodePage(
    barcode: FlashUserBarcode,
    onRefresh: () -> Unit,
    name: String
) {
    // Marks each page's column as a collection with zero rows and columns for accessibility
    // services.
    val accessibilityModifier = Modifier.semantics { collectionInfo = CollectionInfo(0, 0) }
    Column(
        modifier = Modifier.padding(vertical = 40.dp).then(accessibilityModifier),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.axs_account_mobile_id_barcode_line1),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 16.dp).testTag("DescriptionTitle")
        )

        Text(
            text = stringResource(R.string.axs_account_mobile_id_barcode_line2),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp).testTag("DescriptionText")
        )

        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // Email is optional. When it is null, neither its text nor the spacer is drawn, so the
            // region text starts the row.
            barcode.user.email?.let {
                Text(
                    text = it,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.testTag("Email")
                )
                Spacer(modifier = Modifier.width(8.dp))
            }

            // The region line formats the user's region country code into the string resource.
            Text(
                text = stringResource(R.string.axs_account_mobile_id_barcode_region, barcode.user.region.countryCode),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Medium
            )
        }

        // onRefresh here is refreshBarcodes from AxsMobileId, which on this screen sends
        // RefreshBarcodes to the view model.
        AxsMobileIdBarcode(barcode = barcode.barcode, onRefresh = onRefresh, name = name)

        Text(
            text = stringResource(R.string.axs_account_mobile_id_barcode_line3),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(16.dp)
                .testTag("Screenshot")
        )
    }
}

/**
 * A single barcode with a blank 200×200 bitmap, so this preview shows no pager indicator. The
 * other State fields take their defaults.
 */
@Preview
@Composable
private fun Preview(@PreviewParameter(FlashUserPreviewProvider::class) user: AXSFlashUser) = AxsThemePreview {
    UI(
        MobileIdBarcodeContract.State(
            barcodes = listOf(
                FlashUserBarcode(
                    user = user,
                    covidAgreementRequired = false,
                    barcode = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
                )
            ),
        )
    )
}

/**
 * Three identical barcodes in the dark theme, so this preview shows the pager indicator and the
 * dark watermark.
 */
@Preview
@Composable
private fun PreviewDark(@PreviewParameter(FlashUserPreviewProvider::class) user: AXSFlashUser) = AxsThemePreview(
    darkTheme = true
) {
    UI(
        MobileIdBarcodeContract.State(
            barcodes = List(3) {
                FlashUserBarcode(
                    user = user,
                    covidAgreementRequired = false,
                    barcode = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
                )
            },
        )
    )
}
