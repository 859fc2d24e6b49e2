/*
 * A list of AXSRegion values whose overrides all forward straight to ArrayList, so it behaves
 * exactly like one; ProximityRepository builds it to store fetched regions in the cache.
 */
package com.belrelia.sdk.proximity.api

import com.belrelia.sdk.core.base.models.proximity.AXSRegion

class AXSRegions: ArrayList<AXSRegion>() {

    override fun contains(element: AXSRegion): Boolean {
        return super.contains(element)
    }
    override val size: Int
        get() = super.size

    override fun indexOf(element: AXSRegion): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: AXSRegion): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: AXSRegion): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): AXSRegion {
        return super.removeAt(index)
    }
}
