/*
 * Holds four composable lambdas as fields of one object, so each is created once and reused on
 * every recomposition. Two fill a RowScope on the payout methods screen, and two render UI with a
 * fixed State. That State is built from flowOf values, so each flow emits one value and completes
 * without any view model.
 */
package com.belrelia.sdk.payments.ui.payout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.payments.R
import kotlinx.coroutines.flow.flowOf

object `ComposableSingletons$PayoutMethodsScreenKt` {

    /**
     * Row content with a header text, indented 16 dp from the row's start.
     */
    internal val lambda_1: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(id = R.string.axs_payout_methods_no_flash_users),
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.headlineMedium
        )
    }

    /**
     * Row content that receives the account as it and passes it to SelectedFlashUserRegion.
     */
    internal val lambda_2: @Composable (RowScope.(PayoutMethodsContract.FlashAccountData) -> Unit) = {
        SelectedFlashUserRegion(selectedFlashAccount = it)
    }

    /**
     * Renders UI with no payout methods, a null user name and a manual-transfer balance of 50 USD.
     */
    internal val lambda_3: @Composable (() -> Unit) = {
        UI(
            state = PayoutMethodsContract.State(
                payoutMethods = flowOf(emptyList()),
                userName = flowOf(null),
                accountBalance = flowOf(PayoutMethodsContract.AccountBalance.ManualTransfer(
                    amount = 50f,
                    currency = "USD"
                ))
            )
        )
    }

    /**
     * Builds the same State as lambda_3; the two differ only by a trailing comma.
     */
    internal val lambda_4: @Composable (() -> Unit) = {
        UI(
            state = PayoutMethodsContract.State(
                payoutMethods = flowOf(emptyList()),
                userName = flowOf(null),
                accountBalance = flowOf(PayoutMethodsContract.AccountBalance.ManualTransfer(
                    amount = 50f,
                    currency = "USD"
                )),
            )
        )
    }
}
