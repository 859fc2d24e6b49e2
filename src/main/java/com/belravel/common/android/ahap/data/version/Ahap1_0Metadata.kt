/*
 * Optional document metadata: every field defaults to null, so any of Project, Created,
 * Description or Author may be missing when decoding; Created is kept as unparsed text.
 */
package com.belravel.common.android.ahap.data.version

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Ahap1_0Metadata(
    @SerialName("Project")
    val project: String? = null,

    @SerialName("Created")
    val creationDate: String? = null,

    @SerialName("Description")
    val description: String? = null,

    @SerialName("Author")
    val author: String? = null,
)
