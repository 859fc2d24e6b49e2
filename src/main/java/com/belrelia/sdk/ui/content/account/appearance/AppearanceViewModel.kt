/*
 * Stores the chosen night mode through the UI preferences repository. If no repository is passed
 * in, the default one comes from Services.
 */
package com.belrelia.sdk.ui.content.account.appearance

import com.belrelia.sdk.ui.base.data.Services
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.data.getUiPreferences
import com.belrelia.sdk.ui.data.repositories.NightMode
import com.belrelia.sdk.ui.data.repositories.UiPreferencesRepository

class AppearanceViewModel(private val repo: UiPreferencesRepository = Services.getUiPreferences()) : BaseViewModel() {

  fun saveNightMode(uiMode: NightMode) {
    // Saves the mode's config code, not the NightMode value itself.
    repo.setNightMode(uiMode.configMode)
  }
}
