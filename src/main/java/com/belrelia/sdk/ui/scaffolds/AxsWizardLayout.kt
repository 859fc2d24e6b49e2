package com.belrelia.sdk.ui.scaffolds

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.ui.widgets.AXSProgressIndicator
import com.belrelia.sdk.ui.widgets.custom.AxsBanner
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState

/**
 * A wizard screen: the step toolbar on top, the banner under it, the current step's content, and
 * the step's bottom bar last. [steps] gives the toolbar its markers, [stepTitle] their labels.
 */
@Composable
fun <T> AxsWizardLayout(
    currentStep: T,
    steps: List<T>,
    stepTitle: (T) -> String,
    bannerState: AxsBannerState,
    onBack: () -> Unit,
    modal: Boolean = false,
    showBack: Boolean = true,
    isLoading: Boolean = false,
    padded: Boolean = false,
    bottomBar: @Composable (T) -> Unit = {},
    content: @Composable ColumnScope.(T) -> Unit,
) {
    // Until the steps arrive the current one stands alone, so the toolbar always has a title.
    val modes = steps.ifEmpty { listOf(currentStep) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface),
    ) {
        AxsWizardToolbar(
            currentStep = modes.indexOf(currentStep).coerceAtLeast(0),
            modes = modes,
            titleProvider = { stepTitle(modes[it]) },
            modal = modal,
            onBack = onBack,
            showBack = showBack,
        )
        AxsBanner(bannerState)
        if (isLoading) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                AXSProgressIndicator()
            }
        } else {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .then(if (padded) Modifier.padding(16.dp) else Modifier),
            ) {
                content(currentStep)
            }
            bottomBar(currentStep)
        }
    }
}

/** The transfer-balance form of the wizard: [actionBar] is the same on every step. */
@Composable
fun <T> AxsWizardLayout(
    step: T,
    steps: List<T>,
    stepLabel: (T) -> String,
    bannerState: AxsBannerState,
    onBackClick: () -> Unit,
    backButtonVisible: Boolean,
    actionBar: @Composable () -> Unit,
    content: @Composable ColumnScope.(T) -> Unit,
) = AxsWizardLayout(
    currentStep = step,
    steps = steps,
    stepTitle = stepLabel,
    bannerState = bannerState,
    onBack = onBackClick,
    showBack = backButtonVisible,
    bottomBar = { actionBar() },
    content = content,
)

/** The add-payout-method form of the wizard: the bottom content depends on the step. */
@Composable
fun <T> AxsWizardLayout(
    currentStep: T,
    wizardSteps: List<T>,
    onGetWizardStepLabel: (T) -> String,
    onPreviousStep: () -> Unit,
    onGetBottomContent: @Composable (T) -> Unit,
    showPaddedContent: Boolean,
    bannerState: AxsBannerState,
    content: @Composable ColumnScope.(T) -> Unit,
) = AxsWizardLayout(
    currentStep = currentStep,
    steps = wizardSteps,
    stepTitle = onGetWizardStepLabel,
    bannerState = bannerState,
    onBack = onPreviousStep,
    padded = showPaddedContent,
    bottomBar = onGetBottomContent,
    content = content,
)

/** The sell form of the wizard: a modal flow shows a close button, and nothing but a spinner while loading. */
@Composable
fun <T> AxsWizardLayout(
    currentMode: T,
    modes: List<T>,
    getModeTitle: (T) -> String,
    isLoading: Boolean,
    isModal: Boolean,
    onCloseClick: () -> Unit,
    bottomBar: @Composable (T) -> Unit,
    content: @Composable ColumnScope.(T) -> Unit,
    bannerState: AxsBannerState,
) = AxsWizardLayout(
    currentStep = currentMode,
    steps = modes,
    stepTitle = getModeTitle,
    bannerState = bannerState,
    onBack = onCloseClick,
    modal = isModal,
    isLoading = isLoading,
    bottomBar = bottomBar,
    content = content,
)
