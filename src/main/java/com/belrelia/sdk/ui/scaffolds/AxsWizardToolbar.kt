/*
 * Draws a wizard header: an optional back or close button, then a row of step markers joined by
 * thin lines, where the active marker shows its full label. The overload taking a list of titles
 * forwards to the generic one, which draws one marker per entry in modes and asks titleProvider
 * for labels. When currentStep changes, the back button's FocusRequester is passed to flushFocus,
 * and marker colours, labels and line weights animate toward the new step. Screen readers get one
 * merged description of the progress instead of the separate markers.
 */
package com.belrelia.sdk.ui.scaffolds

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.base.ui.R
import com.belrelia.sdk.ui.providers.LocalCustomizedTheme
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.utils.flushFocus
import kotlin.math.abs

@Composable
fun AxsWizardToolbar(
  currentStep: Int,
  titles: List<String>,
  modal: Boolean,
  onBack: () -> Unit = {},
) {
  // titleProvider indexes titles directly, so currentStep must lie within titles or the semantics
  // block throws.
  AxsWizardToolbar(
    currentStep = currentStep,
    modes = titles,
    titleProvider = { titles[it] },
    modal = modal,
    onBack = onBack,
  )
}

@Composable
fun <T> AxsWizardToolbar(
  currentStep: Int,
  modes: List<T>,
  titleProvider: (Int) -> String,
  modal: Boolean,
  onBack: () -> Unit = {},
  showBack: Boolean = true,
) {
  val focusRequester = remember { FocusRequester() }
  val focusManager = LocalFocusManager.current
  // Keyed on currentStep, so it runs again on every step change.
  LaunchedEffect(currentStep) {
    focusManager.flushFocus(focusRequester)
  }
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .background(AxsColors.themeColor({ it.surface }, { it.onSurface }))
      .padding(start = 4.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
      .statusBarsPadding(),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    if (showBack) IconButton(
      onClick = onBack,
      modifier = Modifier
        .focusRequester(focusRequester)
        .focusable()
    ) {
      Icon(
        imageVector = if (modal) Icons.Default.Close else Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = if (modal) "Close" else "Back",
        tint = LocalCustomizedTheme.current.color { it.toolbarIconColor } ?: LocalContentColor.current
      )
    }

    // clearAndSetSemantics drops the markers' own semantics and sets one description. For example,
    // currentStep 1 with three modes gives "Steps 2 of 3. " followed by titleProvider(1).
    Row(
      modifier = Modifier
        .weight(1f)
        .clearAndSetSemantics {
          val current = buildString {
            append("Steps ")
            append(currentStep + 1)
            append(" of ")
            append(modes.size)
            append(". ")
            append(titleProvider(currentStep))
          }
          contentDescription = current
        }
        .semantics(mergeDescendants = true) { }
        .animateContentSize(),
      verticalAlignment = Alignment.CenterVertically
    ) {
      // The item values are ignored. Only the indices drive the markers and titleProvider.
      modes.forEachIndexed { index, _ ->
        StepMarker(
          index = index,
          activeIndex = currentStep,
          label = getLabelForMode(titleProvider(index), index),
          activeColor = AxsColors.themeColor({ it.surface }, { it.onSurface }),
          activeTextColor = AxsColors.themeColor({ it.primary }, { it.onPrimary }),
          inactiveColor = AxsColors.themeColor({ it.primary.copy(0.05f) }, { it.onSurface }),
        )

        // The line after the active marker gets weight 4 and every other line gets weight 1. With
        // three modes and currentStep 1, the line between markers 1 and 2 stretches and pushes
        // marker 2 to the right.
        val modifierWeightTargetSize = animateFloatAsState(if (currentStep == index) 4f else 1f)
        if (index != modes.lastIndex) {
          ConnectionLine(
            Modifier
              .padding(horizontal = 8.dp)
              .weight(modifierWeightTargetSize.value),
            LocalCustomizedTheme.current.color { it.toolbarActionColor?.copy(0.05f) } ?: Color.Unspecified
          )
        } else if (currentStep == index) {
          Spacer(Modifier.weight(4f))
        }
      }
    }
  }
}

