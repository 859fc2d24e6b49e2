/*
 * Keeps one composable lambda, created once in a singleton object, that shows CvvExplanationModal;
 * it ignores its ColumnScope receiver.
 */
package com.belrelia.sdk.payments.ui.shared

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("ktlint:standard:function-naming")
internal object `ComposableSingletons$CardInfoKt` {
    internal val cvvExplanationModal: @Composable ColumnScope.() -> Unit = composableLambdaInstance(753170188, false, @Composable { _: ColumnScope ->
        CvvExplanationModal()
    }) as @Composable ColumnScope.() -> Unit
}
