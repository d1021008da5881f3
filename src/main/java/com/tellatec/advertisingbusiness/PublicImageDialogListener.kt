/*
 * Handles clicks on the image pop-up. Both clicks report the pop-up's id with type "1", and a
 * picture click also opens its route. showInfo must be set before any click.
 */
package com.tellatec.advertisingbusiness

import com.tellatec.advertisingbusiness.data.model.Operation
import com.tellatec.router.AppRouterManager
import com.tellatec.uicomponent.dialog.ImageDialog

import component.toolkit.utils.App

class PublicImageDialogListener : ImageDialog.OnDialogClickListener {
    lateinit var showInfo: Operation
    override fun onPicClick() {
        OperateManager.uploadDialogInfo(showInfo.id, "1")
        AppRouterManager.navigate(App.getInstance().app,
            showInfo.route)
    }

    override fun onCloseClick() {
        OperateManager.uploadDialogInfo(showInfo.id, "1")
    }
}
