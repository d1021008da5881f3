/*
 * Presents an available update and drives its download. refreshUi fetches the entity from
 * UpdateManager and shows an UpdateDialog whose buttons and back key depend on whether the update
 * is forced. Upgrading calls startDownload, which hands this activity to UpdateManager as the
 * IDownloadView. A forced update stays behind a progress dialog fed by onDownloadProgress, while a
 * normal update finishes the activity. On error both dialogs are dropped, and a retry dialog
 * restarts the download.
 */
package com.tellatec.updateservice.view

import android.app.Dialog
import android.widget.TextView
import com.tellatec.UpdateService.R
import com.tellatec.archservice.ui.BaseActivity
import com.tellatec.uicomponent.dialog.NormalDialogExt
import com.tellatec.updateservice.UpdateHelper
import com.tellatec.updateservice.UpdateManager
import com.tellatec.updateservice.data.model.UpdateEntity
import component.toolkit.utils.NetworkUtils
import component.toolkit.utils.SPUtils
import component.toolkit.utils.ToastUtils
import java.io.File

/**
 * 版本升级
 */
class UpdateActivity : BaseActivity(), IDownloadView {

    /**
     * Bound only when the forced-update progress dialog is shown; until then progress updates
     * build text but display nothing.
     */
    private var progressTextView: TextView? = null
    private var progressText: String? = null

    //进度条弹窗
    private var progressDialog: NormalDialogExt? = null

    private var updateDialog: UpdateDialog? = null

    override fun refreshUi() {
        val updateEntity = UpdateManager.getUpdateEntity()
        if (updateEntity == null) {
            finish()
            return
        }
        showUpdateDialog(updateEntity)
    }

    override fun getUiData(): Any {
        return 0;
    }

    /**
     * 版本更新弹窗显示
     * @param updateEntity UpdateEntity
     */
    private fun showUpdateDialog(updateEntity: UpdateEntity) {

        val msg = updateEntity.updateMsg ?: ""

        val forceUpdate = UpdateHelper.isForceUpdate(updateEntity.forceUpdateVersioncode)

        // Built once, so the forceUpdate and updateEntity captured by its listeners come from the
        // first call; later calls only re-show it.
        if (updateDialog == null) {
            // dismissOnClick false keeps this dialog up after the upgrade tap, so it stays visible
            // if startDownload returns early for lack of network; literal backslash-n pairs in the
            // message become line breaks.
            updateDialog = UpdateDialog(this)
                .setPositiveText("立即升级")
                .setTitle("发现新版本")
                .setContent(msg.replace("\\n", "\n"))
                .setCancelable3(false)
                .setReserved(false)
                .setDismissOnClick(false)
            updateDialog?.setOnKeyDownListener(object : UpdateDialog.MOnKeyDown {
                //返回键
                override fun onBackPressed(dialog: Dialog): Boolean {
                    if (!forceUpdate) { //强制升级不允许返回键
                        dialog.dismiss()
                        finish()
                    }
                    // Returning true always consumes the back key, so for a forced update pressing
                    // back does nothing.
                    return true
                }

            })

            // An empty negative text makes UpdateDialog hide that button, so a forced update
            // offers no way to decline.
            if (forceUpdate) {
                updateDialog?.setNegativeText("")
            } else {
                updateDialog?.setNegativeText("残忍拒绝")
            }

            //设置监听
            updateDialog?.setOnDialogClickListener(object : UpdateDialog.OnDialogClickListener {
                override fun onPositiveClick() { //点击了立即升级
                    // 开始下载任务
                    startDownload(forceUpdate, updateEntity)
                }

                override fun onNegativeClick() { //点击了残忍拒绝
                    updateDialog?.cancel()
                    finish()
                }

            })
        }
        val dialog = updateDialog!!
        if (!dialog.isShowing && !isFinishing && !isDestroyed) {
            try {
                updateDialog?.show()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    private fun startDownload(forceUpdate: Boolean, updateEntity: UpdateEntity?) {
        SPUtils.getInstance("config").put("modify_ver", 0L)
        val state = NetworkUtils.isNetworkConnected()
        if (!state) {
            ToastUtils.showToast("网络不可用，请检查网络")
            return
        }

        updateDialog?.dismiss()
        // While the progress dialog is showing, a repeated tap does not start a second download.
        if (progressDialog?.isShowing == true) {
            return
        }
        UpdateManager.startDownload(forceUpdate, this)
        val forceUpdateVersionCode = updateEntity?.forceUpdateVersioncode ?: 0
        // Whether to show progress is decided from the entity's own forceUpdateVersioncode, not
        // from the forceUpdate argument, so the retry path passing true does not by itself keep
        // the activity open.
        if (UpdateHelper.isForceUpdate(forceUpdateVersionCode)) {
            if (progressDialog == null) {
                progressDialog =
                    NormalDialogExt(this).withLayoutRes(R.layout.layout_progress_dialog)
                        .withCancelable(false).withCanceledOnTouchOutside(false)
            }
            progressDialog?.show()
            progressTextView = progressDialog?.findViewCached<TextView>(R.id.progress_text_view)
        } else {
            finish()
        }
    }


    /**
     * The references are nulled so that a retry builds a fresh progress dialog and a later
     * refreshUi builds a fresh update dialog.
     */
    override fun onDownloadError(errorCode: Int, errorMsg: String) {
        progressDialog?.dismiss()
        progressDialog = null
        updateDialog?.cancel()
        updateDialog = null

        UpdateDialog(this)
            .setPositiveText("立即重试")
            .setContent("是否重新下载")
            .setTitle("安装失败")
            .setCancelable3(false) //是否可以通过点击 Back 取消
            .setReserved(false)
            .setDismissOnClick(true)
            .setNegativeText("")
            .setOnDialogClickListener(object : UpdateDialog.OnDialogClickListener {
                override fun onPositiveClick() { // 需要重新下载
                    val updateBean = UpdateManager.getUpdateEntity()
                    if (updateBean != null) {
                        startDownload(true, updateBean)
                    }
                }

                override fun onNegativeClick() {
                }

            })
            .show()

    }

    override fun onDownloadProgress(downloadedLength: Long, totalLength: Long) {
        // Example: 4000000 of 16000000 bytes gives 4000000*100/16000000 = "25%" with Long
        // division; when the total is not positive, the fixed estimate becomes the divisor, and a
        // downloaded length of zero gives "0%".
        if (downloadedLength <= 0 || totalLength <= 0) { // 总长度未知时按预估长度计算
            val IMAGINARY_TOTAL_LENGTH = 16720299
            progressText = "${downloadedLength * 100 / IMAGINARY_TOTAL_LENGTH}%"
        } else {
            progressText = "${downloadedLength * 100 / totalLength}%"
        }
        if (progressTextView != null) {
            progressTextView!!.text = "$progressText"
        }
    }

    override fun onDownloadComplete(filePath: String, file: File) {

    }
}
