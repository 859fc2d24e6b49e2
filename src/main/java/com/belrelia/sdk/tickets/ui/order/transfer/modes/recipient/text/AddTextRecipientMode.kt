/*
 * Implements the text-recipient step of the transfer flow. It shows a scrolling list of suggested
 * recipients from availableRecipients, grouped by first letter under a header with an Add new
 * button. Choosing a card sends ChooseRecipient, Add new sends OpenNewRecipientForm, and the
 * contacts button sends OpenContactPicker. The bottom panel holds a search box that writes the
 * filter back via SetRecipientSearchFilter, and the body reads recipientFilterQuery to choose its
 * empty message. transferDenied, which starts as true until its flow emits, hides the contacts
 * button and switches the placeholder and empty-state text to their no-phone variants.
 */
package com.belrelia.sdk.tickets.ui.order.transfer.modes.recipient.text

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract
import com.belrelia.sdk.tickets.ui.order.transfer.modes.TransferFlowMode
import com.belrelia.sdk.tickets.ui.order.transfer.modes.TransferOrderTickets
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSPhoneNumber
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.tickets.OrderPreviewProvider
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.Event
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.State
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.utils.launchAppSettings
import com.belrelia.sdk.ui.widgets.AxsFlatButton
import com.belrelia.sdk.ui.widgets.TextPart
import com.belrelia.sdk.ui.widgets.UrlText
import com.belrelia.sdk.ui.widgets.custom.AxsUserName
import com.belrelia.sdk.ui.widgets.custom.SearchBar
import com.belrelia.sdk.ui.widgets.custom.SearchBarDefaults
import kotlinx.coroutines.flow.flowOf

/**
 * Singleton mode with no fields: each composable takes its data from the State passed by the host
 * flow.
 */
internal object AddTextRecipientMode : TransferFlowMode {

    @Composable
    override fun getTitle(): String {
        return stringResource(R.string.axs_tickets_transfer_steps_recipient)
    }

    @Composable
    override fun Content(
        state: TransferTicketsContract.State,
        sendEvent: (TransferTicketsContract.Event) -> Unit
    ) {
        // The context is captured during composition so the settings callback, which runs later on
        // a click, can open the app's system settings page.
        val context = LocalContext.current
        TransferOrderTickets(state) {
            UI(
                state,
                sendEvent,
                onOpenDeviceSettings = {
                    context.launchAppSettings()
                }
            )
        }
    }

    @Composable
    override fun BottomPanelAction(
        state: TransferTicketsContract.State,
        sendEvent: (TransferTicketsContract.Event) -> Unit
    ) {
        // The search box shows only when there are recipients or a non-blank query. For example,
        // no recipients and query "" shows no panel, while query "zz" with no matches keeps the
        // box so the user can edit or clear it.
        val recipients by state.availableRecipients.collectAsState(initial = emptyList())
        val doesUserHaveTransfers = recipients.isNotEmpty()
        val currentQuery by state.recipientFilterQuery.collectAsState(initial = "")
        // A null hint becomes "" through orEmpty, and RecipientSearchBox turns "" back into a null
        // hint.
        val queryHint by state.recipientQueryHint.collectAsState(initial = null)
        val isQueryEmpty = currentQuery.isBlank()
        // Starting from true means the no-phone placeholder is used until the flow reports
        // otherwise.
        val transferDenied by state.transferDenied.collectAsState(initial = true)

        if (doesUserHaveTransfers || !isQueryEmpty)
            AxsBottomActionPanel(
                color = MaterialTheme.colorScheme.background
            ) {
                RecipientSearchBox(
                    currentQuery,
                    queryHint.orEmpty(),
                    transferDenied,
                    onQueryChange = {
                        sendEvent(
                            TransferTicketsContract.Event.SetRecipientSearchFilter(
                                it
                            )
                        )
                    }
                )
            }
    }
}

/**
 * The body is a fixed header above a LazyColumn. The column holds the optional contacts button and
 * then exactly one of: the grouped recipient list, a no-search-results message or a no-recipients
 * message.
 */
