/*
 * Builds the banner shown when a ticket upgrade is available: a purple horizontal gradient with
 * white content, a stroked loading button that loads the upgrade URL, and a close icon when a
 * dismiss callback is given. Callers drive it through the loading flag and the two callbacks.
 */
package com.belrelia.sdk.tickets.ui.order.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.widgets.AxsStrokedLoadingButton
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData

internal object UpgradeBanners {
	/**
	 * With the defaults, isLoading is false, loadUrl does nothing and dismiss is null, so no close
	 * icon is drawn.
	 */
	internal fun available(
		isLoading: Boolean = false,
		loadUrl: () -> Unit = {},
		dismiss: (() -> Unit)? = null
	) = AxsBannerData.Custom(
		background = Brush.horizontalGradient(
			0f to AxsColors.Purple900,
			1f to AxsColors.Purple500
		),
		contentColor = AxsColors.White,
		action = {
			AxsStrokedLoadingButton(
				text = stringResource(id = R.string.axs_tickets_event_status_upgrade_available_view),
				modifier = Modifier.padding(end = 16.dp),
				isLoading = isLoading,
				// Clicks are ignored while the upgrade URL is loading
				onClick = remember(isLoading, loadUrl) { { if (!isLoading) loadUrl() } },
			)

			if (dismiss != null) {
				// The click lambda is remembered per dismiss instance, so passing a new dismiss
				// callback rebuilds it.
				Icon(
					imageVector = Icons.Default.Close,
					contentDescription = "",
					modifier = Modifier
						.padding(end = 16.dp)
						.clickable(onClick = remember(dismiss) { { dismiss() } }),
				)
			}
		},
		{},
	)
}
