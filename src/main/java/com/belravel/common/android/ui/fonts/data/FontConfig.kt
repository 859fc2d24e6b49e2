package com.belravel.common.android.ui.fonts.data

import com.google.gson.annotations.SerializedName

/** The font config served at Config/Fonts: its version, the fonts and the global font ids. */
data class FontConfig(
    @SerializedName("version") val version: Double = 0.0,
    @SerializedName("fonts") val fonts: List<Font>? = null,
    @SerializedName("global") val global: GlobalFonts? = null,
)

data class GlobalFonts(
    @SerializedName("defaultFont") val defaultFont: List<String>? = null,
    @SerializedName("titlebarFont") val titlebarFont: String? = null,
)
