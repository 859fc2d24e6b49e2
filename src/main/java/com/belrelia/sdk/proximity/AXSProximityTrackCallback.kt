/*
 * Logs the result of posting one region action, tagging each line with the action and region name
 * that were given when it was built.
 */
package com.belrelia.sdk.proximity

import com.belrelia.sdk.core.base.models.proximity.AXSRegion
import com.belrelia.sdk.core.base.models.proximity.AXSRegionAction
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCallback

class AXSProximityTrackCallback(private val action: AXSRegionAction, private val region: AXSRegion) : AXSCallback<Unit, AXSApiError> {

    override fun onSuccess(t: Unit?, code: Int) {
        AXSProximity.logI("action tracked [$action/${region.name}]")
    }

    /**
     * When t is null, the message shows as "null".
     */
    override fun onError(t: AXSApiError?, code: Int) {
        AXSProximity.logE("unable to track action: [$action/${region.name}]  [${t?.message}]")
    }
}
