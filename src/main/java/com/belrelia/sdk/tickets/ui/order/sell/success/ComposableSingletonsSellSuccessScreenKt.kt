/*
 * Holds fixed composable lambdas that build a three-step list. Each step item passes a string
 * resource and a bullet lambda to Step. The first bullet is a green check icon, and the other two
 * pass 2 and 3 to NumberedBox. stepsList places the three items in a LazyColumn in a fixed order,
 * and the last two lambdas each just call UI().
 */
package com.belrelia.sdk.tickets.ui.order.sell.success

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.theme.AxsColors

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsSellSuccessScreenKt {
    /**
     * Kept as vals on an object, so each lambda is created once and the same instance is reused on
     * every composition.
     */
    internal val stepOneBullet: @Composable () -> Unit =
        @Composable {
            val checkCircle = Icons.Default.CheckCircle
            val modifier = Modifier.size(20.dp)
            Icon(
                imageVector = checkCircle,
                contentDescription = "",
                modifier = modifier.clearAndSetSemantics { },
                tint = AxsColors.greenA400,
            )
        }

    /**
     * Receives LazyItemScope because LazyColumn's item() expects content with that receiver.
     */
    internal val stepOneItem: @Composable LazyItemScope.() -> Unit =
        @Composable {
            Step(
                textRes = R.string.axs_resale_success_step1,
                content = stepOneBullet,
            )
        }

    internal val stepTwoBullet: @Composable () -> Unit =
        @Composable {
            NumberedBox(2)
        }

    internal val stepTwoItem: @Composable LazyItemScope.() -> Unit =
        @Composable {
            Step(
                textRes = R.string.axs_resale_success_step2,
                content = stepTwoBullet,
            )
        }

    internal val stepThreeBullet: @Composable () -> Unit =
        @Composable {
            NumberedBox(3)
        }

    internal val stepThreeItem: @Composable LazyItemScope.() -> Unit =
        @Composable {
            Step(
                textRes = R.string.axs_resale_success_step3,
                content = stepThreeBullet,
            )
        }

    internal val stepsList: @Composable ColumnScope.() -> Unit =
        @Composable {
            LazyColumn {
                // The call order sets the on-screen order: check-icon step first, then the steps
                // numbered 2 and 3.
                item(content = stepOneItem)
                item(content = stepTwoItem)
                item(content = stepThreeItem)
            }
        }

    internal val lambda8: @Composable () -> Unit =
        @Composable {
            UI()
        }

    internal val lambda9: @Composable () -> Unit =
        @Composable {
            UI()
        }
}
