package com.belrelia.sdk.core.base.models.proximity

/* The region models under the package name older SDK code imports them from. */

typealias AXSRegion = com.belrelia.sdk.identity.models.AXSRegion

typealias AXSRegionAction = com.belrelia.sdk.identity.models.AXSRegionAction
