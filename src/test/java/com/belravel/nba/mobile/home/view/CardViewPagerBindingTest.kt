/*
 * Inflates the pager card through its generated view binding under Robolectric. It checks the
 * layout manager that each of its three RecyclerViews has right after inflation: the grid's span
 * count and the list and today's-games orientations.
 */
package com.belravel.nba.mobile.home.view

import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.belravel.nba.mobileapp.databinding.CardViewPagerBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The pager card's layout inflates with its grid, list and today's-games views laid out their way. */
@RunWith(RobolectricTestRunner::class)
class CardViewPagerBindingTest {
    @Test
    fun pagerCardInflates() {
        val context = RuntimeEnvironment.getApplication()
        // The theme goes on before inflation, so AppCompat attributes in the layout resolve.
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val binding = CardViewPagerBinding.inflate(LayoutInflater.from(context))
        // The layout managers are already attached at inflation; each cast fails if another
        // manager type is set.
        assertEquals(MediaItemGridView.COLUMNS, (binding.mediaItemGridView.layoutManager as GridLayoutManager).spanCount)
        assertEquals(LinearLayoutManager.VERTICAL, (binding.mediaItemListView.layoutManager as LinearLayoutManager).orientation)
        assertEquals(LinearLayoutManager.HORIZONTAL, (binding.todayGamesView.layoutManager as LinearLayoutManager).orientation)
    }
}
