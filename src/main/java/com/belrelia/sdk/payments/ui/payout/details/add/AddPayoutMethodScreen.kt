/*
 * Renders the add-payout-method screen, either as the payout-method form alone or as a two-step
 * wizard that first creates the Hyperwallet user. Show passes view model state and an event
 * callback to UI, and it feeds the view model's effects to AddPayoutMethodEffectCollector through
 * the same banner state. UI picks the layout from the wizard steps flow. Both layouts wrap their
 * body in LoadingContent, which swaps in placeholder stubs while loading, and in Content, which
 * adds country info and terms links. User actions reach the view model only as events such as
 * NextStep and PreviousStep.
 */
package com.belrelia.sdk.payments.ui.payout.details.add

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.NavDirections
import com.belrelia.sdk.ui.navigation.Navigator
import com.belrelia.sdk.ui.navigation.localNavigator
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.payments.R
import com.belrelia.sdk.base.ui.R as BaseR
import com.belrelia.sdk.payments.ui.payout.details.shared.CountryCurrencyInfo
import com.belrelia.sdk.payments.ui.payout.details.add.steps.AddPayoutMethodStep
import com.belrelia.sdk.payments.ui.payout.details.add.steps.CreateHyperwalletUserStep
import com.belrelia.sdk.payments.ui.shared.AxsHyperwalletTerms
import com.belrelia.sdk.ui.scaffolds.AxsLoadableScreen
import com.belrelia.sdk.ui.scaffolds.AxsWizardLayout
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel
import kotlinx.coroutines.flow.flowOf
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract
import com.belrelia.sdk.payments.ui.shared.payout.LoadingStubs
import com.belrelia.sdk.ui.widgets.custom.AxsPreview

/**
 * Holds no state itself; everything per-screen comes from the view model and composition locals.
 */
internal object AddPayoutMethodScreen : AxsScreen<AddPayoutMethodViewModel> {
    /**
     * The same bannerState instance goes to both the rendered layout and the effect collector, so
     * error effects appear in the layout's banner.
     */
    @Composable
    override fun Show(model: AddPayoutMethodViewModel) = with(model) {
        val state: AddPayoutMethodContract.State = model.state
        val bannerState: AxsBannerState = rememberBannerState()
        val navDirections = NavDirections()
        val navigator: Navigator = localNavigator.current
        val context = LocalContext.current
        UI(
            state = state,
            onEvent = model::setEvent,
            navigator = navigator,
            bannerState = bannerState
        )
        // Keyed on Unit, collection starts once when the screen enters composition and is
        // cancelled when it leaves. It keeps the navigator, directions, banner state and context
        // captured at that first run.
        LaunchedEffect(Unit) {
            model.effect.collect(
                AddPayoutMethodEffectCollector<AddPayoutMethodContract.Effect>(
                    navigator = navigator,
                    navDirections = navDirections,
                    bannerState = bannerState,
                    context = context
                )
            )
        }
    }
}

/**
 * Chooses the layout from the wizard steps. Only a list holding exactly one AddPayoutMethod step
 * gives the plain form.
 */
@Composable
@Suppress("COMPLEXITY_METHOD")
internal fun UI(
    state: AddPayoutMethodContract.State,
    onEvent: (AddPayoutMethodContract.Event) -> Unit = {},
    directions: NavDirections = NavDirections(),
    navigator: Navigator = Navigator {},
    bannerState: AxsBannerState = rememberBannerState(),
) {
    // Starts as an empty list until the flow emits.
    val steps by state.wizardSteps.collectAsState(emptyList())

    // singleOrNull is null for an empty list or for two or more steps. For example, [CreateUser,
    // AddPayoutMethod] and the initial empty list both go to the wizard, as does [CreateUser],
    // while [AddPayoutMethod] alone gives the plain form.
    when (steps.singleOrNull()) {
        AddPayoutMethodContract.WizardStep.AddPayoutMethod -> PayoutMethodOnly(
            state = state,
            sendEvent = onEvent,
            bannerState = bannerState,
            navigate = navigator,
            navDirections = directions,
        )

        else -> PayoutWithRegistration(
            state = state,
            steps = steps,
            sendEvent = onEvent,
            bannerState = bannerState,
            navigate = navigator,
            navDirections = directions,
        )
    }
}

/**
 * Decides between the loading placeholder and the given content using only the isLoading flow. The
 * flag starts as false, so real content is requested until the flow says otherwise.
 */
