package com.belrelia.sdk.tickets.ui.order

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.shared.AxsMobileIdBarcode

/**
 * The "Scan to enter" title, the mobile ID [AxsMobileIdBarcode] and the screenshot instruction.
 *
 * @param onColorUsage passed on to [AxsMobileIdBarcode].
 */
@Composable
private fun MobileIdBarcode(
    barcode: OrderDetailsContract.Barcode.MobileId,
    onColorUsage: () -> Unit,
    barcodeCardStyle: Boolean,
    barcodeContentDescription: String,
) {
    // Computed once and reused by both texts and the barcode call, so all three always agree on
    // the same state.
    val available = barcode is OrderDetailsContract.Barcode.MobileId.Available
    Box(modifier = Modifier.branding(barcodeCardStyle), contentAlignment = Alignment.TopStart) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                // Marks this container as a collection for accessibility.
                .semantics {
                    collectionInfo = CollectionInfo(rowCount = 0, columnCount = 0)
                },
        ) {
            // The scan title and description are shown only while the mobile ID is available.
            if (available) {
                // The heading semantics let accessibility services jump to this title; "Title" is
                // the test tag used to find it.
                Text(
                    text = stringResource(R.string.axs_tickets_order_details_scan_label),
                    style = MaterialTheme.typography.displaySmall,
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .testTag("Title")
                        .semantics { heading() },
                )
            }
            // The cast gives null for any MobileId that is not Available, so the barcode
            // composable gets a null value together with available = false and never a stale
            // barcode.
            AxsMobileIdBarcode(
                (barcode as? OrderDetailsContract.Barcode.MobileId.Available)?.barcode,
                available,
                onColorUsage,
                barcodeContentDescription,
            )
            // Checked again after the barcode so the column order stays title, barcode,
            // instruction; a non-available ID shows only the barcode.
            if (available) {
                Text(
                    text = stringResource(R.string.axs_tickets_order_details_brand_mobile_id_description),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onBackground,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .testTag("ScreenshotText"),
                )
            }
        }
    }
}
