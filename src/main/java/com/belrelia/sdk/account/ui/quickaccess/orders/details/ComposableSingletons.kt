/*
 * Lays out a loaded order inside a caller's Column: event summary, order number, ticket table, a
 * collapsible taxes block, total and order details. One remembered flag links the ticket table's
 * toggle to the taxes block. The block is hidden when first composed and animates in and out when
 * the flag flips.
 */
package com.belrelia.sdk.account.ui.quickaccess.orders.details

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.account.R
import com.belrelia.sdk.ui.widgets.custom.AxsHorizontalDivider

// Content of the order details screen once the order has loaded; the taxes block expands with the ticket list.
internal val loadedOrderContent: @Composable ColumnScope.(OrderDetailsContract.State.Loaded) -> Unit = { state ->
	val order = state.order
	EventSummary(order, Modifier.padding(16.dp))
	Text(
		stringResource(R.string.axs_account_order_details_order_number_format, state.order.number),
		modifier = Modifier.let {
			// Modifier order matters here: alpha also fades the background, and because padding
			// comes after background, the tinted area includes the padding.
			it
				.fillMaxWidth()
				.alpha(0.75f)
				.background(MaterialTheme.colorScheme.background)
		}.padding(horizontal = 16.dp, vertical = 12.dp).testTag("OrderNumber")
	)
	var expanded: Boolean by remember {
		// Uses plain remember, so the flag goes back to collapsed whenever this content leaves
		// composition, including on configuration change.
		mutableStateOf(false)
	}
	TicketDetailList(
		state.order.details,
		Modifier.testTag("OrderInfoTable"),
		expanded,
		{ newValue: Boolean ->
			expanded = newValue
		}
	)
	AxsHorizontalDivider(
		modifier = Modifier.padding(
			horizontal = 16.dp
		)
	)
	AnimatedVisibility(expanded) {
		// In ColumnScope, AnimatedVisibility defaults to fading plus expanding vertically, so the
		// rows below slide rather than jump.
		Column(
			verticalArrangement = Arrangement.Top
		) {
			Taxes(
				order,
				state.additionalCharges,
				Modifier.padding(
					horizontal = 16.dp,
					vertical = 8.dp
				)
			)
			// The divider colour is onSurface at 30% alpha, so it follows the theme instead of
			// using a fixed colour.
			HorizontalDivider(
				modifier = Modifier.padding(
					horizontal = 16.dp
				),
				color = MaterialTheme.colorScheme.onSurface.copy(0.3f)
			)
		}
	}
	TotalPrice(
		state.order,
		Modifier.padding(16.dp).testTag("TotalRow")
	)
	OrderDetails(
		state.order,
		state.timeZone,
		Modifier.let {
			// The caller's let block applies full width and padding before the test tag.
			it
				.fillMaxWidth()
				.padding(horizontal = 16.dp, vertical = 20.dp)
		}.testTag("OrderDetailsSection")
	)
}
