/*
 * Builds a full-screen success screen from top to bottom: a close button, an optional full-width
 * header slot, a centered illustration, a title with an optional subheader, caller content, then a
 * Done button held at the bottom and an optional text link. The close icon and the Done button
 * both call the same onClose. The link is shown only when onViewListings is supplied, and it
 * displays viewListText. Test tags on the main elements let UI tests find them.
 */
package com.belrelia.sdk.tickets.ui.shared.flows

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.widgets.AxsPrimaryButton

/**
 * The title defaults to the resale success string from resources. The viewListText parameter must
 * always be passed, but it only appears on screen when onViewListings is not null.
 */
@Composable
internal fun AxsTicketsFlowSuccess(
    headerImage: Painter,
    title: String = stringResource(R.string.axs_resale_success_title),
    subHeader: String? = null,
    viewListText: String,
    onClose: () -> Unit = {},
    onViewListings: (() -> Unit)? = null,
    header: @Composable () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .testTag("Root"),
    ) {
        // The 8dp padding is applied outside the status bar inset, so the button sits 8dp below
        // the status bar instead of underneath it.
        IconButton(
            onClick = onClose,
            modifier = Modifier
                .padding(start = 8.dp, top = 8.dp)
                .statusBarsPadding()
                .testTag("Toolbar.Close"),
        ) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = "Close",
            )
        }

        // The header is drawn in the outer column, so it spans the full width and gets none of the
        // inner column's 16dp side padding.
        header()

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(36.dp))
            // The empty description and the cleared semantics keep this decorative image out of
            // the accessibility tree.
            Image(
                painter = headerImage,
                contentDescription = "",
                modifier = Modifier
                    .size(184.dp)
                    .clearAndSetSemantics { }
                    .testTag("SuccessImage"),
            )

            // Merging descendants makes screen readers announce the title and subheader as a
            // single item.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics(mergeDescendants = true) {},
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .testTag("SuccessTitle"),
                    style = MaterialTheme.typography.displayMedium,
                )
                // When subHeader is null, no Text is emitted, so its 8dp vertical padding is
                // skipped as well.
                if (subHeader != null) {
                    Text(
                        text = subHeader,
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 8.dp)
                            .testTag("SuccessSubHeader"),
                        style = MaterialTheme.typography.bodyLarge,
                        textAlign = TextAlign.Center,
                    )
                }
            }

            // The content runs in ColumnScope, so callers can use weight or align inside this
            // centered column.
            content()

            // This weighted spacer takes up any leftover height, which pushes the Done button and
            // link to the bottom of the screen.
            Spacer(Modifier.weight(1f))
            AxsPrimaryButton(
                stringResource(R.string.axs_resale_success_btn_done),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp)
                    .testTag("DoneButton"),
                onClick = onClose,
            )
            if (onViewListings != null) {
                // Because the padding is placed around clickable, the link has 8dp of
                // non-clickable margin outside it and 16dp of clickable area inside it, making the
                // touch target larger than the text.
                Text(
                    text = viewListText,
                    modifier = Modifier
                        .padding(8.dp)
                        .clickable(onClick = onViewListings)
                        .padding(16.dp)
                        .testTag("ViewActiveListingsOrTransferButton"),
                    style = MaterialTheme.typography.titleSmall,
                )
            }
        }
    }
}
