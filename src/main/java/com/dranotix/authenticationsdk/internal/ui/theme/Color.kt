/*
 * Defines an ARGB colour constant, Blue700, for the SDK's Compose theme.
 */
package com.dranotix.authenticationsdk.internal.ui.theme

import androidx.compose.ui.graphics.Color

val Blue700 = Color(0xFF024DDF)
