/*
 * Renders the order details screen. Show collects the view model's state with lifecycle awareness
 * and passes it to UI. UI shows a loading view, the loaded content or a failure that falls through
 * to AxsLoadableScreen. In the loaded content, a taxesVisible flag is held in UI and passed down:
 * the last ticket row toggles it, and it decides whether Taxes is shown. Money amounts go through
 * AXSRegionData's currency format for the order's or row's currency and are marked with
 * sensitiveData.
 */
package com.belrelia.sdk.account.ui.quickaccess.orders.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.account.PurchasePreviewProvider
import com.belrelia.sdk.account.R
import com.belrelia.sdk.account.ui.quickaccess.orders.details.OrderDetailsContract.State
import com.belrelia.sdk.shared.models.AXSPurchasedOrder
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.tickets.ui.shared.AxsOrderDate
import com.belrelia.sdk.ui.modifiers.sensitiveData
import com.belrelia.sdk.ui.scaffolds.AxsLoadableScreen
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.utils.formats.DateFormats
import com.belrelia.sdk.ui.widgets.custom.AxsHorizontalDivider
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Implements AxsScreen for OrderDetailsViewModel, so Show receives that model type.
 */
object OrderDetailsScreen : AxsScreen<OrderDetailsViewModel> {

    @Composable
    override fun Show(model: OrderDetailsViewModel) {
        val navigation = LocalNavController.current
        // Collection pauses while the lifecycle is below started, so state emitted in the
        // background shows up on return.
        val state by model.state.collectAsStateWithLifecycle()
        // Closing always navigates up, whichever state is showing.
        UI(
            state,
            close = { navigation.navigateUp() }
        )
        // A Unit key means this runs once per entry into composition, not on recomposition, and
        // the coroutine is cancelled when the screen leaves.
        LaunchedEffect(Unit) {
            model.launchShowEffect(navigation)
        }
    }
}

/**
 * close defaults to a no-op so previews can call UI with a state only.
 */
@Composable
internal fun UI(state: State, close: () -> Unit = {}) {
    val title = stringResource(id = R.string.axs_account_order_details_title)
    val scrollState = rememberScrollState()
    // The scroll modifier sits on the whole layout, so the toolbar layout and its content scroll
    // as one.
    ToolbarScreenLayout(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)
            .verticalScroll(scrollState),
        title = title,
        onClose = close
    ) {
        // Failed and Loading both give null data; only Loading sets isLoading. Retry calls close,
        // so it leaves the screen instead of reloading.
        AxsLoadableScreen(
            isLoading = (state == State.Loading),
            data = state as? State.Loaded,
            onRetry = close,
            horizontalAlignment = Alignment.Start,
        ) { loaded ->
            var taxesVisible by remember { mutableStateOf(false) }
            EventSummary(loaded.order, Modifier.padding(16.dp))
            TicketDetailList(
                list = loaded.order.details,
                expanded = taxesVisible,
                onExpandedChange = { taxesVisible = it }
            )
            // Unlike loadedOrderContent, the taxes appear and disappear here without animation.
            if (taxesVisible) {
                Taxes(loaded.order, loaded.additionalCharges, Modifier.padding(horizontal = 16.dp))
            }
            TotalPrice(loaded.order, Modifier.padding(16.dp))
            OrderDetails(loaded.order, loaded.timeZone, Modifier.padding(horizontal = 16.dp))
        }
    }
}

/**
 * The header weights are 3:1:2:2, and TicketDetail uses the same weights, so header and rows line
 * up in columns. An empty list renders only the header, and the description reports 0 items.
 */
