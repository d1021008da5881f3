/*
 * Binds StudyLeftTabBean items into image-and-text cards for a CommonRecyclerViewAdapter, writing
 * each item's name into the card's text view. A focus listener on each card's root view shows that
 * text only while the card holds focus and hides it otherwise, so a label appears only on the
 * focused card.
 */
package com.tellatec.studybusiness.album.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tellatec.studybusiness.R
import com.tellatec.studybusiness.studyhome.data.model.StudyLeftTabBean
import com.owen.adapter.CommonRecyclerViewAdapter
import com.owen.adapter.CommonRecyclerViewHolder

class AlbumListAdapter : CommonRecyclerViewAdapter<StudyLeftTabBean>(null) {
    override fun getItemLayoutId(viewType: Int): Int = R.layout.card_item_image_text
    override fun onBindItemHolder(helper: CommonRecyclerViewHolder, item: StudyLeftTabBean, position: Int) {
        helper.let {
            val text = it.holder.getView<TextView>(R.id.card_item_text)
            val title = item.name
            text.text = title
            val image = it.holder.getView<ImageView>(R.id.card_item_image)
            // The listener is set again on every bind, so a recycled holder toggles the text view
            // it was last bound with.
            it.holder.convertView.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                setViewVisibility(text, view, hasFocus)
            }
        }
    }

    /**
     * 显示/隐藏文本
     * @param textView TextView
     * @param view View
     * @param hasFocus Boolean
     */
    private fun setViewVisibility(
        textView: TextView,
        view: View,
        hasFocus: Boolean
    ) {
        // GONE rather than INVISIBLE also releases the space the text takes in the card layout.
        textView.visibility = if (hasFocus) View.VISIBLE else View.GONE
    }
}
