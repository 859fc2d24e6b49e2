/*
 * Wraps the shared sample event with a sample order and user profile, named in full from the
 * shared-models and auth PreviewData objects, as one preview value.
 */
package com.belrelia.sdk.events

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class EventsPreviewProvider : PreviewParameterProvider<EventsPreviewWrapper> {
    override val values: Sequence<EventsPreviewWrapper> =
        sequenceOf(
            EventsPreviewWrapper(
                event = PreviewData.event,
                order = com.belrelia.sdk.shared.models.PreviewData.order,
                userProfile = com.belrelia.sdk.auth.PreviewData.userProfile
            )
        )
}
