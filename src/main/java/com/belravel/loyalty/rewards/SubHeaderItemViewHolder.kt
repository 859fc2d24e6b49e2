/*
 * Holds the section header row that RewardsAdapter uses for SUB_HEADER entries. bind shows the
 * reward's headerTitle, and a null reward leaves the previous text.
 */
package com.belravel.loyalty.rewards

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belravel.loyalty.model.rewards.Reward
import com.belravel.nba.rockets.R

class SubHeaderItemViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val mSubHeaderLabel: TextView = itemView.findViewById(R.id.loyalty_reward_sub_header)

    fun bind(reward: Reward?) {
        if (reward != null) {
            mSubHeaderLabel.text = reward.headerTitle
        }
    }
}
