/*
 * Reads preroll ad settings from a media item's node tree under Ads/Preroll; each property yields
 * null when any node along that path is absent.
 */
package com.pelrero.data.ads

import com.belravel.common.android.model.MediaItem

object MediaItemExtension {
    val MediaItem.adsAssetId: String?
        get() {
            return rootNode?.getChildWithName("Ads")?.getChildWithName("Preroll")?.getTextForChild("AssetId")
        }

    val MediaItem.prerollEnabled: Boolean?
        get() {
            return rootNode?.getChildWithName("Ads")?.getChildWithName("Preroll")?.getBooleanAttributeWithName("Enabled")
        }
}
