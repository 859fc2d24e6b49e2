package com.belravel.nba.mobile.settings.application

import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.nba.mobile.accounts.cms.CMSAuthManager
import com.belravel.nba.mobileapp.databinding.HiddenSettingsActivityBinding

/**
 * The hidden settings of the app's testers, opened by ADVANCED_SETTINGS once a CMS user with the
 * permission signs in. Preview mode asks the card servers for the preview version of each card
 * list (off unless a tester turns it on); the CMS button signs that user out again.
 */
class HiddenSettingsActivity : YinzMenuActivity() {

    override fun populateViews() {
        super.populateViews()
        val binding = HiddenSettingsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.hiddenSettingsPreviewSwitch.isChecked = isInPreviewMode
        binding.hiddenSettingsPreviewSwitch.setOnCheckedChangeListener { _, checked -> isInPreviewMode = checked }
        binding.cmsLogout.setOnClickListener { startActivity(CMSAuthManager.cmsLogout(this)) }
    }

    companion object {
        @JvmStatic
        var isInPreviewMode: Boolean = false
    }
}
