/*
 * Turns each effect from the email verification view model into a UI side effect.
 * GoToPhoneVerification navigates up. An EmailResent notification is sent to the notification
 * queue as a toast. Every other notification goes through getNotificationData: the returned banner
 * data is shown, or the banner is hidden when that call returns null.
 */
package com.belrelia.sdk.account.ui.settings.account.phone.email

import android.content.Context
import com.belrelia.sdk.account.R
import com.belrelia.sdk.account.ui.settings.account.phone.email.EmailVerificationContract.Effect
import com.belrelia.sdk.account.ui.settings.account.phone.email.EmailVerificationContract.Notification
import com.belrelia.sdk.ui.AXSWebUI
import com.belrelia.sdk.ui.AxsNotificationQueue
import com.belrelia.sdk.ui.base.AxsAppNotification
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import kotlinx.coroutines.flow.FlowCollector

internal class EffectCollector(
    private val navController: AxsNavHostController,
    private val notificationQueue: AxsNotificationQueue,
    private val context: Context,
    private val bannerState: AxsBannerState
) : FlowCollector<Effect> {

    override suspend fun emit(value: Effect) {
        when (value) {
            is Effect.GoToPhoneVerification -> {
                navController.navigateUp()
            }
            is Effect.ShowNotification -> {
                // A resent email is reported as a toast rather than a banner
                if (value.notification is Notification.EmailResent) {
                    notificationQueue.send(
                        AxsAppNotification.Toast(
                            context.getString(R.string.axs_account_phone_email_verification_banner_sent_first)
                        )
                    )
                    // Returning here keeps the toast path out of the banner logic, so whatever
                    // banner is already showing stays as it is.
                    return
                }

                // The openUrl callback is used only by the MaxResendAttemptsReached banner, whose
                // link opens helpUrl as a web page route.
                getNotificationData(context, value.notification) {
                    navController.navigate(AXSWebUI.WebPage(it))
                }?.let { bannerData ->
                    bannerState.show(bannerData)
                } ?: bannerState.hide()
            }
        }
    }
}
