/*
 * Tags a composable with the test tag of the LogRocketManager from the current Koin scope, and
 * adds nothing when that tag is blank.
 */
package com.belrelia.sdk.ui.modifiers

import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.testTag

import com.belrelia.sdk.utils.LogRocketManager

import org.koin.compose.currentKoinScope

fun Modifier.sensitiveData(): Modifier = composed {
	val module: LogRocketManager = currentKoinScope().let { scope -> remember(scope) { scope.get() } }
	then(module.testTag.takeUnless { it.isBlank() }?.let { Modifier.testTag(it) } ?: Modifier)
}
