/*
 * Stand-in for owen's TvRecyclerView adapter helpers (not served): looks up an item's views.
 */
package com.owen.adapter;

import android.view.View;
import android.widget.TextView;

public class CommonViewHolder {
    private final View convertView;

    CommonViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) convertView.findViewById(viewId);
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }
}