@Composable
internal fun TicketDetailList(
    list: List<AXSPurchasedOrder.Detail>,
    modifier: Modifier = Modifier,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
) {
    Column(
        Modifier.semantics(mergeDescendants = true) {
            // Merging gives screen readers one node for the whole table, with this summary as its
            // description.
            contentDescription = "Order info table. contains ${list.size} items"
        }
    ) {
        // The caller's modifier applies to the header row only, not to the whole table.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .clearAndSetSemantics { }
                .padding(start = 16.dp, top = 10.dp, bottom = 10.dp, end = 16.dp),
        ) {
            Text(
                text = stringResource(R.string.axs_account_order_details_ticket_header_description),
                modifier = Modifier.weight(3f).testTag("DescriptionColumn"),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onBackground,
            )
            Text(
                text = stringResource(R.string.axs_account_order_details_ticket_header_quantity),
                modifier = Modifier.weight(1f).testTag("QTYColumn"),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onBackground,
            )
            Text(
                text = stringResource(R.string.axs_account_order_details_ticket_header_price),
                modifier = Modifier.weight(2f).testTag("PriceEachColumn"),
                textAlign = TextAlign.End,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onBackground,
            )
            Text(
                text = stringResource(R.string.axs_account_order_details_ticket_header_subtotal),
                modifier = Modifier.weight(2f).testTag("SubtotalColumn"),
                textAlign = TextAlign.End,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onBackground,
            )
        }
        AxsHorizontalDivider()
        list.forEach { detail ->
            TicketDetail(
                detail = detail,
                expanded = expanded,
                // Only the last row shows the fee toggle
                onExpandedChange = if (list.indexOf(detail) == list.lastIndex) {
                    // For a single-item list, that item is the last and gets the toggle.
                    onExpandedChange
                } else null
            )
            AxsHorizontalDivider(Modifier.padding(horizontal = 16.dp))
        }
    }
}

/**
 * With a null onExpandedChange the toggle is not rendered, so expanded only matters when a
 * callback is given.
 */
@Composable
private fun TicketDetail(
    detail: AXSPurchasedOrder.Detail,
    expanded: Boolean = false,
    onExpandedChange: ((isExpanded: Boolean) -> Unit)?
) {
    Column(Modifier.padding(start = 16.dp, end = 16.dp).semantics(mergeDescendants = true) {}) {
        // Remembered without a key, the format is built once per composition entry. A later change
        // of detail.currency does not rebuild it.
        val format = remember { AXSRegionData.current.getCurrencyFormat(detail.currency) }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .semantics(mergeDescendants = false) {
                    // Each pair becomes "label value", joined by spaces; for example, description
                    // GA and qty 2 give "Description: GA Quantity: 2 Price of each: …". A null
                    // description or qty is appended as the text null.
                    contentDescription = listOf(
                        "Description:" to detail.description,
                        "Quantity:" to detail.qty,
                        "Price of each:" to (format.format(detail.priceEach) ?: ""),
                        "Subtotal:" to (format.format(detail.subTotal) ?: ""),
                    ).joinToString(" ") { it.first + " " + it.second }
                }
                .padding(top = 16.dp),
        ) {
            Text(
                detail.description.orEmpty(),
                modifier = Modifier.weight(3f).testTag("EventNameOnOITable"),
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                detail.qty.toString(),
                modifier = Modifier.weight(1f).testTag("TicketsQTYOnOITable"),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
            // Both amounts are marked sensitiveData; description and quantity are not.
            Text(
                format.format(detail.priceEach) ?: "",
                modifier = Modifier.then(Modifier.sensitiveData()).weight(2f).testTag("PriceEachOnOITable"),
                textAlign = TextAlign.End,
                style = MaterialTheme.typography.bodyMedium,
            )
            // The subtotal uses titleSmall so it stands out from the other bodyMedium cells.
            Text(
                format.format(detail.subTotal) ?: "",
                modifier = Modifier.then(Modifier.sensitiveData()).weight(2f).testTag("SubtotalOnOITable"),
                textAlign = TextAlign.End,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        // Remembered with no key, like the currency format above.
        val formatter = remember { DateFormats.dateFormat(DateFormats.DateFormatStyle.Medium) }
        Row(
            Modifier.fillMaxWidth()
                .semantics(mergeDescendants = false) {
                    this.contentDescription = "Date: " + detail.date.format(formatter).orEmpty()
                }
                .padding(top = 10.dp, bottom = 22.dp),
            Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null formatted date shows as an empty string here, while the accessibility text
            // above uses orEmpty.
            Text(
                detail.date.format(formatter)?.uppercase() ?: "",
                Modifier.testTag("OrderDateOnIOTable"),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.labelSmall
            )
            onExpandedChange?.let {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .semantics(mergeDescendants = false) {
                            // Screen readers get the expanded state and dropdown role, because the
                            // icon below has an empty description.
                            stateDescription = if (expanded) "Expanded" else "Closed"
                            role = Role.DropdownList
                        }
                        .clickable { onExpandedChange(!expanded) }
                ) {
                    // The provided colour reaches the Image through its tint, which reads
                    // LocalContentColor.current.
                    CompositionLocalProvider(
                        LocalContentColor provides MaterialTheme.colorScheme.primaryContainer
                    ) {
                        Text(
                            stringResource(R.string.axs_account_order_details_fee_switcher),
                            Modifier.testTag("DetailsLink"),
                            fontSize = 12.sp,
                            style = MaterialTheme.typography.labelLarge
                        )
                        Image(
                            if (expanded) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore,
                            "",
                            Modifier.width(12.dp),
                            colorFilter = ColorFilter.tint(LocalContentColor.current)
                        )
                    }
                }
            }
        }
    }
}

@Composable
internal fun TotalPrice(order: AXSPurchasedOrder, modifier: Modifier = Modifier) {
    val format = remember { AXSRegionData.current.getCurrencyFormat(order.currency) }
    Row(
        modifier = Modifier.fillMaxWidth().then(modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.axs_account_order_details_price_total).uppercase(),
            modifier = Modifier.testTag("TotalText"),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
        )
        // If the format returns null, the text falls back to the literal "0" rather than an empty
        // string.
        Text(
            text = format.format(order.total) ?: "0",
            modifier = Modifier.sensitiveData().testTag("TotalValue"),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.displayMedium,
        )
    }
}

