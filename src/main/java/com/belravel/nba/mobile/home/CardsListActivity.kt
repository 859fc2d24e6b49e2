package com.belravel.nba.mobile.home

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.YCUrl

/**
 * The card list for a link: hosts CardListFragment for the link's path (the feed at
 * Config.getCardsBaseUrl() + path). Features whose own screen is not in the tree open here.
 */
open class CardsListActivity : YinzMenuActivity() {

    override fun populateViews() {
        super.populateViews()
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        val link = intent.getStringExtra(EXTRA_YCURL)
        val fragment = newCardListFragment(path ?: "", if (link.isNullOrEmpty()) null else YCUrl(link), analyticsMajorRes, analyticsMinorRes)
        if (fragment != null) supportFragmentManager.beginTransaction().replace(container.id, fragment).commit()
    }

    companion object {
        const val EXTRA_YCURL = "Extra YCUrl back up for the intent"
        private const val CARD_LIST_FRAGMENT = "com.belravel.nba.mobile.home.fragment.CardListFragment"

        /**
         * CardListFragment.newInstance(path, ycUrl, major, minor, false), looked up by name; null
         * when the reflective call fails.
         */
        fun newCardListFragment(path: String, ycUrl: YCUrl?, major: String?, minor: String?): Fragment? = try {
            Class.forName(CARD_LIST_FRAGMENT)
                .getMethod("newInstance", String::class.java, YCUrl::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType)
                .invoke(null, path, ycUrl, major ?: "", minor ?: "", false) as Fragment
        } catch (e: ReflectiveOperationException) {
            null
        }
    }
}
