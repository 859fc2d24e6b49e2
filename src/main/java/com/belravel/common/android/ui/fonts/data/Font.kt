package com.belravel.common.android.ui.fonts.data

import com.google.gson.annotations.SerializedName

/**
 * One font of the font config: the file it is downloaded from, its weight and style, and the
 * text decorations it applies (kerning in tenths of an em, size in sp; below 1 means unset).
 */
data class Font(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("source") val source: String = "",
    @SerializedName("weight") val weight: Int = 0,
    @SerializedName("italics") val italics: Boolean = false,
    @SerializedName("kerning") val kerning: Double = 0.0,
    @SerializedName("size") val size: Double = 0.0,
    @SerializedName("smallCaps") val smallCaps: Boolean = false,
    @SerializedName("underline") val underline: Boolean = false,
    @SerializedName("strikethrough") val strikethrough: Boolean = false,
)
