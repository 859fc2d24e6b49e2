/*
 * A TabLayout subclass that wraps its tabs in custom tab views and pushes its colors, corner
 * radius and icons to them. newTab asks makeCustomTab for a wrapper, which comes from the icons
 * provider's type for the tab position. By default the provider is the pager adapter, found only
 * after setupWithViewPager has stored the pager. Each tab selection or reselection, and each color
 * setter, calls refresh on every wrapper so it rebinds. addTab and setupWithViewPager reapply the
 * style of the type at position 0.
 */
package com.belravel.customtabs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.belravel.customtabs.customtabtypes.CustomTabBase
import com.belravel.customtabs.customtabtypes.R

class CustomTabLayout(c: Context, attr: AttributeSet) : TabLayout(c, attr) {

    private var viewPager: ViewPager? = null

    private val tabs = arrayListOf<CustomTabBase<out ViewDataBinding>>()

    /**
     * Lazily resolved: while unset, the getter adopts the pager adapter if it implements
     * CustomTabsIconProvider and caches it; with no pager or a non-provider adapter it stays null.
     */
    var iconsProvider: CustomTabsIconProvider? = null
        get() {
            if (field == null) {
                field = viewPager?.adapter?.let { pagerAdapter ->
                    if (pagerAdapter is CustomTabsIconProvider) pagerAdapter else null
                }
            }
            return field
        }

    /**
     * Written only by setSelectedTabIndicatorColor; wrappers show it only on the selected tab.
     */
    var indicatorColor: Int = 0
        private set

    var unselectedTextColor = ContextCompat.getColor(
        context,
        R.color.cards_secondary_text_color
    )

    var selectedTextColor = ContextCompat.getColor(
        context,
        R.color.cards_tint_primary_color
    )

    init {
        setTabRippleColorResource(android.R.color.transparent)
        stateListAnimator = null
        addOnTabSelectedListener(object : OnTabSelectedListener {
            // Reselecting refreshes the wrappers exactly as a new selection does.
            override fun onTabReselected(tab: Tab) {
                onTabSelected(tab)
            }

            override fun onTabUnselected(tab: Tab) {

            }

            override fun onTabSelected(tab: Tab) {
                tabs?.forEach { it.refresh() }
            }
        })
        // Goes through the overridden setter, so the superclass and the two color fields start out
        // equal.
        setTabTextColors(
            unselectedTextColor,
            selectedTextColor
        )
    }

    /**
     * Keeps the last color given to setBackgroundColor, because that color may go onto the
     * background drawable as a tint rather than being set directly.
     */
    private var backgroundColor: Int = 0

    fun getBackgroundColor(): Int {
        return backgroundColor
    }

    /**
     * The setter removes the old listener before adding the new one, and assigning the same
     * instance again does nothing, so a listener is never registered twice.
     */
    internal var layoutChangeListener: View.OnLayoutChangeListener? = null
        set(value) {
            if (field == value) {
                return
            }

            field?.run { removeOnLayoutChangeListener(this) }

            value?.let { addOnLayoutChangeListener(it) }
            field = value
        }

    fun getUnselectedIndicatorColor(): Int? {
        return iconsProvider?.getUnselectedTabIndicatorColor(context)
    }

    fun getBorderRadius(): CardCornerRadius {
        // Falls back to CardCornerRadius.LOW when no provider is found.
        return iconsProvider?.getBorderRadius() ?: CardCornerRadius.LOW
    }

    override fun setSelectedTabIndicatorColor(color: Int) {
        indicatorColor = color
        // may be called by the superclass constructor before tabs is initialized
        tabs?.forEach { it.refresh() }
        super.setSelectedTabIndicatorColor(color)
    }

    override fun setTabTextColors(normalColor: Int, selectedColor: Int) {
        super.setTabTextColors(normalColor, selectedColor)
        unselectedTextColor = normalColor
        selectedTextColor = selectedColor
        tabs?.forEach { it.refresh() }
    }

    override fun setBackgroundColor(color: Int) {
        // An existing background is tinted, so its shape is kept; a plain color is set only when
        // there is none.
        if (background != null) {
            background.setTint(color)
        } else {
            
            super.setBackgroundColor(color)
        }
        backgroundColor = color
    }

    override fun removeTab(tab: Tab) {
        super.removeTab(tab)
        // Drops the wrapper for this tab so later refreshes no longer touch it.
        tabs?.firstOrNull { it.tab == tab }?.run {
            tabs.remove(this)
        }
        tab.icon
    }

    override fun setupWithViewPager(viewPager: ViewPager?, autoRefresh: Boolean) {
        // Stored before super, so the iconsProvider getter can find the adapter while the
        // superclass creates tabs through newTab.
        this.viewPager = viewPager
        iconsProvider?.getType(0)?.setStyle(this)
        super.setupWithViewPager(viewPager, autoRefresh)
    }

    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        super.addTab(tab, position, setSelected)
        iconsProvider?.getType(0)?.setStyle(this)
    }

    override fun newTab(): Tab {
        // A tab gets no wrapper, and is never refreshed, when makeCustomTab returns null.
        return super.newTab().also { tab ->
            makeCustomTab(tab)?.run { tabs?.add(this) }
        }
    }

    override fun removeAllTabs() {
        super.removeAllTabs()
        tabs?.clear()
    }

    internal fun makeCustomTab(tab: Tab): CustomTabBase<out ViewDataBinding>? {
        // Null when there is no provider or the provider has no type for the tab's position.
        return iconsProvider?.getType(tab.position)?.getView(tab, this)
    }
}
