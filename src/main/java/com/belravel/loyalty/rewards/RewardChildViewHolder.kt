/*
 * Fills one child row of an expandable rewards list from a Reward: image, title, price or points,
 * an optional detail message, and for auctions the current bid and whole days left. Tapping the
 * row passes the reward to the listener's onAvailableRewardClick. Unlike RedeemedRewardViewHolder
 * it shows no quantity or status overlay, and each branch sets the visibility of the views it
 * handles because the holder is reused across rows.
 */
package com.belravel.loyalty.rewards

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bignerdranch.expandablerecyclerview.ChildViewHolder
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.loyalty.getAmountByLocale
import com.belravel.loyalty.model.rewards.Reward
import com.belravel.loyalty.model.rewards.RewardExtraData
import com.belravel.nba.rockets.R

class RewardChildViewHolder(itemView: View,
                   private val mListener : RewardItemListener?) : ChildViewHolder<Reward>(itemView) {

    private var extraData : RewardExtraData?=null
    private val mViewHolderConText: Context = itemView.context

    private val mImageView: ImageView = itemView.findViewById(R.id.loyalty_reward_image)
    private val mAmountView: TextView = itemView.findViewById(R.id.loyalty_reward_amount_view)
    private val mTitleLabel: TextView = itemView.findViewById(R.id.loyalty_reward_title)
    private val mExtraDetailView: TextView = itemView.findViewById(R.id.loyalty_reward_extra_detail_view)
    private val mBidContainer: ViewGroup = itemView.findViewById(R.id.loyalty_reward_bid_container)
    private val mBidAmount: TextView = itemView.findViewById(R.id.loyalty_reward_bid_view)
    private val mTimeContainer: ViewGroup = itemView.findViewById(R.id.loyalty_reward_time_container)
    private val mTimeLeft: TextView = itemView.findViewById(R.id.loyalty_reward_time_view)
    private val mItemSeparator: View = itemView.findViewById((R.id.item_separator))

    fun bind(reward: Reward?) {

        // A null reward returns before any view or listener is touched.
        if (reward == null )
            return

        itemView.setOnClickListener{reward.let { mListener?.onAvailableRewardClick(it) }}

        extraData = reward.getExtraData(reward.extraDataJSONString)



        // An image load runs only for a non-empty URL, trimmed first; otherwise any pending load
        // into this view is cancelled and the image cleared so a reused row shows no stale
        // picture.
        if (extraData?.imageURL!=null && extraData?.imageURL!!.isNotEmpty()){
            Picasso.get().load(extraData?.imageURL!!.trim()).into(mImageView)
        } else {
            Picasso.get().cancelRequest(mImageView)
            mImageView.setImageDrawable(null)
        }

        mTitleLabel.text = extraData?.title
        // CURRENCY, in any letter case, formats price with currencyCode for the locale; any other
        // method, including an empty one, shows the points count followed by the points label.
        if (reward.paymentMethod.isNotEmpty()
                && reward.paymentMethod.equals("CURRENCY", ignoreCase = true)) {
            mAmountView.text = getAmountByLocale(reward.price, reward.currencyCode)
        } else {
            val points = "${reward.points} ${mViewHolderConText.getString(R.string.loyalty_points_label)}"
            mAmountView.text = points
        }


       // The detail line is shown only for a non-null, non-empty message and hidden otherwise,
       // which keeps a previous row's message off screen.
       if (!reward.messageDetail.isNullOrEmpty()){
           mExtraDetailView.show()
            mExtraDetailView.text =  reward.messageDetail
        }else{
            mExtraDetailView.hide()
        }
        // Auctions hide the amount and show the bid plus days left; for example a timeLeft of
        // 259200000 ms gives 3.
        if (reward.category.isNotEmpty() && reward.category.equals("AUCTION", ignoreCase = true)){
            mAmountView.hide()

                reward.currentBid.let {
                    mBidContainer.show()
                    val extraPoints = "${reward.currentBid} ${mViewHolderConText.getString(R.string.loyalty_points_label)}"
                    mBidAmount.text = extraPoints
                }
                reward.timeLeft.let {
                    mTimeContainer.show()
                    mItemSeparator.show()
                    // milliseconds to whole days
                    val time = (reward.timeLeft / 86400000)
                    mTimeLeft.text = mViewHolderConText.getString(R.string.loyalty_days_left, time)
                }
        } else {
            // Non-auction rows hide the bid, time and separator views and bring the amount back.
            mBidContainer.hide()
            mTimeContainer.hide()
            mItemSeparator.hide()
            mAmountView.show()
        }
    }


}
