/*
 * Lays out the Plus ID details screen in a toolbar scaffold. It collects the state's loading,
 * error and prefecture flows and passes them to AxsLoadableScreen, whose content lambda renders
 * PlusIdDetailsContent with the loaded prefectures. Light and dark previews render a default
 * State, and a helper maps each Gender to its localized label.
 */
@file:JvmName("PlusIdDetailsScreenKt")

package com.belrelia.sdk.auth.legacy.ui.plusid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.belrelia.sdk.auth.legacy.R
import com.belrelia.sdk.ui.scaffolds.AxsLoadableScreen
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

/**
 * The defaults let previews call this with only a state, giving no-op callbacks and a fresh banner
 * state.
 */
@Composable
internal fun UI(
    state: PlusIdDetailsContract.State,
    bannerState: AxsBannerState = rememberBannerState(),
    onEvent: (PlusIdDetailsContract.Event) -> Unit = { },
    onBack: () -> Unit = { }
) {
    ToolbarScreenLayout(bannerState = bannerState, onBack = onBack) {
        // Until the flows emit, these initial values apply: not loading, no errors and null
        // prefectures.
        val isLoading = state.isLoading.collectAsState(false)
        val errors = state.errors.collectAsState(emptyList())
        val prefectures = state.prefectures.collectAsState(null)

        AxsLoadableScreen(
            isLoading = isLoading.value,
            data = prefectures.value,
            content = { loadedPrefectures ->
                PlusIdDetailsContent(state, loadedPrefectures, errors.value, onEvent)
            }
        )
    }
}

@Preview
@Composable
private fun PreviewApp() {
    AxsThemePreview {
        UI(PlusIdDetailsContract.State())
    }
}

@Preview
@Composable
private fun PreviewAppDark() {
    AxsThemePreview(darkTheme = true) {
        UI(PlusIdDetailsContract.State())
    }
}

/**
 * The when is used as an expression without an else, so it must cover every Gender, and adding a
 * Gender value forces an update here.
 */
@Composable
internal fun getGenderName(gender: PlusIdDetailsContract.Gender): String = stringResource(
    id = when (gender) {
        PlusIdDetailsContract.Gender.Male -> R.string.axs_auth_plus_id_details_gender_male
        PlusIdDetailsContract.Gender.Female -> R.string.axs_auth_plus_id_details_gender_female
        PlusIdDetailsContract.Gender.NotSpecified -> R.string.axs_auth_plus_id_details_gender_no_choice
    }
)