@Composable
private fun LoadingContent(
    state: AddPayoutMethodContract.State,
    navigate: Navigator,
    navDirections: NavDirections,
    content: @Composable () -> Unit,
) {
    val loading = state.isLoading.collectAsState(false).value

    // data is Unit because no loaded value is passed to the content; only the loading flag chooses
    // the slot.
    AxsLoadableScreen(
        isLoading = loading,
        data = Unit,
        loadingContent = {
            Loading(this, state, navigate, navDirections)
        },
    ) {
        content()
    }
}

/**
 * Placeholder body that reuses the Content frame, with terms links but without country info, so
 * the layout keeps its shape while loading.
 */
@Composable
private fun Loading(
    scope: ColumnScope,
    state: AddPayoutMethodContract.State,
    navigator: Navigator,
    directions: NavDirections,
) {
    Content(
        scope = scope,
        state = state,
        navigate = navigator,
        navDirections = directions,
        showCountryCurrencyInfo = false,
    ) {
        Column {
            // The range 0..5 is inclusive, so six stubs are drawn.
            for (i in 0..5) {
                LoadingStubs.PayoutMethodLoadingStub(Modifier.padding(16.dp))
            }
        }
    }
}

/**
 * A vertically scrollable column that takes the remaining height of the parent column and puts the
 * step content on top. The optional country info and the terms links come after a weighted spacer.
 */
@Composable
@Suppress("LONG_PARAMETER_LIST")
internal fun Content(
    scope: ColumnScope,
    state: AddPayoutMethodContract.State,
    navigate: Navigator,
    navDirections: NavDirections,
    showCountryCurrencyInfo: Boolean,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = with(scope) { Modifier.fillMaxWidth().weight(1f) }.verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        content()
        // just a space to push things to the bottom of the column if there is space
        Spacer(modifier = Modifier.weight(1f))
        // The flag is true for the plain form and for the wizard's AddPayoutMethod step, and false
        // for the loading placeholder and the create-user step.
        if (showCountryCurrencyInfo) {
            CountryCurrencyInfo(
                country = state.payoutState.country,
                region = state.payoutState.region,
                modifier = Modifier.padding(16.dp),
            )
        }
        // Both links open URLs carried in payoutState through the navigator, so they work in every
        // layout and in the placeholder.
        AxsHyperwalletTerms(
            openTerms = {
                navigate(navDirections.url(state.payoutState.hyperWalletTermsUrl))
            },
            openPolicy = {
                navigate(navDirections.url(state.payoutState.hyperWalletPolicyUrl))
            },
            modifier = Modifier.padding(16.dp),
        )
    }
}

/**
 * Single-step layout. The toolbar back button and Cancel both close the flow, and the primary
 * button sends NextStep.
 */
@Composable
@Suppress("LONG_PARAMETER_LIST")
private fun PayoutMethodOnly(
    state: AddPayoutMethodContract.State,
    sendEvent: (AddPayoutMethodContract.Event) -> Unit,
    bannerState: AxsBannerState,
    navigate: Navigator,
    navDirections: NavDirections,
) {
    // Uses the same label the wizard shows for its AddPayoutMethod step.
    val screenTitle = stringResource(R.string.axs_add_payout_method_step_2)

    ToolbarScreenLayout(
        modifier = Modifier.imePadding(),
        title = screenTitle,
        centerToolbarTitle = true,
        bannerState = bannerState,
        background = MaterialTheme.colorScheme.background,
        onBackClick = { navigate(navDirections.close()) },
    ) {

        LoadingContent(state, navigate, navDirections) {
            // LoadingContent's content lambda has no receiver, so this is the ColumnScope of the
            // enclosing ToolbarScreenLayout content.
            Content(
                scope = this,
                state = state,
                navigate = navigate,
                navDirections = navDirections,
                showCountryCurrencyInfo = true,
            ) {
                AddPayoutMethodStep(state, sendEvent)
            }

            // Both flags start as false, so the button starts enabled only once isReady emits true
            // and shows progress only while isSaving is true.
            BottomAction(
                textRes = R.string.axs_add_payout_method_btn_add,
                isSaving = state.isSaving.collectAsState(false).value,
                isEnabled = state.isReady.collectAsState(false).value,
                onClose = {
                    navigate(navDirections.close())
                },
                onNext = {
                    sendEvent(AddPayoutMethodContract.Event.NextStep)
                },
            )
        }
    }
}

/**
 * Two-step wizard, create user then add payout method, whose active step follows
 * state.currentStep; back navigation is sent as PreviousStep.
 */
