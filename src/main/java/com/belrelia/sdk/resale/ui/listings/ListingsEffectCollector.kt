/*
 * Turns one-shot listing effects into user feedback. A deletion sends a toast through the
 * notification queue and announces the same text for TalkBack. An update shows an auto-dismissing
 * success banner through the banner state it was given. The caller supplies the messages, the
 * context and the banner state, so the collector keeps no state of its own and only performs side
 * effects for each emitted effect.
 */
package com.belrelia.sdk.resale.ui.listings

import android.content.Context

import androidx.compose.ui.text.AnnotatedString

import com.belrelia.sdk.ui.AxsNotificationQueue
import com.belrelia.sdk.ui.base.AxsAppNotification
import com.belrelia.sdk.ui.utils.sendTalkBackAnnouncement
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.BannerColorType

import kotlinx.coroutines.flow.FlowCollector

internal class ListingsEffectCollector(
    private val notificationQueue: AxsNotificationQueue,
    private val listingDeletedMessage: String,
    private val context: Context,
    private val bannerState: AxsBannerState,
    private val listingUpdatedMessage: AnnotatedString,
) : FlowCollector<ListingsContract.Effect> {
    override suspend fun emit(value: ListingsContract.Effect) {
        when (value) {
            ListingsContract.Effect.ShowListingDeletedNotification -> {
                notificationQueue.send(AxsAppNotification.Toast(listingDeletedMessage))
                // The same text is announced so screen reader users also hear about the deletion,
                // not only see the toast.
                context.sendTalkBackAnnouncement(listingDeletedMessage)
            }
            ListingsContract.Effect.ShowListingUpdatedNotification -> {
                // The banner appears wherever this AxsBannerState is being displayed, which for
                // the listings screen is its toolbar layout.
                bannerState.show(
                    AxsBannerData.AutoDismissable(
                        BannerColorType.Success,
                        listingUpdatedMessage,
                    ),
                )
            }
        }
    }
}
