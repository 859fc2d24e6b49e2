/*
 * Shows a run of terms text made of plain and link parts, styled bodySmall in the onSurface color
 * through LocalTextStyle so UrlText picks up the style. The two link parts call openTerms and
 * openPolicy when clicked.
 */
package com.belrelia.sdk.payments.ui.shared

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.belrelia.sdk.payments.R
import com.belrelia.sdk.ui.widgets.TextPart
import com.belrelia.sdk.ui.widgets.UrlText

@Composable
internal fun AxsHyperwalletTerms(
    openTerms: () -> Unit,
    openPolicy: () -> Unit,
    modifier: Modifier = Modifier,
) {
    CompositionLocalProvider(
        LocalTextStyle provides MaterialTheme.typography.bodySmall.copy(color = MaterialTheme.colorScheme.onSurface),
    ) {
        UrlText(
            modifier = modifier,
            partsProvider = {
                buildList<TextPart> {
                    // The order plain, link, plain, link, plain matters: the sentence is split
                    // across five string resources, and each link sits between two plain
                    // fragments.
                    add(TextPart.Plain(text = stringResource(R.string.axs_payout_methods_terms_1)))
                    add(TextPart.Link(text = stringResource(R.string.axs_payout_methods_terms_link_1), onClicked = openTerms))
                    add(TextPart.Plain(text = stringResource(R.string.axs_payout_methods_terms_2)))
                    add(TextPart.Link(text = stringResource(R.string.axs_payout_methods_terms_link_2), onClicked = openPolicy))
                    add(TextPart.Plain(text = stringResource(R.string.axs_payout_methods_terms_3)))
                }
            },
        )
    }
}
