package com.belrelia.sdk.payments.ui.payout

import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.belrelia.sdk.auth.ui.base.authorized.Authorized
import com.belrelia.sdk.payments.ui.shared.Form1099Alert
import com.belrelia.sdk.ui.AxsNotificationQueue
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.utils.collect
import com.belrelia.sdk.ui.utils.launchInBrowser
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import org.koin.compose.currentKoinScope

public object PayoutMethodsScreen : AxsScreen<PayoutMethodsViewModel> {
    @Composable
    override fun Show(model: PayoutMethodsViewModel) {
        Authorized(model) {
            val state = model.state
            val pop = LocalNavigator.current
            val bannerState = rememberBannerState()
            val queue: AxsNotificationQueue = currentKoinScope().let {
                // remember keyed on the scope resolves the queue once per Koin scope instead of on
                // every recomposition.
                remember(it) { it.get() }
            }
            val context = LocalContext.current
            val directions = PayoutMethodsNavDirections()
            UI(
                state,
                remember(model) { model::setEvent },
                bannerState,
                pop,
                directions
            )

            // Reload the 1099 form status every time the screen resumes
            LocalLifecycleOwner.current.lifecycle.collect(Lifecycle.Event.ON_RESUME) {
                model.setEvent(PayoutMethodsContract.Event.ReloadForm1099)
            }

            // A non-null link opens the 1099 alert. Only dismissing clears it, so the alert stays
            // open after the browser launches.
            var form1099Link by remember { mutableStateOf<String?>(null) }
            // The list is replaced rather than mutated, because mutableStateOf only triggers
            // recomposition when a new value is assigned.
            var bannerQueue by remember { mutableStateOf(listOf<PayoutMethodsContract.Banner>()) }

            // A banner leaves the queue once it is shown, so each one is displayed once. minus
            // drops only the first equal entry, so a duplicate stays queued.
            bannerQueue.Banner(
                bannerState = bannerState,
                onShow = { banner ->
                    bannerQueue = bannerQueue.minus(banner)
                },
                onCtaClick = { link ->
                    form1099Link = link
                }
            )

            // Model effects feed the local banner queue, navigation and the shared notification
            // queue.
            model.effect.Effect(
                addBanner = { banner ->
                    bannerQueue = bannerQueue.plus(banner)
                },
                removeBanner = { banner ->
                    bannerQueue = bannerQueue.minus(banner)
                },
                onDeleteSuccess = { user ->
                    pop(directions.transferMoney(user))
                },
                onNotify = { notification ->
                    queue.send(notification)
                }
            )

            AnimatedVisibility(visible = form1099Link != null) {
                Form1099Alert(
                    onAccept = {
                        context.launchInBrowser(form1099Link?.let { Uri.parse(it) })
                    },
                    onDismiss = {
                        form1099Link = null
                    },
                    onInfoClick = { url ->
                        context.launchInBrowser(Uri.parse(url))
                    }
                )
            }
        }
    }
}
