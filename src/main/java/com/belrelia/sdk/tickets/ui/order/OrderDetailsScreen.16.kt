package com.belrelia.sdk.tickets.ui.order

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.PreviewData
import com.belrelia.sdk.tickets.OrderPreviewProvider
import com.belrelia.sdk.ui.modifiers.sensitiveData
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.theme.isLightTheme
import com.belrelia.sdk.tickets.R

/**
 * Shows the seat-locator bitmap above the ticket's flash barcode text on a white card, regardless
 * of theme.
 */
@Composable
fun SeatLocator(
    ticket: AXSTicket,
    bitmap: Bitmap,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is chained after the fixed white background, padding and
    // sensitiveData, so callers can add to these but cannot remove them.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AxsColors.white)
            .padding(vertical = 24.dp)
            .sensitiveData()
            .then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // Fit keeps the bitmap's aspect ratio inside the full width minus 24dp on each side. There
        // is no content description, so accessibility services skip the image.
        Image(
            bitmap.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            contentScale = ContentScale.Fit,
        )
        // A null flashBarcode shows an empty string, but the row still keeps its 16dp top padding.
        Text(
            ticket.flashBarcode ?: "",
            modifier = Modifier.padding(top = 16.dp),
            color = AxsColors.black,
            style = MaterialTheme.typography.bodyMedium.copy(letterSpacing = 6.sp),
        )
    }
}

// Tiles the theme-dependent watermark image over the background when enabled.
private fun Modifier.branding(enabled: Boolean): Modifier = composed {
    // composed is needed because isLightTheme and imageResource are composable reads. When
    // disabled, the receiver is returned unchanged.
    if(enabled) {
        val bitmap = ImageBitmap.imageResource(if(isLightTheme()) R.drawable.axs_watermark_light else R.drawable.axs_watermark_dark)
        // Keyed on the bitmap, so the tiling shader is rebuilt only when the resource changes,
        // such as on a theme switch, and not on every recomposition.
        val brush = remember(bitmap) {
            ShaderBrush(ImageShader(bitmap, TileMode.Repeated, TileMode.Repeated))
        }
        background(brush)
    } else this
}

private fun createBarcodePlaceholder(): Bitmap {
    // A fresh 132×132 ARGB_8888 bitmap is allocated on each call, 132 × 132 × 4 = 69,696 bytes,
    // and filled solid gray.
    return Bitmap.createBitmap(132, 132, Bitmap.Config.ARGB_8888).apply {
        Canvas(this).drawColor(Color.Gray.toArgb())
    }
}

@PreviewLightDark
@Composable
private fun PreviewLight(
    @PreviewParameter(
        OrderPreviewProvider::class
    ) order: AXSOrder
) {
    AxsThemePreview {
        PreviewMobileId(order)
    }
}

@PreviewLightDark
@Composable
private fun PreviewLightStaticBarcode(
    @PreviewParameter(
        OrderPreviewProvider::class
    ) order: AXSOrder
) {
    AxsThemePreview {
        // Static barcode variant with a single available placeholder image, used to preview the
        // non-rotating layout.
        UI(
            OrderDetailsContract.State(

                orderState = OrderDetailsContract.OrderState.Loaded(event = order.event),
                tickets = listOf(
                    OrderDetailsContract.TicketInformation(
                        ticket = PreviewData.ticket,
                        seatLocator = OrderDetailsContract.SeatLocator.NotAvailable
                    )
                ),
                barcode = OrderDetailsContract.Barcode.Static(listOf(OrderDetailsContract.StaticBarcode.Available(createBarcodePlaceholder()))),
                banner = OrderDetailsContract.Banner.UpgradeAvailable(no_show = true, enable_upgrades = false)
            )
        )
    }
}

@PreviewLightDark
@Composable
private fun PreviewDark(
    @PreviewParameter(
        OrderPreviewProvider::class
    ) order: AXSOrder
) {
    AxsThemePreview {
        PreviewMobileId(order)
    }
}

@Composable
private fun PreviewMobileId(order: AXSOrder) {
    UI(
        OrderDetailsContract.State(
            orderState = OrderDetailsContract.OrderState.Loaded(event = order.event),
            tickets = listOf(
                OrderDetailsContract.TicketInformation(
                    ticket = PreviewData.ticket,
                    seatLocator = OrderDetailsContract.SeatLocator.NotAvailable
                )
            ),
            barcode = OrderDetailsContract.Barcode.MobileId.Available(
                secondsToChange = 123,
                remainingSeconds = 333,
                createBarcodePlaceholder()
            ),
            banner = OrderDetailsContract.Banner.UpgradeAvailable(
                no_show = true,
                enable_upgrades = false
            )
        )
    )
}

@Preview
@Composable
private fun PreviewLivestream() {
    LivestreamInfo(
        OrderDetailsContract.Barcode.Livestream(
            false,
            AXSTime.now.plus(10000),
            uri = Uri.EMPTY
        )
    )
}
