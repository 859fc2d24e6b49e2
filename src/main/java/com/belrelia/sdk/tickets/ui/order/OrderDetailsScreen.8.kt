package com.belrelia.sdk.tickets.ui.order

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.order.OrderDetailsContract.Barcode
import com.belrelia.sdk.tickets.ui.order.OrderDetailsContract.StaticBarcode
import com.belrelia.sdk.ui.modifiers.sensitiveData
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.utils.formats.DateFormats
import com.belrelia.sdk.ui.widgets.custom.AxsEventDateFormats
import com.belrelia.sdk.ui.widgets.custom.AxsScrollingPagerIndicator
import com.belrelia.sdk.ui.widgets.custom.PagerIndicatorState

// Static ticket barcode section: barcode pager, account name and scrolling indicator.
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun StaticTicketBarcode(
    barcode: Barcode.Static,
    pagerState: PagerState,
    enabled: Boolean,
    accountName: String,
    indicatorState: PagerIndicatorState,
    onScrolled: (Int) -> Unit,
) {

    // Starts hidden and is set only by the effect below, so the icon fades in after the first page
    // is checked.
    var barcodeVisible by remember { mutableStateOf(false) }

    val currentPage = pagerState.currentPage

    // Reruns when the page changes or the barcode list is replaced. It reports the page through
    // onScrolled. getOrNull makes a page index past the end of the list hide the icon instead of
    // throwing.
    LaunchedEffect(currentPage, barcode.barcodes) {
        onScrolled(pagerState.currentPage)
        val barcode = barcode.barcodes.getOrNull(pagerState.currentPage)
        barcodeVisible = barcode is StaticBarcode.Available
    }

    Box(
        modifier = Modifier
            .branding(enabled),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            // The fixed 70dp height keeps space for the icon while it is hidden, so the pager
            // below does not shift as the icon fades in or out.
            Box(
                modifier = Modifier.height(70.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The Column receiver is named explicitly because layout scope markers block its
                // implicit use inside this Box. The fade enter and exit replace that overload's
                // defaults.
                this@Column.AnimatedVisibility(visible = barcodeVisible, enter = fadeIn(), exit = fadeOut()) {
                    Icon(
                        painter = painterResource(id = R.drawable.axs_tickets_order_details_ic_barcode),
                        contentDescription = "",
                        tint = AxsColors.white,
                        modifier = Modifier
                            .size(70.dp)
                            .padding(8.dp),
                    )
                }
            }

            HorizontalPager(
                modifier = Modifier.height(156.dp),
                state = pagerState
            ) { page ->
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    // Read here because LocalContext is only available during composition, and the
                    // AppearAt branch needs it to format the date.
                    val context = LocalContext.current
                    // Indexes directly, so the pager's page count must not exceed barcodes.size.
                    when (val staticBarcode = barcode.barcodes[page]) {
                        is StaticBarcode.Available -> {
                            Box(
                                modifier = Modifier
                                    .size(156.dp)
                                    .background(AxsColors.white, MaterialTheme.shapes.small),
                                contentAlignment = Alignment.Center,
                            ) {
                                Image(
                                    bitmap = staticBarcode.img.asImageBitmap(),
                                    contentDescription = "E Ticket Barcode",
                                    modifier = Modifier
                                        .sensitiveData()
                                        .fillMaxSize()
                                        .padding(12.dp),
                                )
                            }
                        }

                        StaticBarcode.DeliveryDelayed -> StaticTicketMessage(message = R.string.axs_tickets_order_details_delivery_delayed)
                        StaticBarcode.Cancelled -> StaticTicketMessage(message = R.string.axs_tickets_order_details_cancelled_order)
                        StaticBarcode.Unknown -> StaticTicketMessage(message = R.string.axs_tickets_order_details_unknown)
                        StaticBarcode.UnsupportedMOD -> StaticTicketMessage(
                            R.string.axs_tickets_order_details_different_mod,
                            R.string.axs_tickets_order_details_different_mod_title,
                        )
                        // The AppearAt branch below formats its time with the short date style and
                        // a 24-hour clock, with a space in place of the comma between date and
                        // time.
                        StaticBarcode.AppearSoon -> StaticTicketMessage(message = R.string.axs_tickets_order_details_appear_soon)
                        is StaticBarcode.AppearAt -> StaticTicketMessage(
                            message = R.string.axs_tickets_order_details_appear_at,
                            title = null,
                            args = arrayOf<Any>(
                                AxsEventDateFormats.getDateTimeString(
                                    context = context,
                                    dateTimeString = staticBarcode.time,
                                    dateFormat = DateFormats.dateFormat(DateFormats.DateFormatStyle.Short),
                                    ignoreCache = false,
                                    use24HourFormat = true,
                                    replaceCommaBetweenDateAndTimeWith = " "
                                ),
                            )
                        )
                    }
                }
            }

            // An empty name leaves out the text and its top padding entirely.
            if (accountName.isNotEmpty()) {
                Text(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .testTag("AccountName"),
                    text = accountName,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            // The indicator appears only when there are at least two barcodes to page between.
            if (barcode.barcodes.size > 1) {
                AxsScrollingPagerIndicator(
                    pagerState = pagerState,
                    state = indicatorState,
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .testTag("AxsScrollingPager"),
                    activeColor = AxsColors.themeColor({ it.secondary }, { it.primary }),
                    inactiveColor = MaterialTheme.colorScheme.secondary.copy(alpha = 0.32f),
                )
            }
        }
    }
}
