/*
 * Places an optional notification banner above a screen's content and maps each banner kind onto
 * one AxsBanner call. AxsScreenWithBanner stacks AnimatedBanner over a full-size content column.
 * AnimatedBanner animates the banner in while a notification is present, and it picks the icon,
 * button and click handler from the banner's kind. The StateFlow overload reads the flow as
 * Compose state and passes each value to the nullable overload, so emitting null hides the banner.
 * Auto-hiding kinds start a timer in composition that calls hide on the banner once its duration
 * has passed.
 */
package com.belrelia.sdk.ui.scaffolds

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString

import com.belrelia.sdk.base.ui.R
import com.belrelia.sdk.ui.scaffolds.AxsBannerNotification.AutoHide
import com.belrelia.sdk.ui.scaffolds.AxsBannerNotification.AutoHideCustom
import com.belrelia.sdk.ui.scaffolds.AxsBannerNotification.Closeable
import com.belrelia.sdk.ui.scaffolds.AxsBannerNotification.CloseableCustom
import com.belrelia.sdk.ui.scaffolds.AxsBannerNotification.NonCloseable
import com.belrelia.sdk.ui.scaffolds.AxsBannerNotification.NonCloseableCustom
import com.belrelia.sdk.ui.scaffolds.AxsBannerNotification.NonCloseableWithButton
import com.belrelia.sdk.ui.scaffolds.AxsBannerNotification.WithButton
import androidx.compose.ui.tooling.preview.Preview
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.custom.AxsBanner

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow

@Composable
fun AxsScreenWithBanner(
    modifier: Modifier = Modifier,
    bannerModifier: Modifier = Modifier,
    notification: AxsBannerNotification?,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(Modifier.fillMaxSize()) {
        // A null notification adds no banner, so the content starts at the top of the screen.
        AnimatedBanner(notification, bannerModifier)
        // Column measures unweighted children in order, so fillMaxSize here only gets the height
        // the banner left over. The caller's modifier comes after it, so its padding or size
        // applies inside that area.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(modifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            content()
        }
    }
}

/**
 * Implements a common pattern to deal with messages in AXS apps.
 */
@Composable
fun AnimatedBanner(banner: AxsBannerNotification?, modifier: Modifier = Modifier) {
    AnimatedVisibility(visible = banner != null) {
        // The null check is repeated so banner is smart-cast inside the lambda. While the exit
        // animation runs after banner turns null, this branch renders nothing.
        if (banner != null) {
            // Shown in place of a blank banner text
            val fallbackText = AnnotatedString(stringResource(R.string.axs_app_unknown_error_action_close))

            // Kinds without Custom in their name swap blank text for fallbackText via ifBlank: ""
            // or "   " shows the fallback, while "Saved" stays as is. The Custom kinds pass their
            // text unchanged.
            when (banner) {
                is Closeable -> {
                    // The close icon calls the banner's action. Nothing here changes notification,
                    // so the banner only goes away if action or the caller clears it.
                    AxsBanner(
                        colorType = banner.type,
                        text = banner.text.ifBlank { fallbackText },
                        button = Icons.Filled.Close,
                        modifier = modifier,
                        onButtonClick = banner.action
                    )
                }
                is CloseableCustom -> {
                    AxsBanner(
                        colorType = banner.type,
                        text = banner.text,
                        button = Icons.Filled.Close,
                        modifier = modifier,
                        onButtonClick = banner.action
                    )
                }
                is NonCloseable -> {
                    // This kind has no button or click handler, so it stays until the caller
                    // replaces or clears the notification.
                    AxsBanner(
                        colorType = banner.type,
                        text = banner.text.ifBlank { fallbackText },
                        modifier = modifier
                    )
                }
                is WithButton -> {
                    // The caller supplies the button icon here in place of the fixed close icon.
                    AxsBanner(
                        colorType = banner.type,
                        text = banner.text.ifBlank { fallbackText },
                        button = banner.button,
                        modifier = modifier,
                        onButtonClick = banner.action
                    )
                }
                is AutoHideCustom -> {
                    // Keyed on the banner, the delay starts when this branch enters composition. If
                    // the branch leaves composition first, the delay is cancelled and action is
                    // never called. A banner of the same type that replaces this one restarts the
                    // timer for itself.
                    LaunchedEffect(banner) {
                        delay(banner.hideDuration)
                        banner.hide()
                    }
                    AxsBanner(
                        colorType = banner.type,
                        modifier = modifier,
                        {},
                        text = banner.text
                    )
                }
                is AutoHide -> {
                    // This uses the same timer as AutoHideCustom, but the text falls back when
                    // blank and the banner has no button.
                    LaunchedEffect(banner) {
                        delay(banner.hideDuration)
                        banner.hide()
                    }
                    AxsBanner(
                        colorType = banner.type,
                        text = banner.text.ifBlank { fallbackText },
                        modifier = modifier
                    )
                }
                is NonCloseableCustom -> {
                    // This is the same banner call as AutoHideCustom but without a timer, so the
                    // banner stays until it is replaced.
                    AxsBanner(
                        colorType = banner.type,
                        modifier = modifier,
                        {},
                        text = banner.text
                    )
                }
                is NonCloseableWithButton -> {
                    // This is the same call as WithButton, so both kinds look and act alike in
                    // this composable.
                    AxsBanner(
                        colorType = banner.type,
                        text = banner.text.ifBlank { fallbackText },
                        button = banner.button,
                        modifier = modifier,
                        onButtonClick = banner.action
                    )
                }
            }
        }
    }
}

/**
 * Implements a common pattern to deal with messages in AXS apps.
 */
@Composable
fun AnimatedBanner(banner: StateFlow<AxsBannerNotification?>, modifier: Modifier = Modifier) {
    // collectAsState starts from the flow's current value and recomposes on each new emission, so
    // the banner follows the flow while this composable stays in composition.
    AnimatedBanner(
        banner = banner.collectAsState().value,
        modifier = modifier
    )
}

@Preview(showSystemUi = true)
@Composable
fun AnimatedBannerWithStatusBarPaddingPreview() {
    AxsThemePreview {
        // The Closeable banner has an empty action, so tapping close does nothing and the banner
        // stays visible. The empty content shows the banner alone above a blank screen with the
        // system UI.
        AxsScreenWithBanner(
            notification = AxsBannerNotification.Closeable(
                text = AnnotatedString("Another string"),
                action = {}
            ),
        ) {
            //nothing
        }
    }
}
