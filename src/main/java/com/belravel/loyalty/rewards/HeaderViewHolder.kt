/*
 * Holds the views of one rewards section header: its title and a pair of expand and collapse
 * icons, of which one is shown at a time. bind sets the title and picks the visible icon from the
 * item's initial expansion flag. onExpansionToggled runs the base handling and then swaps the
 * icons each time it is called.
 */
package com.belravel.loyalty.rewards

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bignerdranch.expandablerecyclerview.ParentViewHolder
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.loyalty.model.rewards.HeaderRewardItem
import com.belravel.loyalty.model.rewards.Reward
import com.belravel.nba.rockets.R

class HeaderViewHolder(itemView: View) : ParentViewHolder<HeaderRewardItem, Reward>(itemView){
    private val mFeaturedLabel: TextView
    private val mExpandView: ImageView
    private val mCollapseView: ImageView

    init {
        mFeaturedLabel = itemView.findViewById(R.id.loyalty_featured_item_header)
        mExpandView = itemView.findViewById(R.id.loyalty_reward_expand_icon)
        mCollapseView = itemView.findViewById(R.id.loyalty_reward_collapse_icon)
    }

    fun bind(item: HeaderRewardItem?) {
        // A null item leaves the views as they were, including any title and icon state left over
        // from a recycled header.
        item?.let {
            mFeaturedLabel.text = item.headerTitle

            if (item.isInitiallyExpanded) {
                mExpandView.hide()
                mCollapseView.show()
            } else {
                mExpandView.show()
                mCollapseView.hide()
            }
        }
    }

    override fun onExpansionToggled(expanded: Boolean) {
        super.onExpansionToggled(expanded)

        if (expanded) {
            mExpandView.show()
            mCollapseView.hide()
        } else {
            mExpandView.hide()
            mCollapseView.show()
        }
    }
}
