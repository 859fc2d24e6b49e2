/*
 * Lets the user pick a light, dark or automatic theme and save it. The chosen mode lives in the
 * mode field, and applyNightMode keeps that field and the three radio buttons in step. Tapping a
 * radio button only changes the selection. The choice is stored and applied only when Save is
 * pressed, and then the screen navigates up.
 */
package com.belrelia.sdk.ui.content.account.appearance

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatDelegate
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.data.repositories.NightMode

class AppearanceFragment : BaseFragment() {
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Starts from the app-wide default night mode, so mode is set before Save can read it.
    mode = NightMode.fromNightModeCode(AppCompatDelegate.getDefaultNightMode())
    applyNightMode(mode)
    requireView().findViewById<RadioButton>(R.id.axsAppearanceLight).setOnClickListener { applyNightMode(NightMode.Light) }
    requireView().findViewById<RadioButton>(R.id.axsAppearanceDark).setOnClickListener { applyNightMode(NightMode.Dark) }
    requireView().findViewById<RadioButton>(R.id.axsAppearanceAuto).setOnClickListener { applyNightMode(NightMode.Auto) }
    // Saves the mode first, then applies it app-wide, then leaves the screen.
    requireView().findViewById<Button>(R.id.axsAppearanceSave).setOnClickListener {
      model.saveNightMode(mode)
      AppCompatDelegate.setDefaultNightMode(mode.configMode)
      navigateUp()
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Overwrites any unsaved selection with the mode read from the new configuration.
    applyNightMode(NightMode.fromConfiguration(newConfig))
  }

  private lateinit var mode: NightMode

  private val model by lazy { getViewModel(AppearanceViewModel::class, null) }

  /**
   * Stores the mode and checks only its radio button.
   */
  private fun applyNightMode(mode: NightMode) {
    this.mode = mode
    requireView().findViewById<RadioButton>(R.id.axsAppearanceLight).isChecked = mode == NightMode.Light
    requireView().findViewById<RadioButton>(R.id.axsAppearanceDark).isChecked = mode == NightMode.Dark
    requireView().findViewById<RadioButton>(R.id.axsAppearanceAuto).isChecked = mode == NightMode.Auto
  }

  init {
    configureFragment(AppearanceConfigurator)
  }
}
