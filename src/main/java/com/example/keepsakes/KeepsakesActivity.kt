/*
 * Hosts the keepsakes feature as a menu activity that refreshes its view model on creation. The
 * layout is a fragment container holding the capture screen, with a splash screen added over the
 * whole content area. Analytics labels come from intent extras, with a fixed fallback, and the
 * title bar's back arrow closes the activity.
 */
package com.example.keepsakes

import android.os.Bundle

import androidx.activity.viewModels

import com.example.keepsakes.capture.KeepsakesCaptureFragment
import com.example.keepsakes.capture.SplashScreenFragment
import com.example.keepsakes.data.KeepsakesViewModel
import com.belravel.common.android.ui.menu.YinzMenuActivity

class KeepsakesActivity : YinzMenuActivity() {

    val data: KeepsakesViewModel by viewModels()

    override fun getAnalyticsMajorString(): String {
        return intent?.getStringExtra("major") ?: "DIGITAL_KEEPSAKES"
    }

    override fun getAnalyticsMinorString(): String {
        return intent?.getStringExtra("minor") ?: "DIGITAL_KEEPSAKES"
    }

    override fun populateViews() {
        setContentView(R.layout.keepsakes_activity_frame)
        // Fragments are added only on a fresh start, because after recreation the fragment manager
        // restores them and adding them again would stack duplicates.
        if (supportFragmentManager.findFragmentById(R.id.frag_container) == null) {
            supportFragmentManager.beginTransaction().add(R.id.frag_container, KeepsakesCaptureFragment()).commit()
            // The splash is added to the content root rather than the container, so it covers the
            // whole screen.
            supportFragmentManager.beginTransaction().add(android.R.id.content, SplashScreenFragment()).commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        data.refresh(this)
    }

    override fun loadTabs() = super.loadTabs()

    override fun setUpTitlebar() {
        super.setUpTitlebar()
        titlebar.apply {
            setNavigationIcon(R.drawable.keepsake_arrow_back)
            navigationIcon?.setTint(getColor(R.color.keepsake_primary_text))
            setNavigationOnClickListener { finish() }
        }
    }
}
