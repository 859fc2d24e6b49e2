/*
 * Gives Compose previews one sample inbox notification. Its text, image and link fields are filled
 * with sample values. Its two time fields are computed from AXSTime.now when the provider is
 * built, one ahead of now and one behind, so the preview dates move with the current clock.
 */
package com.belrelia.sdk.account

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.belrelia.sdk.notifications.models.AXSInboxNotification
import com.belrelia.sdk.notifications.models.AXSNotificationTarget
import com.belrelia.sdk.shared.models.AXSTime

import kotlin.sequences.sequenceOf

internal class NotificationPreviewProvider : PreviewParameterProvider<AXSInboxNotification> {
    override val values = sequenceOf(
        AXSInboxNotification(
            "",
            "",
            "",
            "",
            "66734",
            "",
            AXSTime.now.plus(5000000),
            "Upgrade Available",
            "Subject line",
            "https://via.placeholder.com/150",
            "You're seeing Alro Parks in 7 days!",
            "https://google.com",
            "Click Here",
            AXSNotificationTarget.External,
            AXSTime.now.minus(10000000),
            false,
            false
        )
    )

    /**
     * The sequence holds one notification, so the count here is 1.
     */
    override val count: Int = values.count()
}
