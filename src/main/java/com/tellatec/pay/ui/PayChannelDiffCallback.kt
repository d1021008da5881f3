/*
 * Supplies the DiffUtil callback that lets a list adapter compare old and new PayChannelEntity
 * lists. Rows are matched by channel type and then compared by whole-value equality.
 */
package com.tellatec.pay.ui

import androidx.recyclerview.widget.DiffUtil
import com.tellatec.pay.data.PayChannelEntity

object PayChannelDiffCallback {
    val callback = object : DiffUtil.ItemCallback<PayChannelEntity>() {
        override fun areItemsTheSame(oldItem: PayChannelEntity, newItem: PayChannelEntity): Boolean {
            // Items match by channelType alone, so two entries with the same type are treated as
            // one row.
            return oldItem.channelType == newItem.channelType
        }

        override fun areContentsTheSame(oldItem: PayChannelEntity, newItem: PayChannelEntity): Boolean {
            // Data class equality compares all four fields; for channelType 1 going from
            // isSelected false to true, the item is the same but its contents differ, so the row
            // is rebound.
            return oldItem == newItem
        }
    }
}
