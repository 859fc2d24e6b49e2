/*
 * Draws the refund request screen inside a toolbar layout with a banner, plus light and dark
 * previews and the navigation used to close it. The current state picks the banner. Finish shows a
 * non-closeable success banner, Error shows a closeable error banner with the state's message, and
 * every other state clears it. Loading also sets the refund button to its loading look. Pressing
 * the button sends the Refund event, while the cancel text and the toolbar close both call
 * onClose.
 */
@file:JvmName("RefundScreenKt")

package com.belrelia.sdk.tickets.ui.order.refund

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AxsLoadingButton
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData
import com.belrelia.sdk.ui.widgets.custom.BannerColorType
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

/** Refund request UI. **/
@Composable
@Suppress("FunctionNaming")
internal fun UI(
	state: RefundContract.State,
	onClose: () -> Unit = {},
	sendEvent: (event: RefundContract.Event) -> Unit = {}
) {
	// The banner state is remembered across recompositions and handed to the layout, which shows
	// whatever the effect below puts into it.
	val bannerState = rememberBannerState()
	val context = LocalContext.current

	ToolbarScreenLayout(
		modifier = Modifier.padding(horizontal = 16.dp),
		state = bannerState,
		horizontalAlignment = Alignment.CenterHorizontally,
		onClose = onClose
	) {

		// Keyed on state, so the banner is replaced or cleared once per state change rather than
		// on every recomposition.
		LaunchedEffect(state) {
			when (state) {
				RefundContract.State.Finish -> bannerState.show(AxsBannerData.NonCloseable(
					BannerColorType.Success,
					context.getString(R.string.axs_tickets_order_details_alert_banner_refund_requested_header),
				))
				is RefundContract.State.Error -> bannerState.show(AxsBannerData.Closeable(
					BannerColorType.Error,
					state.toMessage(context),
				))
				else -> bannerState.clear()
			}
		}

		Text(
			text = stringResource(id = R.string.axs_refund_modal_title),
			style = MaterialTheme.typography.displaySmall,
			modifier = Modifier.padding(top = 8.dp)
		)
		Text(
			text = stringResource(id = R.string.axs_refund_modal_description),
			modifier = Modifier.padding(top = 16.dp),
			textAlign = TextAlign.Center
		)

		// The weighted spacer takes the leftover height, pushing the action button and the cancel
		// text to the bottom of the column.
		Spacer(modifier = Modifier.weight(1f))

		// isLoading is true only while the state is Loading; a click always sends Refund, whatever
		// the state.
		AxsLoadingButton(
			text = stringResource(R.string.axs_refund_modal_btn_action),
			modifier = Modifier
				.fillMaxWidth()
				.padding(top = 24.dp),
			isLoading = state == RefundContract.State.Loading,
			onClick = { sendEvent(RefundContract.Event.Refund) }
		)

		// The cancel action is plain text made clickable, and it calls the same onClose as the
		// toolbar.
		Text(
			text = stringResource(R.string.axs_refund_modal_btn_cancel),
			style = MaterialTheme.typography.labelLarge,
			fontSize = 14.sp,
			color = MaterialTheme.colorScheme.onSurface,
			modifier = Modifier
				.padding(vertical = 24.dp)
				.clickable { onClose() }
		)
	}
}

/**
 * Both previews render the Idle state with the default no-op callbacks, so nothing is sent when
 * the button is pressed.
 */
@Composable
@Preview(showBackground = true, showSystemUi = true, device = Devices.PIXEL_4)
private fun PreviewLight() =
	AxsThemePreview {
		UI(RefundContract.State.Idle)
	}

@Composable
@Preview(showBackground = true, showSystemUi = true, device = Devices.PIXEL_4)
private fun PreviewDark() =
	AxsThemePreview(darkTheme = true) {
		UI(RefundContract.State.Idle)
	}

// Leaves the refund screen for the order it was opened from, or the activity when it was the start.
internal fun AxsNavHostController.closeRefund() {
	navigateUp(allowActivityFinish = true)
}
