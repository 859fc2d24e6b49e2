package com.belrelia.sdk.ui.providers

import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSVenue
import org.koin.core.annotation.Factory

/**
 * Default image manager that supplies no placeholder images.
 *
 * Registered as a Koin `@Factory` — a new instance is created each time it is requested.
 * - The entity-specific [getDefaultImage] overloads return `0`.
 * - The parameterless [getDefaultImage] returns `null`.
 *
 * Subclasses may override these methods to supply branded placeholder images.
 */
@Factory
open class DefaultImageManager {
    /**
     * Returns `0` — no default image.
     *
     * @param artist The artist that needs a placeholder. Unused by this implementation.
     * @return `0` always.
     */
    open fun getDefaultImage(artist: AXSArtist): Int = 0

    /**
     * Returns `0` — no default image.
     *
     * @param event The event that needs a placeholder. Unused by this implementation.
     * @return `0` always.
     */
    open fun getDefaultImage(event: AXSEvent): Int = 0

    /**
     * Returns `0` — no default image.
     *
     * @param venue The venue that needs a placeholder. Unused by this implementation.
     * @return `0` always.
     */
    open fun getDefaultImage(venue: AXSVenue): Int = 0

    /**
     * Returns `null` — no default image.
     *
     * @return `null` always.
     */
    open fun getDefaultImage(): Int? = null
}
