/*
 * Lists the states the order details screen can be in and the single effect it can emit.
 */
package com.belrelia.sdk.account.ui.quickaccess.orders.details

import com.belrelia.sdk.shared.models.AXSPurchasedOrder
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIState

object OrderDetailsContract {

	sealed class State : UIState {
		data object Loading : State()
		/**
		 * With the defaults, timeZone is empty rather than null and no extra charge rows are
		 * shown.
		 */
		data class Loaded(
			val order: AXSPurchasedOrder,
			val timeZone: String? = "",
			val additionalCharges: Map<String, Double> = mapOf()
		): State()

		data object Failed : State()
	}

	enum class Effect : UIEffect {
		Close
	}
}
