/*
 * Keeps its own copy of the transaction list and draws each entry as a header row or an item row,
 * chosen from the entry's itemType flag. setTransactionList replaces that copy and redraws
 * everything. getItemViewType and onBindViewHolder both read the same list by position, so a row's
 * type and its bound data come from the same entry.
 */
package com.belravel.loyalty.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belravel.loyalty.model.history.LoyaltyTransaction
import com.belravel.nba.rockets.R

/**
 * Points history list: day header rows (itemType HEADER, text in headerTitle) followed by that
 * day's transactions (details, points spent or earned, date).
 */
class LoyaltyTransactionsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The caller's list is copied in, so later changes to it only show up after setTransactionList
     * is called again.
     */
    private val mTransactions = mutableListOf<LoyaltyTransaction>()

    fun setTransactionList(list: List<LoyaltyTransaction>) {
        mTransactions.clear()
        mTransactions.addAll(list)
        // Nothing is diffed, so every visible row is rebound after each replacement.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mTransactions.size

    override fun getItemViewType(position: Int): Int =
        if (mTransactions[position].itemType == mTransactions[position].HEADER) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            HeaderHolder(inflater.inflate(R.layout.loyalty_item_transaction_header, parent, false))
        } else {
            ItemHolder(inflater.inflate(R.layout.loyalty_item_transaction, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val transaction = mTransactions[position]
        when (holder) {
            is HeaderHolder -> holder.label.text = transaction.headerTitle
            is ItemHolder -> {
                // Falls back to the title when a transaction has no details text.
                holder.details.text = transaction.details ?: transaction.title
                holder.points.text = formatAmount(transaction)
                holder.time.text = transaction.getHistoryFormattedDate()
            }
        }
    }

    /** Points for point payments ("-250"), else the currency price ("$12.50"). */
    private fun formatAmount(transaction: LoyaltyTransaction): String =
        if (transaction.paymentMethod == transaction.CURRENCY_PAYMENT_METHOD) {
            // Rounds HALF_UP to two places, so 12.5 shows "$12.50" and 3.456 shows "$3.46";
            // toPlainString keeps exponent notation out, and a null price leaves the field blank.
            transaction.price?.let { "$" + it.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString() } ?: ""
        } else {
            // A null points value shows an empty string.
            transaction.points?.toString() ?: ""
        }

    private class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.loyalty_transaction_header_label)
    }

    private class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val details: TextView = view.findViewById(R.id.loyalty_transaction_details)
        val points: TextView = view.findViewById(R.id.loyalty_transaction_points)
        val time: TextView = view.findViewById(R.id.loyalty_transaction_time)
    }

    companion object {
        /**
         * Private view-type ids that getItemViewType and onCreateViewHolder must agree on.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }
}
