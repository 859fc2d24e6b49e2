/*
 * Shows one ticket's seat locator (event date and title, seat details and a generated barcode
 * image) full screen, then captures the on-screen content into a cache file and passes it to a
 * send intent. Callers start it through shareSeatLocator, which passes only ids and the barcode as
 * extras. Content resolves these against OrdersManager in a LaunchedEffect and closes with an
 * error toast if any lookup fails. A second effect waits until the root Box has been positioned
 * and one more frame has been drawn, then calls shareBarcode, which launches the share and
 * finishes the activity.
 */
package com.belrelia.sdk.tickets.utils

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.managers.BarcodeManager
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.ui.order.SeatInfo
import com.belrelia.sdk.tickets.ui.order.SeatLocator
import com.belrelia.sdk.ui.AxsNotificationQueue
import com.belrelia.sdk.ui.base.AxsAppNotification
import com.belrelia.sdk.ui.base.integration.AXSIntegrationActivity
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsTheme
import com.belrelia.sdk.ui.utils.formats.DateFormats
import com.belrelia.sdk.ui.utils.sharing.ContentSharingProvider
import com.belrelia.sdk.ui.widgets.custom.AxsEventTitle
import kotlinx.coroutines.flow.first
import org.koin.android.ext.android.inject
import java.io.File

class ShareSeatLocatorActivity : AXSIntegrationActivity() {
    /**
     * Despite its name, ticketId holds the whole AXSTicket found in the order, and flashBarcode is
     * the intent extra or else that ticket's own barcode.
     */
    data class ShareSeatLocatorState(val order: AXSOrder, val ticketId: AXSTicket, val flashBarcode: String)
    companion object {
        private const val ARG_ORDER_ID = "orderId"
        private const val ARG_TICKET_ID = "ticketId"
        private const val ARG_FLASH_BARCODE = "flashBarcode"

        /**
         * The new activity must be able to find orderId through OrdersManager, and the ticket id
         * must be in that order's tickets, or the screen closes with a toast.
         */
        public fun shareSeatLocator(
            context: Context,
            orderId: String,
            ticket: AXSTicket
        ) {
            val intent = Intent(context, ShareSeatLocatorActivity::class.java)
                .putExtra(ARG_ORDER_ID, orderId)
                .putExtra(ARG_TICKET_ID, ticket.id)
                .putExtra(ARG_FLASH_BARCODE, ticket.flashBarcode)
            context.startActivity(intent)
        }

        private val dayFormatter = DateFormats.dayOfWeekFormat()
        private val dateFormatter = DateFormats.dateFormat(DateFormats.DateFormatStyle.Medium)
        private val timeFormatter = DateFormats.timeFormat(DateFormats.DateFormatStyle.Short)

        /**
         * Each single character in the class, such as a slash, colon, question mark, quote or dot,
         * becomes "-", so "A/B: Live" turns into "A-B- Live" before the space rule runs.
         */
        private val REGEX_INVALID_FILE_NAME = "[\\\\~#%&*{}/:<>?|\".]".toRegex()
        /**
         * Collapses each run of whitespace into one "_", so "A-B- Live" becomes "A-B-_Live".
         */
        private val REGEX_SPACES = "\\s+".toRegex()
    }

    internal val barcodeManager: BarcodeManager by inject()
    private val ordersManager: OrdersManager by inject()
    private val sharingProvider: ContentSharingProvider by inject()
    internal val sdkConfig: AXSSdk.Config by inject()
    private val notificationQueue: AxsNotificationQueue by inject()

    /**
     * Returns null if either id extra is missing, the order is unknown, the ticket is not in it,
     * or neither the extra nor the ticket has a flash barcode.
     */
    private fun resolveScreenState(): ShareSeatLocatorState? {
        val orderId = intent.getStringExtra(ARG_ORDER_ID) ?: return null
        val ticketId = intent.getStringExtra(ARG_TICKET_ID) ?: return null
        val order = ordersManager.getOrderById(orderId) ?: return null
        val ticket = order.tickets.firstOrNull { ticket -> ticket.id == ticketId } ?: return null
        val flashBarcode = intent.getStringExtra(ARG_FLASH_BARCODE) ?: ticket.flashBarcode ?: return null

        return ShareSeatLocatorState(order, ticket, flashBarcode)
    }

    /**
     * The capture uses the content view's current width and height, which are zero before layout,
     * so it is called only after the readiness wait in Content.
     */
    private fun shareBarcode(barcode: String, eventTitle: String) {
        val file = createFile(barcode, eventTitle)
        val parent = findViewById<ViewGroup>(android.R.id.content)
        sharingProvider.saveContentIntoFile(parent, file, parent.width, parent.height)
        // The authority is the host package name plus ".fileprovider", and getUriForFile throws if
        // no FileProvider with that authority covers the cache "locators" path.
        val fileUri = FileProvider.getUriForFile(this, "${this.applicationContext.packageName}.fileprovider", file)
        startActivity(
            Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, fileUri)
                .setType(sharingProvider.getContentMimeType())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
        // Finishes right after launching the send intent, so this screen is not left behind when
        // the user returns.
        this.finish()
    }