/**
 * Venue falls back to empty when absent; the title is cut to two lines and the venue to one, both
 * with an ellipsis.
 */
@Composable
internal fun EventSummary(order: AXSPurchasedOrder, modifier: Modifier = Modifier) {
    Column(modifier) {
        AxsOrderDate(order, Modifier.testTag("OrderInfoDate"))
        Text(
            text = order.title,
            modifier = Modifier.semantics(mergeDescendants = false) { heading() }
                .testTag("OrderInfoEventName"),
            style = MaterialTheme.typography.displaySmall,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            text = order.venue?.label ?: "",
            modifier = Modifier.testTag("OrderInfoEventLocation"),
            style = MaterialTheme.typography.bodyMedium,
            maxLines = 1,
            color = MaterialTheme.colorScheme.onSurface,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * The bold order subtotal comes first, then one row per map entry in the map's iteration order,
 * all formatted in the order's currency.
 */
@Composable
internal fun Taxes(
    order: AXSPurchasedOrder,
    map: Map<String, Double>,
    modifier: Modifier = Modifier
) {
    Column(
        Modifier
            .fillMaxWidth()
            .then(modifier),
        horizontalAlignment = Alignment.End
    ) {
        FeeRow(
            label = stringResource(R.string.axs_account_order_details_fee_subtotal),
            amount = order.subTotal,
            currency = order.currency,
            isBold = true
        )
        map.forEach { (title, price) ->
            FeeRow(
                label = title,
                amount = price,
                currency = order.currency
            )
        }
    }
}

@Composable
private fun FeeRow(
    label: String,
    amount: Number,
    currency: String,
    isBold: Boolean = false
) {
    // Remembered without a key, so each row keeps the format for the currency it was first
    // composed with.
    val format = remember { AXSRegionData.current.getCurrencyFormat(currency) }
    Row(
        Modifier.padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.bodyMedium,
        )
        // The fixed 108dp width lines the amounts up at the right edge whatever the label length.
        Text(
            text = format.format(amount) ?: "",
            modifier = Modifier.sensitiveData().width(108.dp),
            fontWeight = if (isBold) FontWeight.SemiBold else FontWeight.Normal,
            textAlign = TextAlign.End,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * A null receiver gives null. The pattern gives 12-hour time with seconds, an AM/PM marker and a
 * localized offset, e.g. "04:05:09 PM GMT+2" in an English locale.
 */
private fun Date?.formatOrderDetailsDate(timeZone: String?): String? {
    // TimeZone.getTimeZone falls back to GMT for an ID it cannot parse, so a null or empty
    // timeZone formats in GMT.
    val zone = TimeZone.getTimeZone(timeZone ?: "")
    return DateTimeFormatter.ofPattern("hh:mm:ss a O", Locale.getDefault())
        .let { formatter ->
            this?.toInstant()?.atZone(zone.toZoneId())
                ?.format(formatter)
        }
}

@Composable
internal fun OrderDetails(
    order: AXSPurchasedOrder,
    timeZone: String?,
    modifier: Modifier = Modifier
) {
    Column(modifier) {
        Text(
            text = stringResource(R.string.axs_account_order_details_order_description_label),
            modifier = Modifier.testTag("OrderDetailsTitle")
                .semantics(mergeDescendants = false) {
                    heading()
                },
            style = MaterialTheme.typography.titleMedium
        )
        // Date and time are formatted separately; both use the same timeZone and become empty
        // strings on null.
        val date = order.date.format(DateFormats.dateFormat(DateFormats.DateFormatStyle.Long, timeZone)).orEmpty()
        val time = order.date.date.formatOrderDetailsDate(timeZone).orEmpty()
        OrderDetailsSection(
            R.string.axs_account_order_details_order_description_date,
            date, time
        )
        // Account name and number sections appear only when the value is non-null.
        order.accountName?.let { name ->
            OrderDetailsSection(
                R.string.axs_account_order_details_order_description_account_name,
                name
            )
        }
        order.accountNumber?.let { number ->
            OrderDetailsSection(
                R.string.axs_account_order_details_order_description_account_number,
                number
            )
        }
        order.billingInfo?.let {
            // Keeps the first two non-null of city, state and country, joined with ", "; for
            // example, city Lyon, state null and country FR give "Lyon, FR".
            val locale = listOfNotNull(it.city, it.state, it.country)
                .take(2)
                .joinToString()
            // Line one is line1 unless it is blank, then line2; a null result is dropped. The
            // second line is always present, e.g. "Lyon, FR 69001", even as an empty string.
            val digits = listOfNotNull(
                it.line1?.takeIf(String::isNotBlank) ?: it.line2,
                listOfNotNull(locale, it.zip).joinToString(" ")
            )
            // sensitiveData reaches only the value lines, not the section title.
            OrderDetailsSection(
                R.string.axs_account_order_details_order_description_account_address,
                *digits.toTypedArray(),
                modifier = Modifier.sensitiveData()
            )
        }
    }
}

/**
 * Prints a dimmed title followed by one text per value. With no values, only the title appears.
 */
@Composable
private fun OrderDetailsSection(
    @StringRes titleRes: Int,
    vararg values: String,
    modifier: Modifier = Modifier,
) {
    Text(
        stringResource(titleRes),
        Modifier.padding(top = 24.dp, bottom = 4.dp)
            .alpha(.75f)
            .testTag("SectionTitle"),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyMedium
    )
    values.forEach { value ->
        Text(
            value,
            Modifier.testTag("SectionValue").then(modifier),
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * Renders UI in the Loaded state for each provided order, with the default timeZone and no
 * additional charges.
 */
@Composable
private fun PreviewLight(
    @PreviewParameter(PurchasePreviewProvider::class) order: AXSPurchasedOrder
) {
    AxsThemePreview {
        UI(state = State.Loaded(order))
    }
}

@Composable
private fun PreviewDark(
    @PreviewParameter(PurchasePreviewProvider::class) order: AXSPurchasedOrder
) {
    // Same as the light preview, but passes true to AxsThemePreview.
    AxsThemePreview(true) {
        UI(state = State.Loaded(order))
    }
}
