/*
 * Binds ServerItemBean titles and icons into item_mine_view rows and forwards row clicks to a
 * listener registered through setItemClickListener. A non-blank trimmed afterIconUrl is loaded
 * with loadBitmapRgb565; otherwise a positive iconResId is used, or the image is cleared. That
 * listener must be set before any row is clicked.
 */
package com.tellatec.minebusiness.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellatec.helper.loadBitmapRgb565
import com.tellatec.minebusiness.R
import com.tellatec.minebusiness.model.ServerItemBean
import com.tellatec.uicomponent.BesTvRelativeLayout

class MineAdapter(private val items: List<ServerItemBean>, context: Context) :
    RecyclerView.Adapter<MineAdapter.MineViewHolder>() {

    /**
     * Assigned only by setItemClickListener; a click before that call throws
     * UninitializedPropertyAccessException when onItemClicked reads this field.
     */
    private lateinit var itemClickListener: MineAdapterItemClick


    class MineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.item_icon)
        val title: TextView = itemView.findViewById(R.id.item_title)

        init {
            val btvLayout: BesTvRelativeLayout = itemView.findViewById(R.id.item_btv_rl)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MineViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_mine_view, parent, false)
        return MineViewHolder(view)
    }

    override fun onBindViewHolder(holder: MineViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        // Trimming means a blank URL such as "  " falls back to the resource icon, and a null URL
        // stays null, which TextUtils.isEmpty also treats as empty.
        val loadUrl: String? = item.afterIconUrl?.trim()
        if (TextUtils.isEmpty(loadUrl)) {
            val resId: Int = item.iconResId
            // When resId is 0 or less, the ImageView is cleared so no image from the recycled
            // view remains.
            if (resId > 0) {
                holder.icon.setImageResource(resId)
            } else {
                holder.icon.setImageDrawable(null)
            }
        } else {
            // loadUrl is non-null here because TextUtils.isEmpty returned false for it.
            holder.icon.loadBitmapRgb565(loadUrl!!)
        }
        //item的点击回调
        holder.itemView.setOnClickListener {
            onItemClicked(item, it)
        }
    }

    override fun getItemCount() = items.size

    /**
     * item的点击回调
     */
    private fun onItemClicked(dataItem: ServerItemBean, viewClicked: View?) {
        // Clicks are passed straight to the registered listener with the bound item.
        itemClickListener.onItemClick(dataItem)
    }

    /**
     * item的点击事件接口
     */
    interface MineAdapterItemClick {
        fun onItemClick(item: ServerItemBean)
    }

    /**
     * item的点击事件设置
     */
    fun setItemClickListener(itemClickListener: MineAdapterItemClick) {
        this.itemClickListener = itemClickListener
    }
}
