/*
 * Turns each one-shot effect from the unverified-email view model into a visible reaction on
 * screen. Navigation, toasts and the error-dialog flag are handled here directly. Every other
 * effect goes to getBannerData, and its result either shows a banner or hides the current one. The
 * screen creates one instance inside a LaunchedEffect and passes it to model.effect.collect, so
 * emit runs in that coroutine, one effect at a time.
 */
package com.belrelia.sdk.auth.legacy.ui.mfa.email

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.belrelia.sdk.auth.legacy.R
import com.belrelia.sdk.ui.AXSWebUI
import com.belrelia.sdk.ui.AxsNotificationQueue
import com.belrelia.sdk.ui.base.AxsAppNotification
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [UnverifiedEmailContract.Effect]s and reacts to them: popping the back stack,
 * raising notifications/banners, and opening the support page or the error dialog.
 */
internal class UnverifiedEmailEffectCollector(
    private val navController: AxsNavHostController,
    private val notificationQueue: AxsNotificationQueue,
    private val context: Context,
    private val bannerState: AxsBannerState,
    private val errorDialogVisible: MutableState<Boolean>,
    private val state: State<UnverifiedEmailContract.State>,
    private val model: UnverifiedEmailViewModel,
) : FlowCollector<UnverifiedEmailContract.Effect> {

    override suspend fun emit(value: UnverifiedEmailContract.Effect) {
        when (value) {
            UnverifiedEmailContract.Effect.GoBack -> navController.navigateUp()
            UnverifiedEmailContract.Effect.EmailSent -> notificationQueue.send(
                AxsAppNotification.Toast(context.getString(R.string.axs_unverified_email_banner_sent_first)),
            )
            UnverifiedEmailContract.Effect.EmailResent -> notificationQueue.send(
                AxsAppNotification.Toast(context.getString(R.string.axs_unverified_email_banner_sent_resent)),
            )
            // Only sets the flag to true. The screen's UI shows AuthErrorDialog while it is true,
            // and nothing here sets it back.
            UnverifiedEmailContract.Effect.ShowAuthError -> errorDialogVisible.value = true
            else -> {
                // The support lambda reads state.value when it is clicked, not when the effect
                // arrives, so it opens the supportUrl current at that moment.
                val data = getBannerData(
                    context,
                    value,
                    { navController.navigate(AXSWebUI.WebPage(state.value.supportUrl)) },
                    { model.setEvent(UnverifiedEmailContract.Event.DismissSuccessMessage) },
                )
                // A null result means getBannerData has no banner for this effect, so any banner
                // still on screen is hidden instead of left stale.
                if (data != null) bannerState.show(data) else bannerState.hide()
            }
        }
    }
}
