/*
 * Builds the payout-method screen states on a shared vertical column scaffold. Loading passes
 * empty header and content slots. Loaded fills the header with the caller's description and the
 * content with AxsPayoutMethodsList, fed the methods, the selection and the callbacks. The
 * scaffold calls its four slots top to bottom in a fixed order (header, content, footer, fab) and
 * hands each one the padding it should apply.
 */
package com.belrelia.sdk.payments.ui.shared.payout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.payments.ui.shared.AxsPayoutMethodsList

object PayoutMethodsUI {

    @Composable
    private fun PayoutMethodsScaffold(
        modifier: Modifier = Modifier,
        header: @Composable (PaddingValues) -> Unit,
        content: @Composable (PaddingValues) -> Unit,
        footer: @Composable (PaddingValues) -> Unit = {},
        fab: @Composable (PaddingValues) -> Unit = {},
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header and content get 16dp on every side, while footer and fab get 16dp only above
            // them. The Column uses Arrangement.Top with no spacing, so any gap between slots
            // comes only from the padding each slot applies itself.
            header(PaddingValues(16.dp))
            content(PaddingValues(16.dp))
            footer(PaddingValues(top = 16.dp))
            fab(PaddingValues(top = 16.dp))
        }
    }

    @Composable
    fun Loading(
        modifier: Modifier = Modifier
    ) {
        // Only header and content are given, and both are empty lambdas, so nothing is drawn.
        // Footer and fab fall back to the scaffold's empty defaults.
        PayoutMethodsScaffold(
            modifier = modifier,
            header = {
            },
            content = {
            },
        )
    }

    /**
     * selected and onSelect default to null and are passed on unchanged, so a caller that omits
     * them gets whatever the list does without a selection.
     */
    @Composable
    fun Loaded(
        modifier: Modifier = Modifier,
        payoutMethods: List<AXSPayoutMethod>,
        selected: AXSPayoutMethod? = null,
        onSelect: ((AXSPayoutMethod) -> Unit)? = null,
        description: @Composable (PaddingValues) -> Unit,
        footer: @Composable (PaddingValues) -> Unit = {},
        fab: @Composable (PaddingValues) -> Unit = {},
        edit: (payoutMethod: AXSPayoutMethod) -> Unit,
        addNew: () -> Unit
    ) {
        // The caller's modifier goes to the scaffold column, not to the list. The list gets its
        // own testTag of "PayoutMethodsList" so UI tests can locate it.
        PayoutMethodsScaffold(
            modifier = modifier,
            header = description,
            content = {
                AxsPayoutMethodsList(
                    payoutMethods = payoutMethods,
                    edit = edit,
                    addNew = addNew,
                    modifier = Modifier.testTag("PayoutMethodsList"),
                    selected = selected,
                    onSelect = onSelect
                )
            },
            footer = footer,
            fab = fab
        )
    }
}