@Composable
internal fun UI(
    state: State,
    onEvent: (Event) -> Unit = {},
    onOpenDeviceSettings: () -> Unit = {},
) {
    // ── State collected up front ──────────────────────────────────────────────
    val contactsPermissionGranted by state.contactsPermissionGranted.collectAsState(initial = false)
    // The same flows are also collected by BottomPanelAction. Both read the State, so the body and
    // the search box stay in step.
    val recipients by state.availableRecipients.collectAsState(initial = emptyList())
    val query by state.recipientFilterQuery.collectAsState(initial = "")
    val transferDenied by state.transferDenied.collectAsState(initial = true)

    // ── Header above the scrolling list ───────────────────────────────────────
    Column(modifier = Modifier.fillMaxSize()) {
        Header(onAddNew = { onEvent(Event.OpenNewRecipientForm) })

        // weight(1f) makes the list take all height left below the header. The merged semantics
        // with a polite live region announce a description built from the count; for example, 3
        // recipients give "3 Suggested recipients".
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .semantics(mergeDescendants = true) {
                    liveRegion = LiveRegionMode.Polite
                    contentDescription = "${recipients.size} Suggested recipients"
                }
                .weight(1f),
        ) {
            // The contacts button is only offered when transfer is not denied, and it is always
            // the first item.
            if (!transferDenied) {
                item {
                    AddFromContactsButton(
                        contactsAllowed = contactsPermissionGranted,
                        onClick = { onEvent(Event.OpenContactPicker) },
                        onOpenDeviceSettings = onOpenDeviceSettings,
                    )
                }
            }

            when {
                // Branch order matters: any recipients win; otherwise a non-blank query means the
                // search found nothing; only a blank query with no recipients shows NoRecipients,
                // with transferDenied choosing its description.
                recipients.isNotEmpty() -> {
                    recipientsList(
                        recipients = recipients,
                        onChosen = { recipient -> onEvent(Event.ChooseRecipient(recipient)) },
                    )
                }
                query.isNotBlank() -> item { NoSearchResults() }
                else -> item { NoRecipients(transferDenied) }
            }
        }
    }
}

// ─── Header (title + "Add new") ──────────────────────────────────────────────

@Composable
private fun Header(
    onAddNew: () -> Unit,
) {
    // The title takes 60 percent of the width and the Add new button 40 percent, so a long title
    // wraps to its two-line limit instead of pushing the button off screen.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            text = stringResource(R.string.axs_tickets_transfer_mode_text_recipient_title),
            style = MaterialTheme.typography.displayMedium,
            color = MaterialTheme.colorScheme.secondary,
            maxLines = 2,
            modifier = Modifier
                .weight(0.6f)
                .semantics(mergeDescendants = false) { heading() },
        )
        AddNewButton(
            onClick = onAddNew,
            modifier = Modifier
                .weight(0.4f)
                .testTag("AddNewButton"),
        )
    }
}

// ─── List rendering ──────────────────────────────────────────────────────────

// Groups recipients by the upper-cased first letter of their first name; only the
// first card of each group shows the letter.
private fun LazyListScope.recipientsList(
    recipients: List<AXSTransferRecipient>,
    onChosen: (AXSTransferRecipient) -> Unit,
) {
    // Sections are sorted by letter, then by firstName + lastName inside each group, and only
    // index 0 of a group carries the letter. For example, Chris Tester, Alex Sample and Alex
    // Sample give keys C, A, A and the result [(A, Alex), (null, Alex), (C, Chris)]. An empty
    // first name gives key "", which sorts before every letter.
    val sections = recipients
        .groupBy { it.firstName.firstOrNull()?.toString()?.uppercase() ?: "" }
        .toList()
        .sortedBy { (letter, _) -> letter }
        .flatMap { (letter, group) ->
            group.sortedBy { it.firstName + it.lastName }
                .mapIndexed { index, recipient ->
                    (if (index == 0) letter else null) to recipient
                }
        }

    // No key is passed, so items are identified by position in the flattened list.
    items(
        items = sections,
        itemContent = { (letter, recipient) ->
            RecipientCard(
                recipient = recipient,
                letter = letter,
                onClick = { onChosen(recipient) },
            )
        },
    )
}

