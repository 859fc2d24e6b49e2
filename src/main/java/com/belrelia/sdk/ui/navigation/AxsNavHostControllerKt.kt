/*
 * Declares the navigation composition locals and the remembered controller. Reading the controller
 * or navigator without a provider throws, while the system UI state falls back to a default
 * instance.
 */
@file:JvmName("AxsNavHostControllerKt")

package com.belrelia.sdk.ui.navigation

import android.app.Activity
import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

val LocalNavController =
    compositionLocalOf<AxsNavHostController> { error("No NavHostController provided") }

val LocalNavigator = compositionLocalOf<Navigator> { error("No Navigator provided") }

val LocalSystemUiState = compositionLocalOf<SystemUiState> { SystemUiState() }

@Composable
internal fun rememberAxsNavHostController(
    parent: NavHostController,
    context: Context
): AxsNavHostController = remember {
    // The lambda acts as the ActivityBridge, so closing finishes only when context is an Activity.
    // The remember call has no keys, so the first parent is kept.
    AxsNavHostController(parent) { (context as? Activity)?.finish() }
}
