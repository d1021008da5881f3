package com.tellatec.bestvyk.menu

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellatec.bestvyk.R

/**
 * MenuAdapter extends BaseQuickAdapter
 */
class MenuAdapter :
    BaseQuickAdapter<MenuBean, BaseViewHolder>(R.layout.item_menu) {

    /**
     * R.id.mMenuBesTvFrameLayout is the view id that MenuDialog's item child click handler switches on.
     */
    override fun convert(helper: BaseViewHolder, item: MenuBean) {
        helper.setText(R.id.mTextView, item.title)
        helper.addOnClickListener(R.id.mMenuBesTvFrameLayout)
    }
}
