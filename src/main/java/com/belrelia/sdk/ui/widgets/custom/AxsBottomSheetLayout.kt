/*
 * Wraps Material's ModalBottomSheetLayout with a flat sheet and a dark translucent scrim, passing
 * the caller's content, modifier and sheet state straight through; the caller's
 * ModalBottomSheetState opens and closes the sheet.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.ui.theme.AxsColors

/**
 * Opt-in is needed because ModalBottomSheetState and ModalBottomSheetLayout are experimental
 * Material APIs.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AxsBottomSheetLayout(
    sheetContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    sheetState: ModalBottomSheetState,
    content: @Composable () -> Unit
) = ModalBottomSheetLayout(
    sheetContent = sheetContent,
    modifier = modifier,
    sheetState = sheetState,
    sheetElevation = 0.dp,
    scrimColor = AxsColors.black.copy(alpha = 0.75f),
    content = content
)
