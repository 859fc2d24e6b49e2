package com.belrelia.sdk.payments.ui.shared

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.payments.R
import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.ui.modifiers.sensitiveData
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AxsFlatButton
import com.belrelia.sdk.ui.widgets.custom.AxsHorizontalDivider
import com.belrelia.sdk.ui.widgets.inputs.AxsRadioButton

/**
 * A Card to display a single payment method
 * @param item The payment item to be displayed
 * @param edit An optional callback to be called when the edit button is clicked
 * @param icon A composable to display the icon of the payment method
 * @param itemLabel A function to get the label of the payment method
 * @param itemSubLabel A function to get the sub-label of the payment method
 * @param isSelected Whether the item is selected
 * @param onSelect An optional callback to be called when the item is selected
 */
@Composable
fun <T> AxsPaymentItemCard(
    item: T,
    edit: (() -> Unit)? = null,
    icon: @Composable (T) -> Unit,
    itemLabel: (T) -> String,
    itemSubLabel: (T) -> String,
    isSelected: Boolean = false,
    onSelect: ((T) -> Unit)? = null,

    ) {

    ContentCard {

        // If onSelected is null create Row with empty modifier or else with Selectable modifier
        val modifier = onSelect?.let {
            // The whole row becomes selectable, and the radio button also calls onSelect. Tapping
            // either one selects the item. Without onSelect, the row has no click handling at all.
            Modifier.selectable(isSelected, onClick = { it(item) })
        } ?: Modifier

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(modifier),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val context = LocalContext.current

            val content: @Composable () -> Unit = {
                Row(modifier = Modifier.padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The named modifier argument resolves to the private overload below, so this
                    // is not a recursive call. weight(1f) lets the labels take the leftover width
                    // and keeps the edit button at the end of the row.
                    AxsPaymentItemCard(
                        icon = icon,
                        item = item,
                        itemLabel = itemLabel,
                        itemSubLabel = itemSubLabel,
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = 16.dp)
                    )
                    // clearAndSetSemantics drops the button's own semantics, so the role has to be
                    // set again below.
                    if (edit != null) AxsFlatButton(
                        onClick = edit,
                        text = stringResource(id = R.string.axs_payment_methods_edit),
                        backgroundColor = MaterialTheme.colorScheme.primaryContainer,
                        modifier = Modifier.clearAndSetSemantics {
                            contentDescription =
                                context.getString(R.string.axs_payment_methods_edit) + " ${itemLabel(item)} ${itemSubLabel(item)}"
                            role = Role.Button
                        }
                    )
                }
            }

            // The radio button wraps the same content, so both branches show identical labels and
            // the edit button.
            if (onSelect != null) {
                AxsRadioButton(
                    onClick = { onSelect(item) },
                    content = content,
                    selected = isSelected,
                    contentPadding = PaddingValues(start = 16.dp)
                )
            } else {
                content()
            }
        }
    }
}

@Composable
private fun <T> AxsPaymentItemCard(
    icon: @Composable (T) -> Unit, // A composable to display the icon of the payment item
    item: T, // The item to be displayed
    itemLabel: (T) -> String,
    itemSubLabel: (T) -> String,
    modifier: Modifier = Modifier,
) {

    // Merging descendants makes the icon, label and sub-label read as a single node for
    // accessibility.
    Row(
        modifier = modifier
            .semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.CenterVertically,
    ) {
        icon(item)
        Column(modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 4.dp, bottom = 4.dp)) {
            // Only the label is kept to one ellipsized line and marked with sensitiveData. The
            // sub-label may wrap and is left unmarked.
            Text(
                text = itemLabel(item),
                style = MaterialTheme.typography.headlineMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.sensitiveData()
            )
            Text(
                text = itemSubLabel(item),
                modifier = Modifier.padding(top = 4.dp),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Wrapper for content to have a max width
 *
 */
@Composable
fun ContentCard(
    content: @Composable () -> Unit,
) {
    Box(modifier = Modifier
        .fillMaxWidth()
        .background(MaterialTheme.colorScheme.surface)) {
        content()
    }

    // The divider sits outside the Box, so it is drawn below the surface background after every
    // card, including the last one.
    AxsHorizontalDivider()
}

/**
 * The three previews cover edit only, select only, and neither.
 */
@Preview
@Composable
private fun PreviewEditable() = AxsThemePreview {
    val item = "@email.com"
    AxsPaymentItemCard(
        item = item,
        isSelected = false,
        edit = { /** No Action **/ },
        onSelect = null,
        itemLabel = { it },
        itemSubLabel = { "Visa" },
        icon = { CardTypeImage(AXSBankCard.Type.Visa) }
    )
}

@Preview
@Composable
private fun PreviewSelectable() = AxsThemePreview {
    val item = "@email.com"
    AxsPaymentItemCard(
        item = item,
        isSelected = false,
        edit = null,
        onSelect = { /** No Action **/ },
        itemLabel = { it },
        itemSubLabel = { "Visa" },
        icon = { CardTypeImage(AXSBankCard.Type.Visa) }
    )
}

@Preview
@Composable
private fun PreviewNonSelectable() = AxsThemePreview {
    val item = "@email.com"
    AxsPaymentItemCard(
        item = item,
        isSelected = false,
        edit = null,
        onSelect = null,
        itemLabel = { it },
        itemSubLabel = { "Visa" },
        icon = { CardTypeImage(AXSBankCard.Type.Visa) }
    )
}
