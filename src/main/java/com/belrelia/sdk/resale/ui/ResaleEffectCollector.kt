/*
 * Routes one-off effects from the resale view model. GoToResale navigates to directions.sell(),
 * and ShowForm1099Alert writes its url into shared Compose state that the screen watches in order
 * to show an alert.
 */
package com.belrelia.sdk.resale.ui

import androidx.compose.runtime.MutableState
import com.belrelia.sdk.ui.navigation.Navigator
import kotlinx.coroutines.flow.FlowCollector

internal class ResaleEffectCollector(
    private val navigate: Navigator,
    private val directions: ResaleDirections,
    private val form1099AlertUrl: MutableState<String?>,
) : FlowCollector<ResaleContract.Effect> {
    override suspend fun emit(value: ResaleContract.Effect) {
        when (value) {
            ResaleContract.Effect.GoToResale -> navigate(directions.sell())
            is ResaleContract.Effect.ShowForm1099Alert -> form1099AlertUrl.value = value.url
        }
    }
}
