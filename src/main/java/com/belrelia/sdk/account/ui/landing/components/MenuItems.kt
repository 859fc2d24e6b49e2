/*
 * Builds the rows of a Compose settings-style menu. A shared MenuItem lays out, in order, an
 * optional leading icon, a title with an optional subtitle taken from a string resource, an
 * optional trailing slot and an end action, then a divider beneath. Navigation rows wrap it with a
 * click handler and a chevron action. Toggle rows wrap it with a toggleable modifier and an
 * AxsSwitch driven by the checked value. The resource-based overloads resolve strings or pick an
 * icon kind and forward inward. Callers own the checked state and must pass the value from
 * onCheckedChange back in as checked, or the switch will not move.
 */
package com.belrelia.sdk.account.ui.landing.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.ui.widgets.custom.AxsHorizontalDivider
import com.belrelia.sdk.ui.widgets.inputs.AxsSwitch

@Composable
fun AxsNavigatableMenuItem(
    text: String,
    modifier: Modifier = Modifier,
    subtitleRes: Int? = null,
    visible: Boolean = true,
    icon: ImageVector? = null,
    iconSize: Dp = 24.dp,
    onClick: () -> Unit = {},
    trailing: @Composable (RowScope.() -> Unit)? = null
) {
    // The caller's modifier is appended after the click and padding, so it applies inside the 16dp
    // padding. semantics(true) merges child semantics so accessibility reads the row as one node.
    val clickableModifier = Modifier
        .clickable(onClick = onClick)
        .padding(16.dp)
    // When icon is null the leading slot draws nothing. Unlike the drawable overload, no space is
    // reserved, so the title starts further left than on rows with icons.
    MenuItem(
        modifier = clickableModifier.semantics(true){}.then(modifier),
        text = text,
        subtitleRes = subtitleRes,
        visible = visible,
        leadingIcon = { icon?.let { VectorIcon(it, iconSize) } },
        trailing = trailing
    ) {
        ChevronRight()
    }
}



@Composable
fun AxsNavigatableMenuItem(
    text: String,
    modifier: Modifier = Modifier,
    subtitleRes: Int? = null,
    iconRes: Int? = null,
    iconSize: Dp = 24.dp,
    onClick: () -> Unit = {},
    trailing: @Composable (RowScope.() -> Unit)? = null
) {
    // In this overload the caller's modifier comes first, so it wraps both the click area and the
    // padding. That order differs from the ImageVector overload above.
    val clickableModifier = modifier
        .clickable(onClick = onClick)
        .padding(16.dp)
    // A null iconRes still leaves a Spacer of iconSize, which keeps this title aligned with rows
    // that do show an icon.
    MenuItem(
        modifier = clickableModifier.clearAndSetSemantics {
            // clearAndSetSemantics drops the texts' own semantics, so only this string is
            // announced. For example, text "Privacy" gives "Privacy ,Button, In list". A subtitle
            // is not included.
            contentDescription = "${text} ,Button, In list"
        },
        text = text,
        subtitleRes = subtitleRes,
        leadingIcon = {
            if (iconRes != null) ResourceIcon(iconRes, iconSize) else Spacer(Modifier.size(iconSize))
        },
        trailing = trailing
    ) {
        ChevronRight()
    }
}


@Composable
private fun ResourceIcon(@DrawableRes resId: Int, iconSize: Dp = 24.dp) {
    // The tint is onSurface whatever colours the drawable holds.
    Icon(
        painter = painterResource(resId),
        contentDescription = "",
        modifier = Modifier.size(iconSize),
        tint = MaterialTheme.colorScheme.onSurface
    )
}

@Composable
private fun VectorIcon(vector: ImageVector, iconSize: Dp = 24.dp) {
    Icon(
        imageVector = vector,
        contentDescription = "",
        modifier = Modifier.size(iconSize),
        tint = MaterialTheme.colorScheme.onSurface
    )
}

