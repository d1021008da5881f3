/*
 * Feeds PayChannelEntity rows into a RecyclerView: ListAdapter diffs submitted lists with
 * PayChannelDiffCallback, each row is inflated from item_pay_channel, and taps reach onSelected
 * with the row position.
 */
package com.tellatec.pay.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.tellatec.pay.R
import com.tellatec.pay.data.PayChannelEntity

/**
 * 支付渠道适配器
 */
class PayChannelAdapter(private val onSelected: (Int, PayChannelEntity) -> Unit) :
    ListAdapter<PayChannelEntity, PayChannelViewHolder>(PayChannelDiffCallback.callback) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayChannelViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_pay_channel, parent, false)
        return PayChannelViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PayChannelViewHolder, position: Int) {
        // onSelected is handed down unchanged; the holder calls it with its position at click
        // time.
        holder.bind(position, getItem(position), onSelected)
    }
}
