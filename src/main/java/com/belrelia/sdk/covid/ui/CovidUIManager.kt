package com.belrelia.sdk.covid.ui

import com.belrelia.sdk.regions.managers.RegionsManager
import org.koin.core.annotation.Single

/** The health agreements' screens' state, kept per region of the running SDK. */
@Single
class CovidUIManager(
    private val regionsManager: RegionsManager,
)