@Composable
fun MenuItem(
    text: String,
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    subtitleRes: Int? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailing: (@Composable (RowScope.() -> Unit))? = null,
    action: @Composable () -> Unit = { ChevronRight() }
) {
    // A hidden item composes nothing, not even its divider, so it takes up no space.
    if (!visible) return
    Column(modifier = Modifier.fillMaxWidth()) {
        // The caller's modifier (click, padding, semantics) goes only on the Row. The divider
        // below therefore stays outside the clickable area.
        Row(
            modifier = Modifier.fillMaxWidth().then(modifier),
            verticalAlignment = Alignment.CenterVertically
        ) {
            leadingIcon?.invoke()

            Column(modifier = Modifier.padding(start = 16.dp)) {
                Text(text = text, style = MaterialTheme.typography.titleMedium)
                subtitleRes?.let {
                    Text(
                        text = stringResource(subtitleRes),
                        modifier = Modifier.padding(top = 4.dp),
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            // invoke returns Unit, never null, so the Spacer appears only when trailing is null.
            // There its weight pushes the action to the end. A supplied trailing slot must take up
            // the width itself, or the action sits right after the text.
            trailing?.invoke(this) ?: Spacer(Modifier.weight(1F))
            action.invoke()
        }
        // The 56dp inset is 16dp row padding + 24dp default icon + 16dp title padding. This lines
        // the divider up under the title when the icon is the default size.
        AxsHorizontalDivider(
            modifier = Modifier
                .padding(start = 56.dp)
                .fillMaxWidth()
        )

    }
}

@Composable
fun NavigatableMenuItem(
    @StringRes resId: Int,
    modifier: Modifier = Modifier,
    subtitleRes: Int? = null,
    @DrawableRes iconRes: Int,
    visible: Boolean = true,
    onClick: () -> Unit = {},
    trailing: (@Composable (RowScope.() -> Unit))? = null
) {
    // The drawable overload of AxsNavigatableMenuItem has no visible parameter, so visibility is
    // checked here before forwarding.
    if (!visible) return
    AxsNavigatableMenuItem(
        text = stringResource(id = resId),
        modifier = modifier,
        subtitleRes = subtitleRes,
        iconRes = iconRes,
        onClick = onClick,
        trailing = trailing
    )
}

@Composable
fun NavigatableMenuItem(
    @StringRes resId: Int,
    modifier: Modifier = Modifier,
    subtitleRes: Int? = null,
    icon: ImageVector,
    visible: Boolean = true,
    onClick: () -> Unit = {},
    trailing: (@Composable (RowScope.() -> Unit))? = null
) {
    if (!visible) return
    val text = stringResource(id = resId)
    AxsNavigatableMenuItem(
        text = text,
        modifier = modifier.semantics { role = Role.Button },
        subtitleRes = subtitleRes,
        icon = icon,
        onClick = onClick,
        trailing = trailing
    )
}

@Composable
fun ToggleableMenuItem(
    modifier: Modifier = Modifier,
    @StringRes textRes: Int,
    @StringRes subtitleRes: Int? = null,
    @DrawableRes iconRes: Int,
    enabled: Boolean = true,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit = {},
    trailing: (@Composable (RowScope.() -> Unit))? = null
) {
    // The drawable is drawn at ResourceIcon's default 24dp, so this row matches the 56dp divider
    // inset.
    ToggleableMenuItem(
        modifier = modifier,
        text = stringResource(id = textRes),
        subtitleRes = subtitleRes,
        icon = { ResourceIcon(iconRes) },
        enabled = enabled,
        checked = checked,
        onCheckedChange = onCheckedChange,
        trailing = trailing
    )
}

@Composable
fun ToggleableMenuItem(
    modifier: Modifier = Modifier,
    @StringRes textRes: Int,
    @StringRes subtitleRes: Int? = null,
    icon: ImageVector,
    enabled: Boolean = true,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit = {},
    trailing: (@Composable (RowScope.() -> Unit))? = null
) {
    ToggleableMenuItem(
        modifier = modifier,
        text = stringResource(id = textRes),
        subtitleRes = subtitleRes,
        icon = { VectorIcon(icon) },
        enabled = enabled,
        checked = checked,
        onCheckedChange = onCheckedChange,
        trailing = trailing
    )
}

@Composable
private fun ToggleableMenuItem(
    modifier: Modifier = Modifier,
    text: String,
    @StringRes subtitleRes: Int? = null,
    icon: (@Composable () -> Unit),
    enabled: Boolean = true,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit = {},
    trailing: (@Composable (RowScope.() -> Unit))? = null
) {

    // toggleable makes the whole row the touch target. A tap calls onCheckedChange with the
    // opposite of checked, and does nothing when enabled is false.
    val toggleModifier = Modifier
        .toggleable(
            value = checked,
            enabled = enabled,
            onValueChange = onCheckedChange
        )
        .padding(16.dp)
        .clearAndSetSemantics {
            // The announced text is the title plus ",Switch, In list", for example "Alerts
            // ,Switch, In list".
            contentDescription = "${text} ,Switch, In list"
        }.then(modifier)

    MenuItem(
        modifier = toggleModifier,
        text = text,
        subtitleRes = subtitleRes,
        leadingIcon = icon,
        trailing = trailing
    ) {
        // The switch gets no change callback, so toggling goes through the row's toggleable
        // modifier and the switch only reflects checked and enabled.
        AxsSwitch(checked, enabled, null)
    }
}

/** The chevron at the end of a menu item that opens another screen. */
@Composable
private fun ChevronRight() {
    // A null contentDescription keeps the chevron out of what is announced. The auto-mirrored icon
    // flips to point left in right-to-left layouts.
    Icon(imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
}
