/*
 * Renders a full-screen sign-in entry screen on a blue background. At the top is a header: a
 * background picture dimmed by a gradient, with a logo, a subheader and a close button. A
 * caller-supplied footer follows, and a banner driven by the given state sits at the bottom. The
 * header and footer are composed under a white content color, so their text and icons default to
 * white unless they set their own color.
 */
package com.belrelia.sdk.auth.ui.shared

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.auth.R
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.widgets.custom.AxsBanner
import com.belrelia.sdk.ui.widgets.custom.AxsBannerDefaults
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

/**
 * Authentication entry composable - displays login options.
 *
 * @param onClose Callback when close button is clicked
 * @param state Banner state for displaying banners
 * @param footer Optional footer composable
 */
@Composable
public fun AxsAuthEntryUI(
    onClose: () -> Unit = {},
    state: AxsBannerState = rememberBannerState(),
    footer: @Composable () -> Unit = {}
) {
    // The outer box only fills the screen and holds the column.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // SpaceBetween spreads the header, the footer's nodes and the banner over the full height.
        // If the footer emits nothing, the header stays at the top and the banner at the bottom.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AxsColors.blue800),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
        ) {
            // The provider adds no layout node, so the header and footer nodes become direct
            // children of the column.
            CompositionLocalProvider(LocalContentColor provides AxsColors.white) {
                Header(onClose=onClose)
                footer()
            }

            // Banner at the bottom
            AxsBanner(
                bannerState = state,
                modifier = Modifier
                    .background(AxsColors.amber800)
                    .heightIn(min = AxsBannerDefaults.heightDefault)
                    .statusBarsPadding()
            )
        }
    }
}

/**
 * Sizes itself from its largest child, usually the full-width image, whose height follows the
 * picture's aspect ratio.
 */
@Composable
private fun Header(onClose: () -> Unit = {}) {
    Box(
        modifier = Modifier.fillMaxWidth().background(AxsColors.blue800),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Decorative only, so it has no content description; the tag lets UI tests find it.
        Image(
            painter = painterResource(R.drawable.axs_log_in_options_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().testTag("AuthImage"),
            contentScale = ContentScale.FillWidth
        )
        //add the dimming gradient
        Box(
            modifier = Modifier.matchParentSize().background(
                brush = Brush.verticalGradient(
                    0.0f to AxsColors.blue800.copy(alpha = 0.2f),
                    0.8f to AxsColors.blue800
                )
            )
        )

        // BottomCenter alignment plus the 40dp bottom padding place the logo and subheader just
        // above the header's lower edge. There the gradient is opaque, so the text reads against
        // solid blue.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 40.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.axs_logo),
                contentDescription = "AXS Logo",
                modifier = Modifier.testTag("AxsLogo")
            )

            Spacer(modifier = Modifier.height(16.dp))

            // The explicit onPrimary color overrides the white content color provided above.
            Text(
                text = stringResource(R.string.axs_log_in_options_subheader),
                modifier = Modifier.testTag("AuthText"),
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.headlineMedium
            )
        }

        // TopStart with status-bar padding keeps the button below the system status bar. Clicks go
        // straight to the caller's onClose.
        IconButton(
            onClick = onClose,modifier = Modifier
                .align(Alignment.TopStart)
                .statusBarsPadding()
                .testTag("XButton")
        ) {
            // No tint is given, so the icon takes the white content color provided around the
            // header.
            Icon(imageVector = Icons.Default.Close, contentDescription = "Close Button")
        }
    }
}
