package com.belrelia.sdk.auth.api.auth

import com.belrelia.sdk.auth.models.AXSUserProfile

/** The saved communication preferences, answered as a JSON array (a named type so Gson can read it). */
class CommunicationsList : ArrayList<AXSUserProfile.CommunicationInfo>()
