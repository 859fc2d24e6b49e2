/*
 * Fills one row of the redeemed-rewards list from a RedeemedReward: it loads the reward image,
 * sets the title and price, switches between a plain amount and an auction bid with days left, and
 * finally picks an image overlay label from the item's status flags. bind is the only public entry
 * point and calls populateOverlay last, after the price and auction views are set. Because
 * RecyclerView reuses the holder for other rows, each branch sets the shown or hidden state of the
 * views it handles, so the previously bound item does not stay on screen.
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
import com.belravel.loyalty.model.rewards.RedeemedReward
import com.belravel.loyalty.model.rewards.RewardExtraData
import com.belravel.nba.rockets.R

/**
 * mListener may be null, in which case tapping a row does nothing.
 */
class RedeemedRewardViewHolder(itemView: View,
                               private val mListener: RewardItemListener?
) : RecyclerView.ViewHolder(itemView) {
    private val mViewHolderConText: Context = itemView.context
    /**
     * Extra data of the most recently bound reward, built from its JSON string on each bind and
     * read only inside it.
     */
    private var extraData: RewardExtraData?=null
    private val mImageView: ImageView = itemView.findViewById(R.id.loyalty_reward_image)
    private val mOverlayView: View = itemView.findViewById(R.id.loyalty_reward_image_overlay)
    private val mImageLabel: TextView = itemView.findViewById(R.id.loyalty_reward_image_label)
    private val mAmountView: TextView = itemView.findViewById(R.id.loyalty_reward_amount_view)
    private val mQuantityView: TextView = itemView.findViewById(R.id.loyalty_reward_quantity_view)
    private val mTitleLabel: TextView = itemView.findViewById(R.id.loyalty_reward_title)
    private val mBidContainer: ViewGroup = itemView.findViewById(R.id.loyalty_reward_bid_container)
    private val mBidAmount: TextView = itemView.findViewById(R.id.loyalty_reward_bid_view)
    private val mTimeContainer: ViewGroup = itemView.findViewById(R.id.loyalty_reward_time_container)
    private val mTimeLeft: TextView = itemView.findViewById(R.id.loyalty_reward_time_view)
    private val mItemSeparator: View = itemView.findViewById((R.id.item_separator))

    fun bind(item: RedeemedReward?) {
        val reward = item?.reward
        // A null item, or one without a reward, returns before any view or listener is changed.
        if (item == null || reward == null)
            return
        // Set again on every bind so a reused row reports the item it now shows, not an earlier
        // one.
        itemView.setOnClickListener{mListener?.onRedeemedRewardClick(item)}
        extraData = reward.getExtraData(reward.extraDataJSONString)

        // An image load runs only for a non-empty URL, trimmed first; otherwise any load still
        // pending for this ImageView is cancelled and the image cleared, so a recycled row cannot
        // show another reward's picture.
        if (extraData?.imageURL!=null && extraData?.imageURL!!.isNotEmpty()){
            Picasso.get().load(extraData?.imageURL!!.trim()).into(mImageView)
        } else {
            Picasso.get().cancelRequest(mImageView)
            mImageView.setImageDrawable(null)
        }

        mTitleLabel.text = extraData?.title

        // A case-insensitive match on CURRENCY shows a locale-formatted price from price and
        // currencyCode; any other method, including an empty one, shows points, for example 500
        // points becomes "500 " followed by the points label.
        if (reward.paymentMethod.isNotEmpty()
                && reward.paymentMethod.equals("CURRENCY", ignoreCase = true)) {
            mAmountView.text = getAmountByLocale(reward.price, reward.currencyCode)
        } else {
            val points = "${reward.points} ${mViewHolderConText.getString(R.string.loyalty_points_label)}"
            mAmountView.text = points
        }
        mQuantityView.show()
        mQuantityView.text = itemView.context.getString(R.string.loyalty_rewards_quantity_label, item.quantity)
        // Auction rewards hide the amount and show the current bid and a days-left line; for
        // example a timeLeft of 172800000 ms shows 2 days.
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
                mTimeLeft.text = itemView.context.getString(R.string.loyalty_days_left, time)
            }
        } else {
            // Non-auction rows must hide the auction views and show the amount again, since a
            // reused holder may last have displayed an auction.
            mBidContainer.hide()
            mTimeContainer.hide()
            mItemSeparator.hide()
            mAmountView.show()
        }
        populateOverlay(item)
    }

    /**
     * The flags are checked in order and the first match wins. Comparing with true or false makes
     * a null flag count as no match. When no flag matches, the overlay and label are hidden.
     */
    private fun populateOverlay(item: RedeemedReward?){
        item?.let {
            if (it.isRedeemed == true) {
                mImageLabel.text = mViewHolderConText.getString(R.string.item_redeemed_label)
                mOverlayView.hide()
                mImageLabel.hide()
            }
            else if (it.isRetractable == true) {
                mImageLabel.text = mViewHolderConText.getString(R.string.item_transferred_label)
                mImageLabel.show()
                mOverlayView.show()
            }
            else if (it.isAcceptable== true) {
                mImageLabel.text = mViewHolderConText.getString(R.string.item_accepted_label)
                mImageLabel.show()
                mOverlayView.show()
            }
            else if (it.isClaimable == false){
                mImageLabel.text = mViewHolderConText.getString(R.string.item_claimed_label)
                mImageLabel.show()
                mOverlayView.show()
            }
            else {
                mOverlayView.hide()
                mImageLabel.hide()
            }
        }
    }

}
