/*
 * Feeds a horizontal RecyclerView with filter icons from the view model's filters LiveData, with
 * one spacer cell before the icons and one after them. The adapter observes filters only while its
 * RecyclerView is attached to a window, and it redraws every cell on each change. Each icon holder
 * observes selectedItem on its own while its view is attached, and paints a selected background
 * and tint. A click writes the holder's filter index back to selectedItem. A filter index is the
 * adapter position minus the leading spacer, so position 1 is filter 0.
 */
package com.example.keepsakes.capture

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.keepsakes.R
import com.example.keepsakes.data.KeepsakesData
import com.example.keepsakes.data.KeepsakesViewModel

class FiltersAdapter(val data: KeepsakesViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Shared LiveData from the view model. The item count and every bind read its current value.
     */
    val filters: MutableLiveData<List<KeepsakesData.Filter>> = data.filters


    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // The first and last positions are spacers. With 3 filters, itemCount is 5, so
            // positions 0 and 4 are spacers and positions 1 to 3 are filters.
            0, itemCount - endSpacerCount -> TYPE_SPACER
            else -> TYPE_FILTER
        }
    }

    /**
     * Any change can alter the count and the position of the trailing spacer, so the whole list is
     * redrawn.
     */
    private val filtersObserver = Observer<List<KeepsakesData.Filter>?> {
        notifyDataSetChanged()
    }

    private val windowListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            filters.observeForever(filtersObserver)
        }

        override fun onViewDetachedFromWindow(v: View) {
            filters.removeObserver(filtersObserver)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnAttachStateChangeListener(windowListener)
        // The window listener reacts only to later attach events, so a RecyclerView that is
        // already on screen must start observing here.
        if (recyclerView.isAttachedToWindow) filters.observeForever(filtersObserver)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnAttachStateChangeListener(windowListener)
        filters.removeObserver(filtersObserver)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_FILTER -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.keepsakes_square_icon, parent, false)
                Filter(v)
            }
            else -> {
                //Spacer
                val v = LayoutInflater.from(parent.context).inflate(R.layout.keepsakes_spacer, parent, false)
                SPACER(v)
            }
        }
    }

    override fun getItemCount(): Int {
        // Null filters count as empty, which leaves just the two spacers.
        return (filters.value?.size ?: 0) + (endSpacerCount * 2)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // Subtracts the leading spacer to reach the list index. Spacer holders get no binding.
            TYPE_FILTER -> (holder as Filter).bind(filters.value!![position - 1])
        }
    }

    companion object {
        private const val TYPE_FILTER = 0
        private const val TYPE_SPACER = -1
        /**
         * Number of cells added at each end. The layout manager also uses it to turn adapter
         * positions into selection indices.
         */
        internal val endSpacerCount = 1
    }

    inner class Filter(view: View) : RecyclerView.ViewHolder(view) {
        private var filter: KeepsakesData.Filter? = null
        val icon: ImageView = view.findViewById(android.R.id.icon)

        /**
         * Compares the selected index with this holder's own filter index. It runs on every
         * selection change and from bind, so a recycled holder repaints at once.
         */
        private val selectionObserver = Observer<Int?> {
                itemView.setBackgroundResource(
                    if (it != null && it == (adapterPosition - endSpacerCount)) {
                        R.drawable.keepsakes_square_icon_selected_background
                    } else {
                        R.drawable.keepsakes_square_icon_background
                    }
                )
                val fl = filter
                // Only the placeholder icon is tinted to mark the selection
                if (fl?.imageUrl.isNullOrBlank()) {
                    icon.imageTintList = ColorStateList.valueOf(
                        if (it != null && it == (adapterPosition - endSpacerCount)) {
                            Color.BLACK
                        } else {
                            Color.WHITE
                        }
                    )
                } else {
                    icon.imageTintList = null
                }
            }

        init {
            view.setOnClickListener {
                // Stores the filter index, so the first filter at position 1 selects 0.
                data.selectedItem.value = adapterPosition - endSpacerCount
            }
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Observed only while the view is on screen, so detached holders stop
                    // repainting.
                    data.selectedItem.observeForever(selectionObserver)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    data.selectedItem.removeObserver(selectionObserver)
                }
            })
        }

        fun bind(data: KeepsakesData.Filter) {
            filter = data
            // filter is set first because the observer reads it to decide whether to tint the
            // icon.
            selectionObserver.onChanged(this@FiltersAdapter.data.selectedItem.value)


            // A blank image URL shows the blank filter drawable. Otherwise the preview URL is used
            // when present, and imageUrl is the fallback.
            if (data.imageUrl.isNullOrBlank()) {
                Glide
                    .with(icon)
                    .load(R.drawable.keepsake_blank_filter)
                    .into(icon)
            } else {
                Glide
                    .with(icon)
                    .load(if (data.previewImageUrl.isNullOrBlank()) data.imageUrl else data.previewImageUrl).into(icon)
            }
        }
    }

    class SPACER(v: View) : RecyclerView.ViewHolder(v) {

    }
}
