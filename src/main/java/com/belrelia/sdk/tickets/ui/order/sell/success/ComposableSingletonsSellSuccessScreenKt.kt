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
    internal val lambda1: @Composable () -> Unit =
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

    internal val lambda2: @Composable LazyItemScope.() -> Unit =
        @Composable {
            // Step 1 gets the check icon as its bullet, while steps 2 and 3 get numbered boxes.
            Step(
                stepRes = R.string.axs_resale_success_step1,
                bullet = lambda1,
            )
        }

    internal val lambda3: @Composable () -> Unit =
        @Composable {
            NumberedBox(2)
        }

    internal val lambda4: @Composable LazyItemScope.() -> Unit =
        @Composable {
            Step(
                stepRes = R.string.axs_resale_success_step2,
                bullet = lambda3,
            )
        }

    internal val lambda5: @Composable () -> Unit =
        @Composable {
            NumberedBox(3)
        }

    internal val lambda6: @Composable LazyItemScope.() -> Unit =
        @Composable {
            Step(
                stepRes = R.string.axs_resale_success_step3,
                bullet = lambda5,
            )
        }

    internal val lambda7: @Composable ColumnScope.() -> Unit =
        @Composable {
            // The items appear in this order, so the step 1, 2 and 3 text must stay in sequence.
            LazyColumn {
                item(content = lambda2)
                item(content = lambda4)
                item(content = lambda6)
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
