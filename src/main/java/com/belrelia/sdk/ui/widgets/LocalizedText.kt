package com.belrelia.sdk.ui.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import java.util.Locale

/**
 * The text size for the device language: languages with long words (German, French, Swedish ...)
 * get the size one step smaller when [applyLocaleStyle] asks for it.
 */
@Composable
fun getLocalizedTextSize(size: TextUnit, applyLocaleStyle: Boolean = true): TextUnit =
    if (applyLocaleStyle && Locale.getDefault().language in LONG_WORD_LANGUAGES) (size.value - 2).sp else size

private val LONG_WORD_LANGUAGES = setOf("de", "fr", "sv", "nl", "fi")
