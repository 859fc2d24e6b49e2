/*
 * Holds six composable lambdas built around AxsPaymentItemCard. Each is created once as a field of
 * a singleton object, so every use gets the same instance. Three lambdas draw the Mastercard
 * card-type icon. Each of the other three passes one of those icons into a card with Unit as its
 * item and fixed "Label" and "SubLabel" text. The three cards differ only in which handlers they
 * pass: click and remove, remove only, or click only.
 */
package com.belrelia.sdk.payments.ui.shared

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.payments.utils.PaymentUtils

@Suppress("ktlint:standard:function-naming")
internal object `ComposableSingletons$AxsPaymentItemCardKt` {
    /**
     * A tint of Color.Unspecified leaves the icon drawable in its own colours instead of applying
     * a content tint.
     */
    internal val lambda_1: @Composable (Unit) -> Unit = composableLambdaInstance(806602304, false, @Composable { _: Unit ->
        Icon(
            painter = painterResource(PaymentUtils.getCardTypeIcon(AXSBankCard.Type.MasterCard)),
            contentDescription = "",
            tint = Color.Unspecified,
        )
    }) as @Composable (Unit) -> Unit

    /**
     * This reads lambda_1 during initialisation, so lambda_1 must stay declared above it; object
     * properties initialise in declaration order, and one declared later would still be null here.
     */
    internal val lambda_2: @Composable () -> Unit = composableLambdaInstance(-432140968, false, @Composable {
        AxsPaymentItemCard(
            Unit,
            {},
            lambda_1,
            { "Label" },
            { "SubLabel" },
            onRemove = {},
        )
    }) as @Composable () -> Unit

    internal val lambda_3: @Composable (Unit) -> Unit = composableLambdaInstance(-1119875278, false, @Composable { _: Unit ->
        Icon(
            painter = painterResource(PaymentUtils.getCardTypeIcon(AXSBankCard.Type.MasterCard)),
            contentDescription = "",
            tint = Color.Unspecified,
        )
    }) as @Composable (Unit) -> Unit

    // The click handler is left at its default
    internal val lambda_4: @Composable () -> Unit = composableLambdaInstance(-1846218678, false, @Composable {
        AxsPaymentItemCard(
            Unit,
            icon = lambda_3,
            label = { "Label" },
            subLabel = { "SubLabel" },
            onRemove = {},
        )
    }) as @Composable () -> Unit

    internal val lambda_5: @Composable (Unit) -> Unit = composableLambdaInstance(-96315265, false, @Composable { _: Unit ->
        Icon(
            painter = painterResource(PaymentUtils.getCardTypeIcon(AXSBankCard.Type.MasterCard)),
            contentDescription = "",
            tint = Color.Unspecified,
        )
    }) as @Composable (Unit) -> Unit

    /**
     * onRemove is omitted here, so the card uses that parameter's default.
     */
    internal val lambda_6: @Composable () -> Unit = composableLambdaInstance(-547307417, false, @Composable {
        AxsPaymentItemCard(
            Unit,
            {},
            lambda_5,
            { "Label" },
            { "SubLabel" },
        )
    }) as @Composable () -> Unit
}
