/*
 * Holds the four descriptive text fields from an AHAP's metadata.
 */
package com.belravel.common.android.ahap.domain

data class AhapMetadata(
    val project: String,
    val creationDate: String,
    val description: String,
    val author: String
)