@Composable
private fun ConnectionLine(modifier: Modifier = Modifier, color: Color = Color.Unspecified) {
  // Unspecified is the signal to use the themed primary colour at 5% alpha, which is the same in
  // both theme variants.
  val colored = if (color != Color.Unspecified) color else AxsColors.themeColor({ it.primary.copy(0.05f) }, { it.primary.copy(0.05f) })
  Box(
    modifier
      .height(2.dp)
      .widthIn(min = 16.dp)
      .background(colored, RoundedCornerShape(50))
  )
}

/**
 * Passes a one-based step number and the title to the format string resource.
 */
@Composable
private fun getLabelForMode(title: String, index: Int) =
  stringResource(R.string.axs_ticket_wizard_item_format, index + 1, title)

@Composable
private fun StepMarker(
  index: Int, activeIndex: Int, label: String,
  modifier: Modifier = Modifier,
  activeColor: Color = MaterialTheme.colorScheme.secondary,
  activeTextColor: Color = MaterialTheme.colorScheme.onSecondary,
  inactiveColor: Color = MaterialTheme.colorScheme.onSurface,
) {
  // Remembered once with the first activeIndex, then animated toward each new activeIndex. Its
  // live value decides which marker shows a label.
  val animatedActiveIndex = remember { Animatable(activeIndex.toFloat()) }
  LaunchedEffect(activeIndex) {
    animatedActiveIndex.animateTo(activeIndex.toFloat())
  }
  // Markers up to and including the active one are filled and have no border, while later markers
  // are outlined. With activeIndex 1, markers 0 and 1 are filled and marker 2 is outlined.
  val circleBg by animateColorAsState(if (index <= activeIndex) activeColor else Color.Transparent)
  val circleBorder by animateColorAsState(if (index <= activeIndex) Color.Transparent else inactiveColor)
  val textColor by animateColorAsState(if (index <= activeIndex) activeTextColor else inactiveColor)
  Box(
    Modifier
      .height(24.dp)
      .widthIn(min = 24.dp)
      .background(circleBg, CircleShape)
      .border(1.dp, circleBorder, CircleShape)
      .animateContentSize()
      .then(modifier),
  ) {
    // A marker shows its label only while the animated index is within 0.1 of its own index, and
    // its number otherwise. When moving from 0 to 2, the value passes through 1, so marker 1 shows
    // its label briefly.
    Text(
      text = if (abs(index - animatedActiveIndex.value) < .1) label else (index + 1).toString(),
      Modifier
        .padding(horizontal = 8.dp)
        .align(Alignment.Center),
      textColor,
      style = MaterialTheme.typography.titleLarge,
    )
  }
}

@Preview
@Composable
private fun Preview0() {
  AxsThemePreview {
    AxsWizardToolbar(0, listOf("Step 1", "Step 2"), true, {})
  }
}

@Preview
@Composable
private fun Preview1() {
  AxsThemePreview {
    AxsWizardToolbar(0, listOf("Step 1", "Step 2"), false, {})
  }
}

@Preview
@Composable
private fun Preview2() {
  AxsThemePreview {
    // currentStep 2 is the last of three steps, which exercises the trailing Spacer branch.
    AxsWizardToolbar(2, listOf("Step 1", "Step 2", "Step 3"), true, {})
  }
}

@Preview
@Composable
private fun Preview0Dark() {
  AxsThemePreview {
    AxsWizardToolbar(0, listOf("Step 1", "Step 2"), true, {})
  }
}

@Preview
@Composable
private fun Preview1Dark() {
  AxsThemePreview {
    AxsWizardToolbar(0, listOf("Step 1", "Step 2"), false, {})
  }
}

@Preview
@Composable
private fun Preview2Dark() {
  AxsThemePreview {
    AxsWizardToolbar(2, listOf("Step 1", "Step 2", "Step 3"), true, {})
  }
}
