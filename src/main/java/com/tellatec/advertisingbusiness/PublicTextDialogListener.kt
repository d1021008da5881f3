/*
 * Handles the text pop-up's buttons. Confirm and cancel both report the pop-up's id with type "1",
 * and confirm also opens its route. showInfo must be set beforehand.
 */
package com.tellatec.advertisingbusiness

import com.tellatec.advertisingbusiness.data.model.Operation
import com.tellatec.router.AppRouterManager
import com.tellatec.uicomponent.dialog.TextDialog

import component.toolkit.utils.App

class PublicTextDialogListener : TextDialog.OnDialogClickListener {
    lateinit var showInfo: Operation
    override fun onConfirm() {
        OperateManager.uploadDialogInfo(showInfo.id, "1")
        AppRouterManager.navigate(App.getInstance().app,
            showInfo.route)
    }

    override fun onCancel() {
        OperateManager.uploadDialogInfo(showInfo.id, "1")
    }
}
