/*
 * Renders the donation flow: a web page at the state's URL where the user picks a charity, with a
 * confirm button below it. The page reports its choice through a JavaScript bridge named
 * "Android". That JSON is parsed by Gson into an AXSCharity and sent as a SelectCharity event,
 * while the button sends Donate. The donateState flow drives the button's loading indicator and an
 * error banner when a donation fails.
 */
package com.belrelia.sdk.tickets.ui.order.donate

import android.webkit.JavascriptInterface

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.models.AXSCharity
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.web.AxsWebPageContent
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel
import com.belrelia.sdk.ui.widgets.custom.BannerColorType
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

import com.google.gson.Gson

@Composable
internal fun UI(
    state: DonateContract.State,
    onBack: () -> Unit = {},
    onEvent: (DonateContract.Event) -> Unit = {},
) {
    val donateState by state.donateState.collectAsState()
    val bannerState = rememberBannerState()

    ToolbarScreenLayout(
        title = "",
        state = bannerState,
        onClose = onBack,
    ) {
        // Keyed on donateState, so this runs again on every change. Only a change into Failed
        // shows the closeable error banner, which is passed a null message.
        LaunchedEffect(donateState) {
            if (donateState is DonateContract.DonateState.Failed) {
                bannerState.show(AxsBannerData.Closeable(BannerColorType.Error, null as String?))
            }
        }

        // Load donations page
        AxsWebPageContent(
            state.url,
            Modifier
                .weight(1f)
                .fillMaxSize(),
            onCreated = remember(onEvent) {
                { view ->
                    // Bridge for the donations page to report the chosen charity
                    view.addJavascriptInterface(
                        object {
                            // WebView invokes JavascriptInterface methods on its own background
                            // thread rather than the main thread, so onEvent is also called from
                            // that thread.
                            @JavascriptInterface
                            fun selectCharity(charityJson: String) {
                                // Each call creates a new Gson to parse the JSON. If the JSON is
                                // malformed, fromJson throws before any event is sent.
                                onEvent(
                                    DonateContract.Event.SelectCharity(
                                        Gson().fromJson(charityJson, AXSCharity::class.java)
                                    )
                                )
                            }
                        },
                        "Android"
                    )
                }
            }
        )

        // "Confirm donation" button panel
        AxsBottomActionPanel(
            stringResource(R.string.axs_donate_btn_confirm_donation),
            enabled = state.selectedCharity != null,
            loading = donateState == DonateContract.DonateState.Loading
        ) { onEvent(DonateContract.Event.Donate) }
    }
}
