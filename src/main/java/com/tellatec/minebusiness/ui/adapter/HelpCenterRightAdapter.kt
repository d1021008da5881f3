/*
 * Renders question and answer rows whose expanded state lives in each bean's isOpen flag, so
 * onBindViewHolder can restore a recycled holder from the model. A click toggles the answer's
 * visibility, writes the new state back to isOpen, and swaps the question background and arrow
 * icon. The focus listener chooses between the _se and _un drawable variants, using the open
 * variant when the answer is visible. Expanding the last row schedules a smooth scroll through the
 * optional RecyclerView.
 */
package com.tellatec.minebusiness.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellatec.helper.hideView
import com.tellatec.helper.showView
import com.tellatec.minebusiness.R
import com.tellatec.minebusiness.model.HelpCenterQABean

/**
 * recyclerView may be null; rows still expand and collapse, but the last-row scroll is then
 * skipped.
 */
class HelpCenterRightAdapter(
    private val items: List<HelpCenterQABean>,
    private val recyclerView: RecyclerView?
) :
    RecyclerView.Adapter<HelpCenterRightAdapter.LeftViewHolder>() {


    class LeftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bgLayout: LinearLayout = itemView.findViewById(R.id.item_about_ll_bg)
        val question: TextView = itemView.findViewById(R.id.item_help_right_q)
        val answer: TextView = itemView.findViewById(R.id.item_help_right_a)
        val jiantou: ImageView = itemView.findViewById(R.id.item_help_right_jiantou)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeftViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_help_center_right, parent, false)
        return LeftViewHolder(view)
    }

    override fun onBindViewHolder(holder: LeftViewHolder, position: Int) {
        val item = items[position]

        holder.question.text = item.question
        holder.answer.text = item.answer

        // State comes from item.isOpen rather than from the view, because a recycled holder may
        // still show the previous row's answer.
        if (item.isOpen) {
            holder.answer.showView()
            holder.question.background =
                holder.bgLayout.context.resources.getDrawable(R.drawable.shape_help_center_right_item_open_un)
            holder.jiantou.setImageResource(R.drawable.icon_arrow_up_yt)
        } else {
            holder.answer.hideView()
            holder.question.background =
                holder.bgLayout.context.resources.getDrawable(R.drawable.shape_help_center_right_item_un)
            holder.jiantou.setImageResource(R.drawable.icon_arrow_down_yt)
        }


        // Answer visibility is read when the event fires, so the chosen drawable reflects the
        // latest click toggle.
        holder.bgLayout.setOnFocusChangeListener { view, b ->
            if (b) {
                if (holder.answer.visibility == View.VISIBLE) holder.question.background =
                    holder.bgLayout.context.resources.getDrawable(R.drawable.shape_help_center_right_item_open_se)
                else holder.question.background =
                    holder.bgLayout.context.resources.getDrawable(R.drawable.shape_help_center_right_item_se)
            } else {
                if (holder.answer.visibility == View.VISIBLE) holder.question.background =
                    holder.bgLayout.context.resources.getDrawable(R.drawable.shape_help_center_right_item_open_un)
                else
                    holder.question.background =
                        holder.bgLayout.context.resources.getDrawable(R.drawable.shape_help_center_right_item_un)
            }
        }

        holder.bgLayout.setOnClickListener {
            runItemAction(holder, item, recyclerView, it)
        }
    }

    private fun runItemAction(
        holder: LeftViewHolder,
        item: HelpCenterQABean,
        recyclerView: RecyclerView?,
        viewClicked: View
    ) {
        // The toggle works from what the view shows and writes the result to item.isOpen so a
        // later rebind matches. The _se backgrounds used here are the same ones the focus listener
        // uses in its focused branch.
        if (holder.answer.visibility == View.VISIBLE) {
            holder.answer.hideView()
            item.isOpen = false
            holder.question.background =
                holder.bgLayout.context.resources.getDrawable(R.drawable.shape_help_center_right_item_se)
            holder.jiantou.setImageResource(R.drawable.icon_arrow_down_yt)
        } else {
            holder.answer.showView()
            item.isOpen = true
            holder.question.background =
                holder.bgLayout.context.resources.getDrawable(R.drawable.shape_help_center_right_item_open_se)
            holder.jiantou.setImageResource(R.drawable.icon_arrow_up_yt)

            //自动滚动
            val pos = holder.adapterPosition
            val size = items.size
            // Only the last row of a list with at least two rows scrolls. With 5 items, expanding
            // position 4 posts scrollToPosition(5), which smooth-scrolls to 4. NO_POSITION (-1)
            // fails pos > 0, so no scroll happens.
            if (pos > 0 && pos == size - 1) {
                // The 30 ms delayed post runs the scroll after this click handler has returned
                // rather than during it.
                recyclerView?.postDelayed({
                    scrollToPosition(size)
                }, 30)
            }
        }
    }

    /**
     * 滚动
     */
    private fun scrollToPosition(pos: Int) {
        // 移动到可见区域，速度慢
        recyclerView?.smoothScrollToPosition(pos - 1)
    }


    override fun getItemCount() = items.size
}
