package com.belravel.nba.mobile.injury

import android.view.View
import android.widget.FrameLayout
import com.belravel.common.android.ui.menu.YinzMenuActivity

/**
 * The INJ feature's screen: hosts CustomInjuryFragment for the team or game id and report type
 * that InjuryReportResolver puts on the intent.
 */
class InjuryActivity : YinzMenuActivity() {

    override fun populateViews() {
        super.populateViews()
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        val type = intent.getIntExtra(EXTRA_REPORT_TYPE, CustomInjuryFragment.Type.TEAM.ordinal)
        supportFragmentManager.beginTransaction()
            .replace(container.id, CustomInjuryFragment.createFragment(type, id_2), CustomInjuryFragment.TAG)
            .commit()
    }

    companion object {
        const val EXTRA_REPORT_TYPE = "Injury Activity extra report type"
    }
}
