/*
 * Shows each string of the list in one TextView row built in code, with white 18sp text and
 * 25dp/10dp padding. The adapter holds the activity's own list, so a later change to an index
 * appears once notifyItemChanged rebinds that row.
 */
package com.tellatec.passservice.login.ui

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellatec.passservice.R
import component.toolkit.utils.DensityUtils

class BestvAuthErrorAdapter(private val items: ArrayList<String>) : RecyclerView.Adapter<BestvAuthErrorHodler>() {
    override fun onBindViewHolder(holder: BestvAuthErrorHodler, position: Int) {
        // The cast holds because onCreateViewHolder always makes the item view a TextView.
        val itemView = holder.itemView as TextView
        itemView.text = items[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BestvAuthErrorHodler {
        val textView = TextView(parent.context)
        textView.setTextColor(parent.context.resources.getColor(R.color.white))
        textView.textSize = 18f
        val dp25 = DensityUtils.dpToPx(25f)
        val dp10 = DensityUtils.dpToPx(10f)
        textView.setPadding(dp25, dp10, dp25, dp10)
        return BestvAuthErrorHodler(textView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
