/*
 * Fetches an operational pop-up from the server, keeps it in currentResponse, and shows it on the
 * top activity as an image dialog or a text dialog. When the type is 2 and an image URL is
 * present, the image is preloaded first. The dialog appears only after event 1048592, dispatched
 * when the image is ready, comes back to onEvent. In all other cases the dialog is shown right
 * away on the main thread. Registration for that event happens in init, which runs the first time
 * the object is accessed, for example through getOperationDialogInfo. The dialog listeners report
 * clicks back through uploadDialogInfo.
 */
package com.tellatec.advertisingbusiness

import android.graphics.drawable.Drawable
import android.text.TextUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tellatec.advertisingbusiness.data.model.Operation
import com.tellatec.advertisingbusiness.data.model.OperationResponse
import com.tellatec.bestvyk.ActivityLifeCycle
import com.tellatec.bestvyk.advertising.data.repo.AdvertisingRepo
import com.tellatec.uicomponent.dialog.ImageDialog
import com.tellatec.uicomponent.dialog.TextDialog

import component.event.Event
import component.event.EventDispatcher
import component.event.EventHandler
import component.toolkit.utils.App
import component.toolkit.utils.LogUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object OperateManager : EventHandler {

    init {
        // 1048592: the image of a type-2 pop-up is ready, so its dialog can show.
        EventDispatcher.getInstance().register(1048592, this)
    }

    /**
     * The event's content is ignored. Each delivery shows whatever response is stored at that
     * moment.
     */
    override fun onEvent(event: Event?) {
        showOperationDialog()
    }

    /**
     * Replaced on every fetch, even by null. A null value makes showOperationDialog return without
     * showing anything.
     */
    private var currentResponse: OperationResponse? = null

    @JvmStatic
    fun getCurrentResponse() = currentResponse

    @JvmStatic
    fun setCurrentResponse(response: OperationResponse?) {
        currentResponse = response
    }

    /**
     * Runs on its own. A failure is only logged and does not reach the caller.
     */
    fun uploadDialogInfo(id: String, type: String) {
        GlobalScope.launch {
            try {
                val repo = AdvertisingRepo
                repo.uploadDialogInfo(id, type)
                LogUtils.log("上报成功")
            } catch (e: Exception) {
                LogUtils.log("上报失败")
                e.printStackTrace()
            }

        }
    }

    fun getOperationDialogInfo() {
        GlobalScope.launch {
            try {
                val repo = AdvertisingRepo
                val data = repo.getOperateDialogInfo()
                // Stored before the checks, so the later onEvent call reads this same response.
                setCurrentResponse(data)
                val imgUrl = getCurrentResponse()?.operation?.bg_image
                if (getCurrentResponse()?.operation?.type != null
                    && getCurrentResponse()?.operation?.type == 2
                    && !TextUtils.isEmpty(imgUrl)
                ) {
                    Glide.with(App.getInstance().app)
                        .load(imgUrl)
                        .listener(object : RequestListener<Drawable?> {
                            // On failure the listener returns true and sends no event, so a type-2
                            // pop-up whose image fails to load never shows.
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable?>?,
                                isFirstResource: Boolean,
                            ): Boolean = true

                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable?>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean,
                            ): Boolean {
                                // 图片就绪后发送事件
                                EventDispatcher.getInstance()
                                    .dispatch(Event(1048592, null))
                                // Returning true stops Glide from passing the image on to its
                                // target. A preload only needs the image cached.
                                return true
                            }
                        })
                        .preload()
                } else {
                    // The coroutine runs off the main thread, so the dialog is built on
                    // Dispatchers.Main.
                    withContext(Dispatchers.Main) {
                        showOperationDialog()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shows the fetched pop-up over the current screen: the image dialog for type 2, else the text
     * dialog. Its buttons report to the server and follow the route.
     */
    private fun showOperationDialog() {
        // If there is no operation or no activity in the foreground, it returns quietly and
        // nothing tries again.
        val operation = getCurrentResponse()?.operation ?: return
        val activity = ActivityLifeCycle.topActivity() ?: return
        if (operation.type == Operation.TYPE_IMAGE_DIALOG) {
            val dialog = ImageDialog(activity)
            dialog.config.imageUrl = operation.bg_image
            dialog.config.listener = PublicImageDialogListener().apply { showInfo = operation }
            dialog.show()
            return
        }
        val dialog = TextDialog(activity)
        with(dialog.config) {
            title = operation.title
            titleColor = operation.title_color
            content = operation.text
            contentColor = operation.text_color
            positiveText = operation.sure_title
            positiveTextColor = operation.sure_title_color
            positiveBackground = operation.sure_title_bgcolor
            // When is_only_sure is set, the cancel label is passed as null.
            negativeText = if (operation.is_only_sure) null else operation.cancel_title
            negativeTextColor = operation.cancel_title_color
            negativeBackground = operation.cancel_title_bgcolor
            isDismissOnClick = operation.is_click_disappear
            listener = PublicTextDialogListener().apply { showInfo = operation }
        }
        dialog.show()
    }
}
