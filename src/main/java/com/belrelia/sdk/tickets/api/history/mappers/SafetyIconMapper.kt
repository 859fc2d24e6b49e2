/*
 * Copies a safety icon's id, url and label from the answer into the SDK model as they are, with no
 * defaults or checks.
 */
package com.belrelia.sdk.tickets.api.history.mappers

import com.belrelia.sdk.api.ApiResponseMapper
import com.belrelia.sdk.shared.models.AXSSafetyIcon
import com.belrelia.sdk.tickets.api.history.dto.SafetyIconDto
import org.koin.core.annotation.Factory

@Factory
internal class SafetyIconMapper : ApiResponseMapper<SafetyIconDto, AXSSafetyIcon> {
    override fun map(input: SafetyIconDto): AXSSafetyIcon = AXSSafetyIcon(id = input.id, url = input.url, label = input.label)
}
