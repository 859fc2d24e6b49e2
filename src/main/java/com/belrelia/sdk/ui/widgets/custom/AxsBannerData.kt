/*
 * Defines the banner variants as immutable data, each carrying either a color type or explicit
 * colors, plus text and optional callbacks. Being sealed, a `when` over these variants can be
 * exhaustive. The String constructors wrap non-null text in an AnnotatedString and leave null as
 * null.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign

/**
 * Variants holding lambdas compare those lambdas by reference in data-class equality, so two
 * otherwise identical instances built with separate lambdas are unequal.
 */
sealed class AxsBannerData {
    data class NonCloseable(
        val colorType: BannerColorType,
        val text: AnnotatedString?,
        val textAlign: TextAlign? = null,
    ) : AxsBannerData() {
        /**
         * Calling NonCloseable(type) matches only this constructor, because the primary one has no
         * default for text, so text ends up null; NonCloseable(type, "Hi") stores
         * AnnotatedString("Hi").
         */
        constructor(colorType: BannerColorType, text: String? = null, textAlign: TextAlign? = null):
                this(colorType, text?.let { AnnotatedString(it) }, textAlign)
    }

    /**
     * Both callbacks default to no-ops, so callers pass only the ones they need.
     */
    data class AutoDismissable(
        val colorType: BannerColorType,
        val text: AnnotatedString?,
        val dismissTime: Long = 5000,
        val onDismiss: () -> Unit = {},
        val onClick: () -> Unit = {},
    ) : AxsBannerData() {
        constructor(
            colorType: BannerColorType,
            text: String? = null,
            dismissTime: Long = 5000,
            onDismiss: () -> Unit = {},
            onClick: () -> Unit = {},
        ) : this(colorType, text?.let { AnnotatedString(it) }, dismissTime, onDismiss, onClick)
    }


    /**
     * The text composable receives a Modifier, letting the caller's content take whatever modifier
     * it is invoked with.
     */
    data class CustomText(
        val colorType: BannerColorType,
        val text: @Composable (Modifier) -> Unit,
    ) : AxsBannerData()

    data class Action(
        val colorType: BannerColorType,
        val text: AnnotatedString?,
        val button: String,
        val onButtonClick: () -> Unit,
    ) : AxsBannerData() {
        constructor(
            colorType: BannerColorType,
            text: String? = null,
            button: String,
            onButtonClick: () -> Unit,
        ) : this(colorType, text?.let { AnnotatedString(it) }, button, onButtonClick)
    }

    data class Closeable(
        val colorType: BannerColorType,
        val text: AnnotatedString?,
        val onDismiss: () -> Unit = {},
    ) : AxsBannerData() {
        constructor(
            colorType: BannerColorType,
            text: String?,
            onDismiss: () -> Unit = {},
        ) : this(colorType, text?.let { AnnotatedString(it) }, onDismiss)
    }

    /**
     * Takes a Brush rather than a color type, so the background can be any brush.
     */
    data class Custom(
        val background: Brush,
        val contentColor: Color,
        val action: @Composable () -> Unit = {},
        val text: @Composable (Modifier) -> Unit,
    ) : AxsBannerData() {
        // Builds a solid background from colorType.getBannerColor() and the content color from
        // colorType.getBannerContentColor().
        constructor(
            colorType: BannerColorType,
            action: @Composable () -> Unit = {},
            text: @Composable (Modifier) -> Unit,
        ) : this(SolidColor(colorType.getBannerColor()), colorType.getBannerContentColor(), action, text)
    }
}
