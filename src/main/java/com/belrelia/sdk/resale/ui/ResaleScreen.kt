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

internal object ResaleScreen : AxsScreen<ResaleViewModel> {
    @Composable
    override fun Show(model: ResaleViewModel) = Authorized(model.authEntryHandler) {
        val state by model.state.collectAsStateWithLifecycle()
        val context = LocalContext.current
        val navigator = LocalNavigator.current
        val directions = koinInject<ResaleDirections>()

        val bannerState = rememberBannerState()
        Banner(
            state = state,
            onKycStart = { kycUrl ->
                model.setEvent(ResaleContract.Event.KYCStarted)
                navigator(directions.kycWebView(kycUrl))
            },
            bannerState,
        )
        // Holds the URL of the pending 1099 alert; null keeps the alert hidden, and the effect
        // collector sets it.
        val form1099AlertUrl = remember { mutableStateOf<String?>(null) }
        UI(
            state = state,
            user = it,
            { destination -> navigator(destination(directions)) },
            model::setEvent,
            bannerState = bannerState,
        )

        val lifecycleOwner = LocalLifecycleOwner.current.lifecycle
        // Runs on every resume, including returning from the browser or KYC web view, so the tax
        // form and profile are refetched.
        lifecycleOwner.collect(Lifecycle.Event.ON_RESUME) {
            model.setEvent(ResaleContract.Event.ReloadForm1099)
            model.setEvent(ResaleContract.Event.ReloadProfile)
        }

        // Keyed on Unit so effects are collected once while this screen stays composed, not
        // restarted on recomposition.
        LaunchedEffect(Unit) {
            val effectCollector = ResaleEffectCollector(
                navigate = navigator,
                directions = directions,
                form1099AlertUrl = form1099AlertUrl,
            )
            model.effect.collect(effectCollector)
        }
        val openUrl: (String) -> Unit = { url -> context.launchInBrowser(Uri.parse(url)) }
        AnimatedVisibility(visible = form1099AlertUrl.value != null) {
            // During the exit animation the value is already null, so this guard renders nothing
            // rather than a stale alert.
            form1099AlertUrl.value?.let { url ->
                Form1099Alert(
                    {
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
