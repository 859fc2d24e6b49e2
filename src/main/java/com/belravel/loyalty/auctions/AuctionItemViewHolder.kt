/*
 * Fills one auction row from a Reward: binding wires a click callback to the optional listener,
 * parses the reward's extra JSON into an image URL and a title, and writes the current bid in
 * points and the days remaining. View references are looked up once at construction and reused
 * each time RecyclerView recycles the holder, so every bind has to overwrite or clear each of
 * them.
 */
package com.belravel.loyalty.auctions

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.loyalty.model.rewards.Reward
import com.belravel.loyalty.model.rewards.RewardExtraData
import com.belravel.nba.rockets.R

class AuctionItemViewHolder(itemView: View, private val mListener: AuctionItemListener?) : RecyclerView.ViewHolder(itemView) {

    private val mImageView = itemView.findViewById<ImageView>(R.id.loyalty_auction_image)
    private val mTitleLabel: TextView = itemView.findViewById(R.id.loyalty_auction_title)
    private val mViewHolderConText = itemView.context
    private val mBidContainer = itemView.findViewById<ViewGroup>(R.id.loyalty_auction_bid_container)
    private val mBidAmount: TextView = itemView.findViewById(R.id.loyalty_auction_bid_view)
    private val mTimeContainer = itemView.findViewById<ViewGroup>(R.id.loyalty_auction_time_container)
    private val mTimeLeft: TextView = itemView.findViewById(R.id.loyalty_auction_time_view)
    private val mItemSeparator: View = itemView.findViewById(R.id.auction_item_separator)

    private var extraData: RewardExtraData? = null

    fun bind(auction: Reward?) {

        if (auction != null) {

            // The listener is nullable, so a click does nothing when the adapter was built without
            // one.
            itemView.setOnClickListener {
                mListener?.onAuctionItemClick(auction)
            }
            extraData = auction.getExtraData(auction.extraDataJSONString)
            if (extraData?.imageURL?.isNotEmpty() == true) {
                Picasso.get().load(extraData?.imageURL?.trim()).into(mImageView)
            } else {
                // With no URL, any pending Picasso load into this view is cancelled and the image
                // cleared, so a recycled row cannot show the previous reward's picture.
                Picasso.get().cancelRequest(mImageView)
                mImageView.setImageDrawable(null)
            }
            mTitleLabel.text = extraData?.title

            // Everything is hidden first and then shown again by the let blocks below; a plain
            // let, not ?.let, runs its block on every bind.
            mBidContainer.hide()
            mTimeContainer.hide()
            mItemSeparator.hide()

            auction.currentBid.let {

                mBidContainer.show()

                val currentBid = auction.currentBid.toString() + " " + mViewHolderConText.getString(R.string.loyalty_points_label)
                mBidAmount.text = currentBid
            }

            auction.timeLeft.let {

                mTimeContainer.show()
                mItemSeparator.show()

                // Treats timeLeft as milliseconds and divides by 86,400,000 per day, so
                // 172,800,000 gives 2.
                val daysLeft = auction.timeLeft / (1000 * 60 * 60 * 24)
                mTimeLeft.text = itemView.context.getString(R.string.loyalty_days_left, daysLeft)
            }
        }
    }
}
