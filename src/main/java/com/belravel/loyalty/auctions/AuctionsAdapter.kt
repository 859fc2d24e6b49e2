/*
 * Adapts a list of Reward objects to AuctionItemViewHolder rows in a RecyclerView and hands the
 * optional click listener to every holder it creates. setData swaps in a whole new list.
 */
package com.belravel.loyalty.auctions

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belravel.loyalty.model.rewards.Reward
import com.belravel.nba.rockets.R

class AuctionsAdapter(private val mListener: AuctionItemListener?) : RecyclerView.Adapter<AuctionItemViewHolder>() {

    private var mContext: Context? = null

    private var mAuctionsList: List<Reward> = ArrayList()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mContext = recyclerView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuctionItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.loyalty_auction_item, parent, false)
        return AuctionItemViewHolder(view, mListener)
    }

    override fun onBindViewHolder(holder: AuctionItemViewHolder, position: Int) {
        // Skips binding when the list is empty; getItemCount then returns 0, so RecyclerView
        // requests no rows.
        if (mAuctionsList.isNotEmpty()) {
            holder.bind(mAuctionsList[position])
        }
    }

    override fun getItemCount(): Int {
        if (mAuctionsList.isNotEmpty()) {
            return mAuctionsList.size
        }
        return 0
    }

    fun setData(list: List<Reward>){
        // Keeps the caller's list by reference and redraws every row, with no diffing.
        mAuctionsList = list
        notifyDataSetChanged()
    }
}
