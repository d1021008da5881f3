/*
 * Shows a list of AboutBean rows, each with a left and a right label, and runs that bean's own
 * action when its row is clicked. The list is fixed at construction, and positions index straight
 * into it.
 */
package com.tellatec.minebusiness.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellatec.minebusiness.R
import com.tellatec.minebusiness.model.AboutBean

class AboutAdapter(private val items: List<AboutBean>) :
    RecyclerView.Adapter<AboutAdapter.AboutViewHolder>() {

    class AboutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bgLayout: LinearLayout = itemView.findViewById(R.id.item_about_ll_bg)
        val leftName: TextView = itemView.findViewById(R.id.item_about_left_name)
        val rightName: TextView = itemView.findViewById(R.id.item_about_right_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_about, parent, false)
        return AboutViewHolder(view)
    }

    override fun onBindViewHolder(holder: AboutViewHolder, position: Int) {
        val item = items[position]

        holder.leftName.text = item.leftName
        holder.rightName.text = item.rightName
        // The background selector and click listener are set on every bind, so a recycled holder
        // always takes the listener for its current item rather than the previous one.
        holder.bgLayout.setBackgroundResource(R.drawable.selector_mine_item)
        holder.bgLayout.setOnClickListener {
            runItemAction(item, it)
        }
    }

    private fun runItemAction(model: AboutBean, viewClicked: View?) {
        // The click is handed entirely to the bean; the adapter keeps no click state of its own.
        model.action.apply()
    }

    override fun getItemCount() = items.size
}
