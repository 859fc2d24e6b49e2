package com.belravel.nba.mobile.injury

import android.view.View
import android.widget.FrameLayout
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.nba.mobile.util.config.Config

/**
 * The INJ feature's screen: hosts the injury report for the team or game id and report type
 * that InjuryReportResolver puts on the intent: CustomInjuryFragment's type when the app uses it,
 * else InjuryFragment's (1 team, 2 game), as the game overview does.
 */
class InjuryActivity : YinzMenuActivity() {

    override fun populateViews() {
        super.populateViews()
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        val type = intent.getIntExtra(EXTRA_REPORT_TYPE, CustomInjuryFragment.Type.TEAM.ordinal)
        supportFragmentManager.beginTransaction()
            .replace(container.id, if (Config.USE_CUSTOM_INJURY_FRAGMENT) CustomInjuryFragment.createFragment(type, id_2)
                else InjuryFragment.createFragment(type, id_2, true), CustomInjuryFragment.TAG)
            .commit()
    }

    companion object {
        const val EXTRA_REPORT_TYPE = "Injury Activity extra report type"
    }
}
