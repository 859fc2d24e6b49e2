/*
 * Binds a section header label inside a child row of an expandable list, showing the reward's
 * headerTitle. A null reward leaves the label's earlier text in place.
 */
package com.belravel.loyalty.rewards

import android.view.View
import android.widget.TextView

import com.bignerdranch.expandablerecyclerview.ChildViewHolder
import com.belravel.loyalty.model.rewards.Reward
import com.belravel.nba.rockets.R

class SubHeaderChildViewHolder(itemView: View) : ChildViewHolder<Reward>(itemView) {
    private val mSubHeaderLabel: TextView

    init {
        mSubHeaderLabel = itemView.findViewById(R.id.loyalty_reward_sub_header)
    }

    fun bind(reward: Reward?) {
        if (reward != null) {
            mSubHeaderLabel.text = reward.headerTitle
        }
    }
}
