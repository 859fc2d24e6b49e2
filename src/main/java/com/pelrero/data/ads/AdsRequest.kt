/*
 * Builds a FreeWheel ad request for a media item, submits it on the given ad context, and hands
 * out its preroll slots one at a time. submitAdsRequest pauses and drops any preroll slots cached
 * from the previous request. The next playPreroll then copies the context's preroll slots into
 * prerollSlots, and each call plays and removes the first one. That copy is taken once and is not
 * refreshed until submitAdsRequest clears it. release stops the context's preroll slots and
 * disposes the context.
 */
package com.pelrero.data.ads

import android.content.Context
import com.pelrero.FreeWheelIntegration
import com.pelrero.data.ads.MediaItemExtension.prerollEnabled
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.util.DLog
import tv.freewheel.ad.interfaces.IAdContext
import tv.freewheel.ad.interfaces.IConstants.IdType
import tv.freewheel.ad.interfaces.IConstants.TimePositionClass
import tv.freewheel.ad.interfaces.IConstants.VideoAssetAutoPlayType
import tv.freewheel.ad.interfaces.IConstants.VideoAssetDurationType
import tv.freewheel.ad.interfaces.IConstants.VideoState
import tv.freewheel.ad.interfaces.ISlot
import tv.freewheel.ad.request.config.AdRequestConfiguration
import tv.freewheel.ad.request.config.SiteSectionConfiguration
import tv.freewheel.ad.request.config.TemporalSlotConfiguration
import tv.freewheel.ad.request.config.VideoAssetConfiguration
import tv.freewheel.ad.request.config.utils.Size

/**
 * Manages the lifecycle of a FreeWheel ad request.
 */
class AdsRequest(var adsContext: IAdContext) {

    private var prerollSlots: ArrayList<ISlot>? = null

    internal fun setVideoState(videoState: VideoState) =
        adsContext.setVideoState(videoState)

    /**
     * Plays the first preroll slot if available.
     *
     * @return `true` if a preroll slot was found and played; `false` otherwise.
     */
    fun playPreroll(): Boolean {
        if (prerollSlots == null) {
            prerollSlots = ArrayList(adsContext.getSlotsByTimePositionClass(TimePositionClass.PREROLL))
        }

        DLog.v(
            FreeWheelIntegration.TAG,
            "play preroll: ${prerollSlots?.joinToString { slot -> slot.customId }}",
        )

        val slot = prerollSlots?.firstOrNull()
        return if (slot != null) {
            // Removing the slot before playing it makes the next call move on to the following
            // slot; once the list is empty, every call returns false.
            prerollSlots?.remove(slot)
            slot.play()
            true
        } else {
            false
        }
    }

    internal fun submitAdsRequest(context: Context, mediaItem: MediaItem) {
        // Only slots still in the cache are paused; a slot already removed by playPreroll is not.
        prerollSlots?.forEach { it.pause() }
        val freeWheelConfig = FreeWheelIntegration.freeWheelConfig
        prerollSlots = null

        // Create the ad request configuration using media configuration info.
        val configuration = AdRequestConfiguration(
            freeWheelConfig?.serverUrl,
            freeWheelConfig?.profileId,
            Size(300, 300),
        )

        // Set the site section configuration.
        val siteSectionConfig = SiteSectionConfiguration(
            freeWheelConfig?.siteSectionId,
            IdType.CUSTOM,
        )
        configuration.siteSectionConfiguration = siteSectionConfig

        // durationMillis is text in milliseconds and is converted to seconds, so "90000" gives
        // 90.0; null or empty text falls back to 120.0 seconds.
        val duration = mediaItem.durationMillis?.let { duration ->
            if (duration.isNotEmpty()) {
                duration.toDouble() / 1000
            } else {
                120.0
            }
        } ?: 120.0

        // Set the video asset configuration.
        val videoAssetId = if (mediaItem.prerollEnabled == true) {
            freeWheelConfig?.videoAssetId
        } else {
            freeWheelConfig?.videoAssetIdPrerollDisabled
        }

        // videoAssetId is used only when prerollEnabled is exactly true; false or a missing
        // attribute (null) selects videoAssetIdPrerollDisabled.
        val videoAssetConfig = VideoAssetConfiguration(
            videoAssetId,
            IdType.CUSTOM,
            duration,
            VideoAssetDurationType.EXACT,
            VideoAssetAutoPlayType.ATTENDED,
        )
        configuration.videoAssetConfiguration = videoAssetConfig

        // Set the slot configurations.
        configuration.addSlotConfiguration(
            TemporalSlotConfiguration(
                freeWheelConfig?.adSlotId,
                adsContext.constants.ADUNIT_PREROLL(),
                0.0,
            )
        )

        adsContext.submitRequestWithConfiguration(configuration, TIMEOUT)

        // Set video state.
        adsContext.setVideoState(VideoState.PAUSED)
    }

    fun release() {
        // Stops the preroll slots the context currently reports rather than the prerollSlots
        // cache.
        for (slot in ArrayList(adsContext.getSlotsByTimePositionClass(TimePositionClass.PREROLL))) {
            slot.stop()
        }
        adsContext.dispose()
    }
}

/**
 * Passed to submitRequestWithConfiguration as the request timeout.
 */
private const val TIMEOUT = 5.0
