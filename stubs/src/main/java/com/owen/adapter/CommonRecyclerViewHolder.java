/*
 * Stand-in for owen's TvRecyclerView adapter helpers (not served): the item holder.
 */
package com.owen.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CommonRecyclerViewHolder extends RecyclerView.ViewHolder {
    private final CommonViewHolder holder;

    public CommonRecyclerViewHolder(View itemView) {
        super(itemView);
        holder = new CommonViewHolder(itemView);
    }

    public CommonViewHolder getHolder() {
        return holder;
    }
}