    private fun createFile(barcode: String, eventTitle: String): File {
        // For title "A/B Show", barcode "123" and extension ext, the name is
        // "A-B_Show-123_<millis>.ext". Every replacement leaves a visible character, so the stub
        // name is used only for an empty title.
        val earlierTitle = eventTitle
            .replace(REGEX_INVALID_FILE_NAME, "-")
            .replace(REGEX_SPACES, "_")
            .takeIf(String::isNotBlank) ?: getString(R.string.axs_share_seat_locator_stub_name)
        val fileName = "$earlierTitle-${barcode}_${System.currentTimeMillis()}.${sharingProvider.getFileExtension()}"
        // mkdirs returns false when the directory already exists; the result is ignored and the
        // file goes there either way.
        val barcodesDirectory = File(this.cacheDir, "locators").also(File::mkdirs)
        return File(barcodesDirectory, fileName)
    }

    @Composable
    override fun Content() {
        // Starts as null, so the first composition returns at the destructuring below until the
        // effect fills it in.
        val screenState: MutableState<ShareSeatLocatorState?> = remember { mutableStateOf<ShareSeatLocatorState?>(null) }

        val context = LocalContext.current
        LaunchedEffect(Unit) {
            resolveScreenState()?.let { state ->
                screenState.value = state
            } ?: run {
                val message = context.getString(com.belrelia.sdk.base.ui.R.string.axs_app_error_unknown_error_header)
                notificationQueue.send(AxsAppNotification.Toast(message))
                finish()
            }
        }

        // An early return skips the share effect and all UI until the state is resolved. If
        // resolution fails, nothing is drawn before finish.
        val (order: AXSOrder, ticketId: AXSTicket, flashBarcode: String) = screenState.value ?: return

        val isReady = remember { mutableStateOf(false) }
        // Keyed on Unit, so it runs once. It suspends until onGloballyPositioned sets isReady,
        // then waits one extra frame so the capture contains drawn pixels.
        LaunchedEffect(Unit) {
            // Wait until the layout is positioned and one more frame is drawn before capturing the screen
            snapshotFlow(isReady::value).first { isReadyState ->
                isReadyState
            }
            withFrameNanos { }
            shareBarcode(flashBarcode, order.event.title)
        }

        AxsTheme {
            Box(
                modifier = Modifier.fillMaxSize()
                    .background(AxsColors.white)
                    .onGloballyPositioned { coordinates -> isReady.value = true }
            ) {
                Image(
                    painter = painterResource(R.drawable.axs_bg_seat_locator_header),
                    contentDescription = "",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth,
                )
                Column(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)
                ) {
                    Spacer(modifier = Modifier.weight(1f))
                    EventInfo(order.event)
                    SeatInfo(
                        ticket = ticketId,
                        fanClubBarcode = order.fanclubMembershipId?.takeIf { sdkConfig.fanclubMembershipEnabled },
                        region = order.region,
                        system = order.system,
                        modifier = Modifier.padding(top = 24.dp)
                    )
                    // Remembered without keys, so the bitmap is generated once; flashBarcode does
                    // not change after the state is set.
                    val barcodeBitmap = remember { barcodeManager.generateDigitalSeatLocator(flashBarcode) }
                    SeatLocator(ticketId, barcodeBitmap)
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }

    @Composable
    private fun EventInfo(event: AXSEvent) {
        Text(
            text = "${event.startDate.format(dayFormatter)?.uppercase()} ${event.startDate.format(dateFormatter)}",
            style = MaterialTheme.typography.headlineMedium,
        )
        AxsEventTitle(
            event = event,
            textStyle = MaterialTheme.typography.displayMedium,
            modifier = Modifier.padding(vertical = 8.dp),
        )
        // Falls back to an empty string when the start date cannot be formatted with the time
        // formatter.
        val startTime: String = event.startDate.format(timeFormatter) ?: ""
        // The doors time is used only when doorsOpenedTime has a date; the Text below then shows
        // start and door times through the format string, or only startTime otherwise.
        val doorTime = event.doorsOpenedTime.takeIf { it.date != null }?.format(timeFormatter)
        Text(
            text = doorTime?.let { formattedTime ->
                stringResource(R.string.axs_share_seat_locator_door_format, startTime, formattedTime)
            } ?: startTime,
            style = MaterialTheme.typography.headlineSmall,
        )
    }
}
