/*
 * Compose previews that draw upgrade and refund banners, each in a light and a night-mode variant.
 * Each preview hands PreviewBanner a lambda that builds the banner data from the current Context,
 * and PreviewBanner renders that data with AxsBanner inside AxsThemePreview.
 */
package com.belrelia.sdk.tickets.ui.order.components

import android.content.Context
import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.custom.AxsBanner
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData

/**
 * Passes available a lambda that does nothing, whereas the loading pair passes true instead.
 */
@Preview
@Composable
private fun PreviewUpgradeDismissLight() = PreviewBanner { UpgradeBanners.available { Unit } }

@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun PreviewUpgradeDismissDark() = PreviewBanner { UpgradeBanners.available { Unit } }

@Preview
@Composable
private fun PreviewUpgradeLoadingLight() = PreviewBanner { UpgradeBanners.available(true) }

@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun PreviewUpgradeLoadingDark() = PreviewBanner { UpgradeBanners.available(true) }

@Preview
@Composable
private fun PreviewRefundSuccessLight() = PreviewBanner { RefundBanners.success(it) }

@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun PreviewRefundSuccessDark() = PreviewBanner { RefundBanners.success(it) }

/**
 * The pending builder takes the context plus a true flag.
 */
@Preview
@Composable
private fun PreviewRefundPendingLight() = PreviewBanner { RefundBanners.pending(it, true) }

@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun PreviewRefundPendingDark() = PreviewBanner { RefundBanners.pending(it, true) }

@Preview
@Composable
private fun PreviewRefundErrorLight() = PreviewBanner { RefundBanners.error(it) }

@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun PreviewRefundErrorDark() = PreviewBanner { RefundBanners.error(it) }

/**
 * The builder is called during composition with LocalContext.current; if it returns null, the !!
 * throws NullPointerException before AxsBanner draws anything.
 */
@Composable
private fun PreviewBanner(data: (Context) -> AxsBannerData?) =
    AxsThemePreview { AxsBanner(data(LocalContext.current)!!) }
