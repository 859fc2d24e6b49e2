/*
 * Base for the custom views placed in CustomTabLayout tabs, plus extension helpers that set how a
 * tab layout arranges its tabs. On construction, the subclass binding's root becomes the tab's
 * custom view and is bound once through the abstract bind. The root is then given full height and
 * margins converted from dp, and the ripple, the tab's background and any AppBarLayout shadow are
 * cleared. Colors, corner radius and selection state are read live from the parent layout, so each
 * later refresh sees current values. The shared layout-change listener measures the tabs after
 * each layout and switches between stretched tabs, centred scrolling and left-aligned scrolling.
 */
package com.belravel.customtabs.customtabtypes

import android.app.Activity
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.belravel.customtabs.CardCornerRadius
import com.belravel.customtabs.CustomTabLayout

abstract class CustomTabBase<T : ViewDataBinding>(
    val tab: TabLayout.Tab,
    val parent: CustomTabLayout,
    val binding: T,
    marginTopDP: Float = 0f,
    marginBottomDP: Float = 0f
) {

    val unselectedTabTextColor: Int get() {
        return parent.unselectedTextColor
    }

    val selectedTabTextColor: Int get() {
        return parent.selectedTextColor
    }

    /**
     * True when the tab or the layout reports it selected, or when nothing is selected yet and
     * this is the first tab; e.g. selectedTabPosition -1 with position 0 gives true.
     */
    val isSelected: Boolean
        get() = tab.isSelected || parent.selectedTabPosition == tab.position ||
            // scrollable tabs begin unselected
            (parent.selectedTabPosition == -1 && tab.position == 0)

    /**
     * 0 for unselected tabs, so only the selected tab uses the layout's indicator color.
     */
    val indicatorColor: Int get() {
        return if (isSelected) parent.indicatorColor else 0
    }

    /**
     * Returns the provider's unselected color, or default when the layout has no provider or the
     * provider returns null.
     */
    fun getUnselectedIndicatorColor(default: Int = 0): Int {
        return parent.getUnselectedIndicatorColor() ?: default
    }

    val borderRadius: CardCornerRadius
        get() = parent.getBorderRadius()

    val backgroundColor: Int
        get() = parent.getBackgroundColor()

    /**
     * Runs as part of the base constructor, before a subclass's own property initializers, so the
     * first bind call cannot rely on those properties.
     */
    init {
        tab.setCustomView(binding.root)
        refresh()
        // Adjusted only when the root already has layout params, and margins only when they are
        // MarginLayoutParams; e.g. 4 dp at density 2.0 gives an 8 px margin.
        binding.root.layoutParams?.run {
            binding.root.context.resources.also { res ->
                height = ViewGroup.LayoutParams.MATCH_PARENT
                (this as? ViewGroup.MarginLayoutParams)?.run {
                    topMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        marginTopDP,
                        res.displayMetrics
                    ).toInt()
                    bottomMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        marginBottomDP,
                        res.displayMetrics
                    ).toInt()
                }
            }
        }
        attemptToRemoveDropShadow()
        parent.disableRipple()
        tab.view.background = null
    }

    /**
     * Refresh bindings that may have changed since initializing the tab
     */
    fun refresh() {
        bind(tab, parent)
    }

    protected abstract fun bind(tab: TabLayout.Tab, parent: TabLayout)

    protected fun loadIcon(image: ImageView) {
        // Skipped while the tab has no position (-1); otherwise any string the provider returns
        // for the position is loaded into image by Glide, and null leaves the image as it is.
        if (tab.position > -1) {
            (parent as? CustomTabLayout)?.iconsProvider?.run {
                getTabIcon(parent.context, tab.position)?.also { iconUrlString ->
                    Glide.with(parent.context).load(iconUrlString).into(image)
                }
            }
        }
    }


    private fun attemptToRemoveDropShadow() {
        // This local shadows the parent property: it is the view parent of the tab layout itself.
        val parent: ViewParent? = parent.parent
        if (parent is AppBarLayout) {
            val abl = parent
            abl.elevation = 0f
            abl.stateListAnimator = null
        }
    }

    companion object {
        /**
         * Set tab layout height
         */
        fun TabLayout.setTabHeight(height: Float = ViewGroup.LayoutParams.WRAP_CONTENT.toFloat()) {
            // Negative values pass through as layout constants such as WRAP_CONTENT (-2) or
            // MATCH_PARENT (-1); other values are dp, e.g. 48 at density 3.0 becomes 144 px.
            layoutParams.height = if (height < 0) height.toInt() else TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                height,
                context.resources.displayMetrics
            ).toInt()
            // Reassigning the params makes the view request a layout with the new height.
            this.layoutParams = layoutParams
        }

        fun CustomTabLayout.setTabStretchOrScroll() {
            // The layoutChangeListener setter keeps the listener from being added twice, and
            // requestLayout makes it run on the next layout pass.
            layoutChangeListener = stretchLayoutChangeListener
            requestLayout()
        }

        /**
         * Custom tab view set methods
         */
        fun TabLayout.setTabStretch() {
            // set only when necessary as this causes internal layout update
            if (tabGravity != TabLayout.GRAVITY_FILL) tabGravity = TabLayout.GRAVITY_FILL
            if (tabMode != TabLayout.MODE_FIXED) tabMode = TabLayout.MODE_FIXED
        }

        fun TabLayout.setTabLeftAligned() {
            // As in setTabStretch, each property is written only when it differs.
            if (tabGravity != TabLayout.GRAVITY_START) tabGravity = TabLayout.GRAVITY_START
            if (tabMode != TabLayout.MODE_SCROLLABLE) tabMode = TabLayout.MODE_SCROLLABLE
        }

        fun TabLayout.setTabCenterAligned() {
            if (tabGravity != TabLayout.GRAVITY_CENTER) tabGravity = TabLayout.GRAVITY_CENTER
            if (tabMode != TabLayout.MODE_SCROLLABLE) tabMode = TabLayout.MODE_SCROLLABLE
        }

        fun TabLayout.disableRipple() {
            tabRippleColor = null
        }

        /**
         * One stateless instance shared by every CustomTabLayout; it reads everything from the
         * view it is called for and ignores other views.
         */
        private val stretchLayoutChangeListener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                if (v !is CustomTabLayout) {
                    return
                }
                // Available width is the layout's measured width, or the display width before the
                // first measure; that fallback casts the context to Activity.
                val tl = v

                // determine screen width
                @Suppress("CascadeIf")
                val availableScreenWidth = if (tl.measuredWidth > 0) {
                    tl.measuredWidth
                } else {
                    DisplayMetrics().also {
                        (tl.context as Activity).windowManager.defaultDisplay.getMetrics(it)
                    }.widthPixels
                }

                // determine widest tab width
                val container = tl.getChildAt(0) as ViewGroup
                // The layout's first child holds one TabView per tab; tabs without a custom view
                // are skipped here.
                val tabViews = (0 until container.childCount)
                    .mapNotNull { (container.getChildAt(it) as TabLayout.TabView).tab?.customView }
                val iterator = tabViews.iterator()

                // Each custom view is measured at unconstrained width and exactly the larger of
                // its minimum height and the strip's height; the widest result is kept, or 0 when
                // there are no views.
                var largestTabWidth: Int = if (!iterator.hasNext()) {
                    0
                } else {
                    iterator.next().let { tab ->
                        tab
                            .apply {
                                measure(
                                    MeasureSpec.makeMeasureSpec(minimumWidth, MeasureSpec.UNSPECIFIED),
                                    MeasureSpec.makeMeasureSpec(
                                        if (minimumHeight > container.measuredHeight) {
                                            minimumHeight
                                        } else {
                                            container.measuredHeight
                                        },
                                        MeasureSpec.EXACTLY
                                    )
                                )
                            }
                            .measuredWidth
                    }
                }

                while (iterator.hasNext()) {
                    iterator.next().also { tab ->
                        tab.apply {
                            measure(
                                MeasureSpec.makeMeasureSpec(
                                    minimumWidth,
                                    MeasureSpec.UNSPECIFIED
                                ),
                                MeasureSpec.makeMeasureSpec(
                                    if (minimumHeight > container.measuredHeight) minimumHeight else container.measuredHeight,
                                    MeasureSpec.EXACTLY
                                )
                            )
                        }.measuredWidth.run {
                            if (largestTabWidth < this) {
                                largestTabWidth = this
                            }
                        }
                    }
                }

                // calculate estimated scrollable width
                val scrollableWidth = container.childCount * largestTabWidth

                // determine width of each tab
                val tabs = (0 until container.childCount)
                    .mapNotNull { (container.getChildAt(it) as? TabLayout.TabView)?.tab?.customView }

                // Views are measured again at unconstrained width and at most the strip's height,
                // and their widths are summed; e.g. widths 80, 120 and 100 sum to 300, while the
                // estimate above is 3 × 120 = 360.
                val totalTabWidth = tabs.fold(0) { width, view ->
                    view.measure(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(container.measuredHeight, MeasureSpec.AT_MOST)
                    )
                    width + view.measuredWidth
                }

                @Suppress("CascadeIf")
                when {
                    // With scrollable 360, total 300 and available 320, the tabs are centred; with
                    // available 400 neither scroll branch applies and the tabs stretch.
                    scrollableWidth > totalTabWidth && scrollableWidth > availableScreenWidth -> {
                        // center if scrollable tabs fit
                        tl.setTabCenterAligned()
                    }
                    scrollableWidth > availableScreenWidth -> {
                        // left if scrollable tabs don't fit
                        tl.setTabLeftAligned()
                    }
                    else -> {
                        // else stretch
                        tl.setTabStretch()
                    }
                }
            }
        }
    }
}