// ─── Row ─────────────────────────────────────────────────────────────────────

@Composable
private fun RecipientCard(
    recipient: AXSTransferRecipient,
    letter: String? = null,
    onClick: () -> Unit,
) {
    // The letter column is always 48dp wide; a Spacer of the same width stands in when letter is
    // null, so every name stays aligned.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = true) {},
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        letter?.let {
            Text(
                modifier = Modifier
                    .width(48.dp)
                    .padding(start = 8.dp, top = 8.dp, end = 0.dp, bottom = 8.dp),
                text = it,
                style = MaterialTheme.typography.headlineMedium,
                textAlign = TextAlign.Center,
            )
        } ?: Spacer(Modifier.width(48.dp))

        // Clipping before clickable keeps the ripple inside the rounded corners. The Button role
        // and merged semantics make the name and contact line read as one tappable element.
        Column(
            modifier = Modifier
                .weight(1f)
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClick = onClick)
                .semantics(mergeDescendants = true) {
                    role = Role.Button
                }
                .padding(8.dp),
        ) {
            AxsUserName(
                firstName = recipient.firstName,
                lastName = recipient.lastName,
                style = MaterialTheme.typography.headlineMedium,
            )
            Text(
                text = when {
                    // Text recipients show their full phone number, or an empty line when phone is
                    // null; all others show their email.
                    recipient.toText -> recipient.phone?.toFullNumber() ?: ""
                    else -> recipient.email
                },
            )
        }
    }
}

// ─── Empty / no-results ───────────────────────────────────────────────────────

@Composable
internal fun NoRecipients(noPhone: Boolean) = NoResultsScaffold(
    titleRes = R.string.axs_tickets_transfer_mode_text_recipient_no_recipients_title,
    descriptionRes = if (!noPhone)
        R.string.axs_tickets_transfer_mode_text_recipient_no_recipients_description
    else
        R.string.axs_tickets_transfer_mode_text_recipient_no_recipients_no_phone_description,
)

/**
 * Shown when the query is not blank but no recipients match.
 */
@Composable
internal fun NoSearchResults() = NoResultsScaffold(
    titleRes = R.string.axs_tickets_transfer_mode_text_recipient_no_search_results_title,
    descriptionRes = R.string.axs_tickets_transfer_mode_text_recipient_no_search_results_description,
)

/**
 * Shared layout for both empty states: a headline title with a description 4dp below, both taken
 * from string resources.
 */
@Composable
private fun NoResultsScaffold(
    titleRes: Int,
    descriptionRes: Int,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 0.dp),
    ) {
        Text(
            text = stringResource(titleRes),
            style = MaterialTheme.typography.headlineMedium,
        )
        Text(
            modifier = Modifier.padding(top = 4.dp),
            text = stringResource(descriptionRes),
        )
    }
}

// ─── Buttons ─────────────────────────────────────────────────────────────────

@Composable
private fun AddNewButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) = AxsFlatButton(
    modifier = modifier.wrapContentSize(),
    text = stringResource(R.string.axs_tickets_transfer_mode_text_recipient_create_new),
    maxLines = 2,
    backgroundColor = MaterialTheme.colorScheme.primaryContainer,
    contentPadding = PaddingValues(4.dp),
    content = { Icon(imageVector = Icons.Filled.Add, contentDescription = null) },
    onClick = onClick,
)

/**
 * contactsAllowed is tri-state. true shows the allowed label and is enabled; null shows the
 * not-allowed label but stays enabled; false shows the allowed label, disables the button and adds
 * an explanation with a settings link below it.
 */
