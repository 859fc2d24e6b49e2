package com.belrelia.sdk.events.ui.event

import com.belrelia.sdk.ui.providers.SystemUIProvider

/**
 * Sets the system bars for [mode]: the event itself draws its header image under a hidden status
 * bar, while the modal modes, which have a toolbar, show it.
 */
internal fun EventDetailsModeEffect(
    provider: SystemUIProvider,
    mode: EventDetailsContract.Mode,
) {
    provider.setState { copy(statusBarVisible = mode != EventDetailsContract.Mode.Event) }
}