@Composable
@Suppress("LONG_PARAMETER_LIST")
private fun PayoutWithRegistration(
    state: AddPayoutMethodContract.State,
    steps: List<AddPayoutMethodContract.WizardStep>,
    sendEvent: (AddPayoutMethodContract.Event) -> Unit,
    bannerState: AxsBannerState,
    navigate: Navigator,
    navDirections: NavDirections,
) {
    // Until currentStep emits, the wizard assumes the first step, CreateUser.
    val currentStep = state.currentStep.collectAsState(AddPayoutMethodContract.WizardStep.CreateUser).value
    val context = LocalContext.current

    // The label and bottom-text lambdas use when expressions with no else, so they must cover
    // every WizardStep value.
    AxsWizardLayout<AddPayoutMethodContract.WizardStep>(
        currentStep = currentStep,
        wizardSteps = steps,
        onGetWizardStepLabel = { step ->
            when (step) {
                AddPayoutMethodContract.WizardStep.CreateUser -> {
                    context.getString(R.string.axs_add_payout_method_step_1)
                }
                AddPayoutMethodContract.WizardStep.AddPayoutMethod -> {
                    context.getString(R.string.axs_add_payout_method_step_2)
                }
            }
        },
        onPreviousStep = { sendEvent(AddPayoutMethodContract.Event.PreviousStep) },
        onGetBottomContent = { currentMode ->
            BottomAction(
                textRes = when (currentMode) {
                    // The create-user step shows the shared Continue text, and the final step
                    // shows the add label, though both send NextStep.
                    AddPayoutMethodContract.WizardStep.CreateUser -> BaseR.string.axs_app_shared_continue
                    AddPayoutMethodContract.WizardStep.AddPayoutMethod -> R.string.axs_add_payout_method_btn_add
                },
                isSaving = state.isSaving.collectAsState(false).value,
                isEnabled = state.isReady.collectAsState(false).value,
                onClose = {
                    navigate(navDirections.close())
                },
                onNext = {
                    sendEvent(AddPayoutMethodContract.Event.NextStep)
                },
            )
        },
        showPaddedContent = currentStep == AddPayoutMethodContract.WizardStep.CreateUser,
        bannerState = bannerState,
    ) { step ->

        LoadingContent(state, navigate, navDirections) {
            // As in PayoutMethodOnly, this is the wizard content's ColumnScope, and country info
            // appears only on the AddPayoutMethod step.
            Content(
                scope = this,
                state = state,
                navigate = navigate,
                navDirections = navDirections,
                showCountryCurrencyInfo = step == AddPayoutMethodContract.WizardStep.AddPayoutMethod,
            ) {
                when (step) {
                    AddPayoutMethodContract.WizardStep.CreateUser -> CreateHyperwalletUserStep(state, sendEvent)
                    AddPayoutMethodContract.WizardStep.AddPayoutMethod -> AddPayoutMethodStep(state, sendEvent)
                }
            }
        }
    }
}

/**
 * Cancel on the left always calls onClose. The right button shows textRes, is enabled by
 * isEnabled, shows loading while isSaving, and calls onNext.
 */
@Composable
internal fun BottomAction(
    @StringRes textRes: Int,
    onClose: () -> Unit,
    onNext: () -> Unit,
    isSaving: Boolean,
    isEnabled: Boolean,
) {
    AxsBottomActionPanel(
        onLeftText = stringResource(BaseR.string.axs_app_shared_cancel),
        onRightText = stringResource(textRes),
        isEnabledRightButton = isEnabled,
        isLoadingRightButton = isSaving,
        onLeftClick = onClose,
        onRightClick = onNext,
    )
}

/**
 * A single CreateUser step is not a lone AddPayoutMethod step, so this preview renders the wizard
 * with nothing loading, saving or ready.
 */
@AxsPreview
@Composable
private fun PreviewLight() {
    AxsThemePreview {
        UI(
            state = AddPayoutMethodContract.State(
                payoutState = PayoutMethodDetailsContract.State(),
                wizardSteps = flowOf(listOf(AddPayoutMethodContract.WizardStep.CreateUser)),
                isLoading = flowOf(false),
                isSaving = flowOf(false),
                isReady = flowOf(false),
            ),
        )
    }
}

/**
 * Every flag is true here, so the loading placeholder and the busy, enabled button show, together
 * with a banner offered a sample message.
 */
@AxsPreview
@Composable
private fun PreviewDark() {
    AxsThemePreview(darkTheme = true) {
        UI(
            state = AddPayoutMethodContract.State(
                payoutState = PayoutMethodDetailsContract.State(),
                wizardSteps = flowOf(listOf(AddPayoutMethodContract.WizardStep.CreateUser)),
                isLoading = flowOf(true),
                isSaving = flowOf(true),
                isReady = flowOf(true),
            ),
            bannerState = rememberBannerState().apply {
                offer(AxsBannerState.UiInfo(message = "Message Text"))
            },
        )
    }
}