@Composable
internal fun AddFromContactsButton(
    contactsAllowed: Boolean?,
    onClick: () -> Unit,
    onOpenDeviceSettings: () -> Unit,
    modifier: Modifier = Modifier,
) {
    AxsFlatButton(
        modifier = modifier,
        text = stringResource(
            if (contactsAllowed != null)
                R.string.axs_tickets_transfer_mode_text_recipient_contacts_allowed
            else
                R.string.axs_tickets_transfer_mode_text_recipient_contacts_not_allowed,
        ),
        enabled = contactsAllowed != false,
        onClick = onClick,
        backgroundColor = MaterialTheme.colorScheme.primaryContainer,
    )

    // Only an explicit false shows the settings hint, so the unknown state (null) gets no
    // explanation text.
    if (contactsAllowed == false) {
        val bodyMedium = MaterialTheme.typography.bodyMedium
        val baseStyle = SpanStyle(
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = bodyMedium.fontSize,
            fontFamily = bodyMedium.fontFamily,
        )
        // The link style copies the base span style, so size and font family match the plain text;
        // only the colour and weight change.
        UrlText(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            textStyle = baseStyle,
            linksStyle = baseStyle.copy(
                color = MaterialTheme.colorScheme.primaryContainer,
                fontWeight = FontWeight.SemiBold,
            ),
            partsProvider = {
                listOf(
                    TextPart.Plain(stringResource(R.string.axs_tickets_transfer_mode_text_recipient_contacts_not_allowed_description)),
                    TextPart.Link(
                        text = stringResource(R.string.axs_tickets_transfer_mode_text_recipient_contacts_not_allowed_cta),
                        onClicked = { onOpenDeviceSettings() },
                    ),
                )
            },
        )
    }
}

// ─── Search bar ───────────────────────────────────────────────────────────────

@Composable
internal fun RecipientSearchBox(
    query: String,
    contentDescription: String,
    noPhone: Boolean,
    onQueryChange: (String) -> Unit,
) {
    // noPhone chooses the placeholder text. An empty description becomes a null hint, and the
    // empty leadingIcon lambda fills the icon slot with nothing.
    SearchBar(
        modifier = Modifier.semantics(mergeDescendants = true) {},
        text = query,
        label = stringResource(
            if (!noPhone)
                R.string.axs_tickets_transfer_mode_text_recipient_search_placeholder
            else
                R.string.axs_tickets_transfer_mode_text_recipient_search_placeholder_no_phone,
        ),
        hint = contentDescription.takeIf { it.isNotEmpty() },
        searchBarColors = SearchBarDefaults.searchBarColors(
            containerColor = AxsColors.white,
            foregroundColor = AxsColors.grey900,
            contentColor = AxsColors.grey600,
        ),
        leadingIcon = {},
        onTextChanged = onQueryChange,
    )
}

// ─── Previews ─────────────────────────────────────────────────────────────────

@Composable
@Preview
private fun PreviewNoRecipients(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder,
) = AxsThemePreview {
    // Only order is supplied, so every other State flow keeps its default, and the preview shows
    // the empty-recipients layout.
    Box(
        modifier = Modifier.background(MaterialTheme.colorScheme.surface),
        contentAlignment = Alignment.TopStart,
    ) {
        AddTextRecipientMode.Content(
            state = State(
                order = flowOf(order),
            ),
            sendEvent = {},
        )
    }
}

@Composable
@Preview
private fun PreviewRecipients(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder,
) = AxsThemePreview {
    Box(
        modifier = Modifier.background(MaterialTheme.colorScheme.surface),
        contentAlignment = Alignment.TopStart,
    ) {
        // Two identical Alex entries fall into one A group, so only the first card shows the
        // letter, followed by a separate C section for Chris.
        AddTextRecipientMode.Content(
            state = State(
                order = flowOf(order),
                availableRecipients = flowOf(
                    listOf(
                        AXSTransferRecipient("Alex", "Sample", "asample@mail.example"),
                        AXSTransferRecipient("Alex", "Sample", "asample@mail.example"),
                        AXSTransferRecipient(
                            "Chris",
                            "Tester",
                            "",
                            AXSPhoneNumber(countryCode = 3, phoneNumber = "5550100"),
                        ),
                    ),
                ),
            ),
            sendEvent = {},
        )
    }
}
