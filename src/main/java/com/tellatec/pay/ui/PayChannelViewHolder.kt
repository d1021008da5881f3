/*
 * Shows one payment channel row (icon, name and a radio image that mirrors channel.isSelected) and
 * reports taps to the adapter's callback.
 */
package com.tellatec.pay.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellatec.pay.R
import com.tellatec.pay.data.PayChannelEntity

/**
 * 支付渠道
 */
class PayChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Views are looked up once per holder and reused across binds.
     */
    private val nameText: TextView = itemView.findViewById(R.id.tv_item_pay_name)
    private val iconImage: ImageView = itemView.findViewById(R.id.iv_item_pay_img)
    private val radioImage: ImageView = itemView.findViewById(R.id.iv_item_pay_radio)

    fun bind(
        position: Int,
        channel: PayChannelEntity,
        onSelected: (Int, PayChannelEntity) -> Unit
    ) {
        iconImage.setImageResource(channel.imgRes)
        nameText.setText(channel.channelName)
        // The radio icon follows only channel.isSelected; the holder keeps no selection state
        // itself.
        val checkStatus =
            if (channel.isSelected) R.drawable.check_box_select else R.drawable.check_box_default
        radioImage.setImageResource(checkStatus)
        // Each bind replaces the previous listener, so a recycled row's tap always carries the
        // channel it currently shows.
        itemView.setOnClickListener {
            // Reads the live position instead of the bound one; NO_POSITION, such as during
            // removal, drops the tap.
            val current = adapterPosition
            if (current != RecyclerView.NO_POSITION) {
                onSelected.invoke(current, channel)
            }
        }
    }
}
