/*
 * Shows a full-width, bottom-anchored dialog with a horizontal list of menu entries, and opens the
 * chosen entry's target. The constructor builds the dialog, shows it and wires MenuAdapter into
 * the list, so the dialog is on screen as soon as a MenuDialog exists. addDefaultItems then fills
 * the shared menuBeans list. When the frame view that MenuAdapter registers is tapped, the entry
 * titled "设置" goes to the ARouter path /mine/setting, and any other entry starts an Intent whose
 * action is the entry's value.
 */
package com.tellatec.bestvyk.menu

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.tellatec.bestvyk.R

/**
 * 菜单
 */
class MenuDialog(context: Activity) {

    val activity: Activity = context
    /**
     * Stays null if the constructor throws, in which case show and dismiss do nothing and
     * isShowing is false.
     */
    private var dialog: AlertDialog? = null
    private val menuBeans = ArrayList<MenuBean>()

    /**
     * Assigned only once setupWindow reaches the adapter step; while it is null, addDefaultItems
     * still fills menuBeans but nothing is displayed.
     */
    private var menuAdapter: MenuAdapter? = null

    init {
        // Any exception from creating or setting up the window is printed and swallowed, so
        // constructing a MenuDialog never throws.
        try {
            dialog = DbjAlertDialog(activity, R.style.DialogMenuTheme)
            setupWindow()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupWindow() {
        // show runs before the window is configured, so creating the dialog also displays it.
        this.show()

        val window = dialog!!.window
        // This replaces the dialog's content, so the findViewById call below searches dialog_menu.
        window?.setContentView(R.layout.dialog_menu)
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#B9000000")))
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window.decorView.apply {
            setPadding(0, 0, 0, 0)
        }

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val windowAttributes = window.attributes
        // With MATCH_PARENT width, zero margin and BOTTOM gravity, the menu spans the bottom edge;
        // assigning attributes back to the window applies them.
        windowAttributes.width = WindowManager.LayoutParams.MATCH_PARENT
        windowAttributes.horizontalMargin = 0f
        windowAttributes.gravity = Gravity.BOTTOM
        window.attributes = windowAttributes


        val recyclerViewMenu: RecyclerView = window.findViewById(R.id.mRecyclerViewMenu)
        recyclerViewMenu.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

        menuAdapter = MenuAdapter()
        recyclerViewMenu.adapter = menuAdapter

        // Taps on the row itself are only logged; navigation happens in the child-click listener
        // below.
        menuAdapter?.setOnItemClickListener { adapter, view, position ->
            Log.e("MenuDialog", "点击了  ---- $position")
        }

        // This fires only for child views registered through addOnClickListener in
        // MenuAdapter.convert.
        menuAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as MenuBean
            when (view.id) {
                R.id.mMenuBesTvFrameLayout -> {
                    // For example, the "设置" entry from addDefaultItems has an empty value, so it
                    // is routed by path instead of being used as an Intent action.
                    if ("设置" == item.title) {
                        ARouter.getInstance().build("/mine/setting").navigation()
                    } else {
                        activity.startActivity(
                            Intent(item.value)
                        )
                    }
                }
            }
        }

    }

    /**
     * 添加一些普通菜单项
     */
    fun addDefaultItems(): MenuDialog {
        // Each call appends three entries to the same list, so calling it twice shows every entry
        // twice; it returns this so calls can be chained.
        menuBeans.add(MenuBean("网络设置", "com.tvguo.settings.ACTION_NETWORK_SETTINGS"))
        menuBeans.add(MenuBean("重启设备", "com.tvguo.settings.ACTION_REBOOT"))
        menuBeans.add(MenuBean("设置", ""))
        menuAdapter?.setNewData(menuBeans)
        return this
    }

    fun dismiss() {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val isShowing: Boolean
        get() = if (this.dialog != null) {
            dialog!!.isShowing
        } else false

    fun show() {
        dialog?.show()
    }
}
