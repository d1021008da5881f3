/*
 * Adapts a list of episode entities to RecyclerView rows inflated from item_mine_view, one row per
 * list entry. Each view holder looks up the row's BesTvRelativeLayout once, and binding attaches a
 * focus-change callback to it that logs the new focus state.
 */
package com.tellatec.studybusiness.detail.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tellatec.studybusiness.R
import com.tellatec.studybusiness.detail.data.model.LessonDetailEpisodeEntity
import com.tellatec.uicomponent.BesTvRelativeLayout

import component.toolkit.utils.LogUtils

class MineAdapter(private val data: List<LessonDetailEpisodeEntity>, context: Context) : RecyclerView.Adapter<MineAdapter.MineViewHolder>() {

    class MineViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val btvRelativeLayout: BesTvRelativeLayout

        init {
            val image: ImageView = view.findViewById(R.id.item_icon)
            val title: TextView = view.findViewById(R.id.item_title)
            btvRelativeLayout = view.findViewById(R.id.item_btv_rl)
        }
    }

    override fun onBindViewHolder(holder: MineViewHolder, position: Int) {
        val item = data[position]
        holder.btvRelativeLayout.setFocusChange { hasFocus ->
            LogUtils.e("alex   hasFocus $hasFocus")
            true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MineViewHolder {
        val rootView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_mine_view, parent, false)
        return MineViewHolder(rootView)
    }

    override fun getItemCount(): Int {
        // Row count follows the list passed in; an empty list shows no rows.
        return data.size
    }
}
