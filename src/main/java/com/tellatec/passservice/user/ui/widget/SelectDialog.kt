/*
 * Shows a list of selectable items in a dialog pinned to the bottom of the screen at full screen
 * width. The items and click listener passed in go to a SelectAdapter when the content view is
 * created. The window's position, size and animation are applied later in onStart, once the window
 * is about to be displayed.
 */
package com.tellatec.passservice.user.ui.widget

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellatec.passservice.R
import com.tellatec.passservice.user.data.model.SelectItemModel
import com.tellatec.passservice.user.ui.SelectAdapter
import com.tellatec.passservice.user.ui.view.OnSelectItemClickListener
import com.tellatec.uicomponent.dialog.DDialog
import component.toolkit.utils.ScreenUtils

class SelectDialog(
    context: Context,
    private val selectItems: List<SelectItemModel>,
    private val itemClickListener: OnSelectItemClickListener
) : DDialog<SelectDialog>(context) {
    private val config = Config()
    /**
     * Must run after setContentView, since the recycler view is looked up in the inflated layout.
     */
    private fun initRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.select_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter =
            SelectAdapter(selectItems).apply { setItemClickListener(this@SelectDialog.itemClickListener) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_list)
        initRecyclerView()
        setCancelable(config.isCancelable)
        setCanceledOnTouchOutside(config.isCanceledOnTouchOutside)
    }

    override fun onStart() {
        super.onStart()
        // The window is null-checked, and sizing is done here rather than in onCreate so it is
        // applied each time the dialog starts.
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            setWindowAnimations(R.style.SelectDialogBottom)
        }
    }


    class Config {
        var isCanceledOnTouchOutside: Boolean = true
            private set

        var isCancelable: Boolean = true
            private set
    }
}
