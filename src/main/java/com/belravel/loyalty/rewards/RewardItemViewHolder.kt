/*
 * Fills one reward row of a list: bind takes a Reward, sends row taps to the listener, and sets
 * the image, title, price or points, optional detail text and, for auctions, the bid and days
 * left. Views are looked up once when the holder is built and then reused, so bind sets or hides
 * every part in both branches to clear what an earlier reward left in a recycled row.
 */
package com.belravel.loyalty.rewards

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.loyalty.getAmountByLocale
import com.belravel.loyalty.model.rewards.Reward
import com.belravel.loyalty.model.rewards.RewardExtraData
import com.belravel.nba.rockets.R

class RewardItemViewHolder(itemView: View, private val mListener: RewardItemListener?) : RecyclerView.ViewHolder(itemView)  {
    private val mImageView: ImageView = itemView.findViewById(R.id.loyalty_reward_image)
    private val mAmountView: TextView = itemView.findViewById(R.id.loyalty_reward_amount_view)
    private val mTitleLabel: TextView = itemView.findViewById(R.id.loyalty_reward_title)
    private var mExtraDetailView: TextView = itemView.findViewById(R.id.loyalty_reward_extra_detail_view)
    /**
     * Parsed extra data of the reward bound last. It is replaced on each bind and is null before
     * the first bind.
     */
    private var extraData: RewardExtraData? = null
    private val mViewHolderConText: Context = itemView.context

    private val mBidContainer: ViewGroup = itemView.findViewById(R.id.loyalty_reward_bid_container)
    private val mBidAmount: TextView  = itemView.findViewById(R.id.loyalty_reward_bid_view)
    private val mTimeContainer: ViewGroup = itemView.findViewById(R.id.loyalty_reward_time_container)
    private val mTimeLeft: TextView  = itemView.findViewById(R.id.loyalty_reward_time_view)
    private val mItemSeparator: View = itemView.findViewById(R.id.item_separator)


    fun bind(reward: Reward?) {
        if(reward != null) {
            // The listener is optional, so with none set a tap does nothing.
            itemView.setOnClickListener { mListener?.onAvailableRewardClick(reward) }
            extraData = reward.getExtraData(reward.extraDataJSONString)

            if (extraData?.imageURL?.isNotEmpty() == true) {
                Picasso.get().load(extraData?.imageURL?.trim()).into(mImageView)
            } else {
                // Cancelling the pending load stops an image requested for an earlier reward in
                // this recycled row from arriving after the image is cleared.
                Picasso.get().cancelRequest(mImageView)
                mImageView.setImageDrawable(null)
            }

            mTitleLabel.text = if (extraData?.title != null) extraData?.title else null
            // A case-insensitive match on CURRENCY shows the formatted price. Any other method
            // shows points followed by the label, so 500 points shows as "500 " and then the label
            // text.
            if (reward.paymentMethod.isNotEmpty() && reward.paymentMethod.equals("CURRENCY", ignoreCase = true)) {
                mAmountView.text = getAmountByLocale(reward.price, reward.currencyCode)
            } else {
                mAmountView.text = "${reward.points} ${mViewHolderConText.getString(R.string.loyalty_points_label)}"
            }

            if(!reward.messageDetail.isNullOrEmpty()){
                show(mExtraDetailView)
                mExtraDetailView.text = reward.messageDetail
            } else {
                hide(mExtraDetailView)
            }

            // Auctions swap the plain amount for the bid and time containers, and the else branch
            // reverses that swap so a recycled row shows the right set.
            if (reward.category.isNotEmpty() && reward.category.equals("AUCTION", ignoreCase = true)) {
                hide(mAmountView)
                show(mBidContainer)
                mBidAmount.text = "${reward.currentBid} ${mViewHolderConText.getString(R.string.loyalty_points_label)}"
                show(mTimeContainer)
                show(mItemSeparator)
                // timeLeft is divided by the number of milliseconds in a day, so 172800000 gives 2
                // days.
                mTimeLeft.text = itemView.context.getString(R.string.loyalty_days_left, reward.timeLeft / (24 * 60 * 60 * 1000) )
            } else {
                hide(mBidContainer)
                hide(mTimeContainer)
                hide(mItemSeparator)
                show(mAmountView)
            }
        }
    }
}
