/*
 * Binds the home page left tab entries into a RecyclerView, where each row uses the item_list_menu
 * layout and shows the entry's name.
 */
package com.tellatec.studybusiness.studyhome.ui.adapter;

import android.content.Context;

import com.tellatec.studybusiness.R;
import com.tellatec.studybusiness.studyhome.data.model.StudyLeftTabBean;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;

/**
 * 左侧加载数据
 */
public class ListAdapter extends CommonRecyclerViewAdapter<StudyLeftTabBean> {

    public ListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder commonRecyclerViewHolder, StudyLeftTabBean course, int i) {
        // Only the name is shown; the tab id is not used when binding.
        commonRecyclerViewHolder.getHolder().setText(R.id.title, course.name);
    }

    @Override
    public int getItemLayoutId(int i) {
        // All positions share one layout, so the position argument is ignored.
        return R.layout.item_list_menu;
    }
}
