/*
 * Receives the SelectItemModel of the item that was clicked.
 */
package com.tellatec.passservice.user.ui.view

import com.tellatec.passservice.user.data.model.SelectItemModel

interface OnSelectItemClickListener {
    fun onItemClick(model: SelectItemModel)
}
