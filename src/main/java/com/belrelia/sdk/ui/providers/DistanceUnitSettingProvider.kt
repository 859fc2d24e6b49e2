package com.belrelia.sdk.ui.providers

import com.belrelia.sdk.shared.models.AXSDistanceUnit
import com.belrelia.sdk.shared.models.AXSRegionData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The unit distances are shown in. */
interface DistanceUnitSettingProvider {
    val distanceUnit: StateFlow<AXSDistanceUnit>

    fun setDistanceUnit(unit: AXSDistanceUnit)
}

/** Starts with the device region's unit: kilometres where the metric system is used. */
class DefaultDistanceUnitSettingProvider : DistanceUnitSettingProvider {
    private val _distanceUnit = MutableStateFlow(
        if (AXSRegionData.getCurrent().usesMetricSystem) AXSDistanceUnit.Kilometre else AXSDistanceUnit.Mile
    )
    override val distanceUnit: StateFlow<AXSDistanceUnit> = _distanceUnit.asStateFlow()

    override fun setDistanceUnit(unit: AXSDistanceUnit) {
        _distanceUnit.value = unit
    }
}
