/*
 * Lays out the filter strip horizontally, shrinks each child by its distance from the strip's
 * center, and keeps the selected filter centered. It listens to the view model's selectedItem and
 * smooth-scrolls the matching child to the center. When a scroll comes to rest, it picks the child
 * nearest the center, writes that child's index to selectedItem and centers it. The view model
 * comes from the hosting KeepsakesActivity, so the context passed in must be that activity.
 */
package com.example.keepsakes.capture

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.keepsakes.KeepsakesActivity
import com.example.keepsakes.data.KeepsakesViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.sqrt

class FiltersLayoutManager : LinearLayoutManager {
    val data: KeepsakesViewModel

    private var rv: RecyclerView? = null

    private val selectionObserver = Observer<Int> { selectedIndexChanged(it) }

    constructor(c: Context, attr: AttributeSet, styleAttr: Int, styleRes: Int) : super(
        c,
        attr,
        styleAttr,
        styleRes
    ) {
        this.data = (c as KeepsakesActivity).data
        data.selectedItem.observeForever(selectionObserver)
    }

    /**
     * Runs on the main thread. If nothing is laid out yet, it waits three seconds, then maps the
     * filter index to a child index. With selection 2 and first visible position 1, the result is
     * child 2, which is then moved by the gap between its center and the middle of the strip.
     */
    private fun selectedIndexChanged(index : Int): Job = GlobalScope.launch(Dispatchers.Main) {
        // Give the list time to lay out its children before scrolling
        if (rv == null || childCount == 0) {
            delay(3000)
        }
        val i = index - findFirstVisibleItemPosition() + FiltersAdapter.endSpacerCount
        // An index outside the children now laid out causes no scroll.
        if (i < 0 || i >= childCount) return@launch
        val x = width / 2f
        val center = getChildCenters()?.get(i) ?: return@launch
        rv?.let {
            val diff = center - x
            if (abs(diff) > 0) {
                it.smoothScrollBy(diff.toInt(), 0)
            }
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        scaleDownView()
        // The first layout restores the stored selection once, and index 0 is not scrolled to.
        if (!firstLayout) {
            firstLayout = true
            data.selectedItem.value?.let {
                (if (it == 0) null else it)?.let {
                    selectedIndexChanged(it)
                }
            }
        }
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        rv = view
        data.selectedItem.observeForever(selectionObserver)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        data.selectedItem.removeObserver(selectionObserver)
    }

    // Shrinks each child the further it is from the horizontal center
    private fun scaleDownView() {
        val mid = width / 2.0f
        for (child in (0 until childCount).map { getChildAt(it) }) {
            child ?: continue
            val childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f
            // Takes the square root of the distance as a fraction of the width, times 0.66. With
            // width 1000 and a child centered at 750, the scale is 1 - 0.5 * 0.66 = 0.67, and a
            // centered child keeps scale 1.
            val d =  sqrt(abs(mid - childMid) / width) * .66f
            val scale = 1 - d
            child.scaleX = scale
            child.scaleY = scale
        }
    }

    fun getChildCenter(v: View) = getDecoratedLeft(v) + (getDecoratedRight(v) - getDecoratedLeft(v)) / 2


    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {

        // Holds the pixels actually scrolled. The value is returned unchanged after the children
        // are rescaled.
        val orientation = super.scrollHorizontallyBy(dx, recycler, state)
        if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
            scaleDownView()
        }
        return orientation
    }

    private fun getChildCenters() = rv?.let { r ->
        (0 until r.childCount).map {
            getChildCenter(r.getChildAt(it))
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        rv?.let { r ->
            when (state) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    val mid = width / 2f
                    // Snap to the child closest to the center and select it
                    val closest = (0 until r.childCount).minByOrNull {
                        abs(getChildCenters()!![it].toFloat() - mid)
                    }

                    closest?.let {
                        // The layout position minus the leading spacer gives the filter index.
                        // Setting it also notifies the selection observers.
                        data.selectedItem.value = r.getChildLayoutPosition(r.getChildAt(it)) - FiltersAdapter.endSpacerCount
                        val child = r.getChildAt(it)
                        val diff = getChildCenter(child) - mid
                        // Centers the chosen child by the remaining pixel gap.
                        r.smoothScrollBy(diff.toInt(), 0)
                    }


                }
            }
        }
    }

    /**
     * Set on the first layout so the stored selection is restored only once.
     */
    private var firstLayout: Boolean = false


}
