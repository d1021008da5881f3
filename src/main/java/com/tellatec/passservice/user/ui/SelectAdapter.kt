/*
 * A single-choice list adapter colours each name by the isSelect flag on its model. A tap clears
 * the flag of the row remembered as selected, sets the tapped row, redraws both and passes the
 * tapped model to the listener. The selection state lives in the shared model objects, which are
 * changed in place. selectedPosition is refreshed whenever a selected row is bound. The listener
 * is lateinit, so it must be set before the first tap or Kotlin throws.
 */
package com.tellatec.passservice.user.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tellatec.passservice.R
import com.tellatec.passservice.user.data.model.SelectItemModel
import com.tellatec.passservice.user.ui.view.OnSelectItemClickListener

/**
 * The models are mutated in place, so the caller's list reflects the current choice.
 */
class SelectAdapter(val items: List<SelectItemModel>) :
    RecyclerView.Adapter<SelectAdapter.SelectViewHolder>() {

    private lateinit var onSelectItemClickListener: OnSelectItemClickListener

    //被选中的item
    private var selectedPosition = -1

    class SelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val label: TextView = itemView.findViewById(R.id.select_item_label)
    }

    override fun onBindViewHolder(holder: SelectViewHolder, position: Int) {
        val item = items[position]
        holder.label.text = item.name
        if (item.isSelect) {
            // The selection is learned while binding, so it only points at a row once that
            // selected row has been bound; -1 means none seen yet.
            selectedPosition = holder.adapterPosition
            holder.label.setTextColor(
                ContextCompat.getColor(
                    holder.label.context,
                    R.color.colorPrimary
                )
            )
        } else {
            holder.label.setTextColor(
                ContextCompat.getColor(
                    holder.label.context,
                    R.color.title_text_color
                )
            )
        }
        holder.label.setOnClickListener {
            // Uses the position captured at bind time, which the later notifyItemChanged calls
            // rebind anyway.
            handleItemClick(position, item, it)
        }

    }

    /**
     * Example: row 2 selected, tap row 5 gives row 2 false and redrawn, row 5 true and redrawn,
     * and selectedPosition becomes 5 when row 5 rebinds; tapping the selected row clears and sets
     * the same row.
     */
    private fun handleItemClick(position: Int, model: SelectItemModel, view: View?) {
        //取消之前的选中
        if (selectedPosition != -1) {
            items[selectedPosition].isSelect = false
            notifyItemChanged(selectedPosition)
        }
        //设置当前选中
        items[position].isSelect = true
        //更新目标
        notifyItemChanged(position)

        // The listener receives the tapped model after its flag is already true.
        onSelectItemClickListener.onItemClick(model)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_select_list,
            parent, false
        )
        return SelectViewHolder(view)
    }

    fun setItemClickListener(itemClickListener: OnSelectItemClickListener) {
        this.onSelectItemClickListener = itemClickListener
    }
}
