package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.ui.graphics.Color

/** The colour pair of a banner; see getBannerColor and getBannerContentColor. */
enum class BannerColorType {
    Action, Info, Warning, Success, SuccessAlt, Error, System;

    fun getBannerColor(): Color = getBannerColor(this)

    fun getBannerContentColor(): Color = getBannerContentColor(this)
}
