/*
 * Mutable string-keyed map whose values are SocialDto entries, marked for kotlinx.serialization.
 */
package com.belrelia.sdk.auth.api.profile.dto

import kotlinx.serialization.Serializable

@Serializable
class SocialListDto : HashMap<String, SocialDto>()
