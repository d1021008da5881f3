/*
 * Shows a settings list built from a cached JSON config, and opens a popup that is either a
 * sign-out confirmation or a QR code that is polled for a result. refreshUi parses the stored
 * array, preloads item icons and binds MineAdapter, then observes the view model's QR generation,
 * QR check and load-state results. The QR path resets the interval source and requests a code.
 * When the code arrives it is drawn, an auto-dismiss is scheduled and a repeating check loop
 * starts, all on one main-thread handler. A check status of "1" closes the popup and the activity,
 * and dismissing the popup or destroying the activity removes all three scheduled runnables.
 */
package com.tellatec.minebusiness.ui

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.tellatec.archservice.ui.BaseVMActivity
import com.tellatec.helper.gone
import com.tellatec.helper.invisible
import com.tellatec.helper.visible
import com.tellatec.minebusiness.R
import com.tellatec.minebusiness.databinding.ActivitySettingBinding
import com.tellatec.minebusiness.model.ServerItemBean
import com.tellatec.minebusiness.ui.adapter.MineAdapter
import com.tellatec.minebusiness.vm.SettingViewModel
import com.tellatec.passservice.login.data.model.CheckQrcodeResponse
import com.tellatec.passservice.login.data.model.GeneQrcodeLResponse
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.tellatec.uicomponent.LoadState
import com.tellatec.uicomponent.QrcodeIntervalsTime
import com.king.zxing.util.CodeUtils
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.event.Event
import component.event.EventDispatcher
import component.event.EventHandler
import component.toolkit.utils.App
import component.toolkit.utils.DensityUtils
import component.toolkit.utils.SPUtils
import component.toolkit.utils.ToastUtils
import org.json.JSONArray

/**
 * 设置
 */
@Route(path = "/mine/setting")
class SettingActivity : BaseVMActivity<SettingViewModel>(), EventHandler {

    companion object {
        //多长时间没有操作收起
        private const val AFTER_FINISH_TIME: Long = 1000 * 60 * 5
    }

    private lateinit var binding: ActivitySettingBinding

    /**
     * These popup views are reassigned each time showQrcodePopup inflates a fresh layout, so they
     * always point at the most recent popup.
     */
    private var popupWindow: PopupWindow? = null
    private var titleView: View? = null
    private var confirmView: View? = null
    private var maskView: View? = null
    private var qrcodeImage: ImageView? = null
    private var logoView: View? = null

    private var qrcodeImgLayout: LinearLayout? = null
    private var reloadLayout: LinearLayout? = null
    private var loadingImage: ImageView? = null
    private var reloadButton: TextView? = null
    private var reloadTipText: TextView? = null

    private var rotationAnimator: ObjectAnimator? = null
    /**
     * Set when the error state shows the reload button and cleared on the first click, so each
     * failure allows only one regeneration request.
     */
    private var canRetry = false

    /**
     * Resolved through InterfaceBinder on first use, which is the first item click or sign-out
     * confirmation.
     */
    private val loginService: ILoginService by lazy {
        InterfaceBinder.getInstance()
            .getService(ILoginService::class.java)
    }

    override fun getViewModelClass(): Class<SettingViewModel> {
        return SettingViewModel::class.java
    }

    override fun getUiData(): View {
        binding = ActivitySettingBinding.inflate(layoutInflater)
        return binding.root
    }

    @SuppressLint("ObjectAnimatorBinding")
    override fun refreshUi() {
        // onEvent finishes the activity for this same event type, and onDestroy unregisters it.
        EventDispatcher.getInstance().register(5242881, this)
        try {
            val settings = SPUtils.getInstance("config")
                .getString("bestv_mine_settings")
            // An empty config returns from refreshUi entirely, so the list stays unbound and the
            // observers at the end are never attached.
            if (TextUtils.isEmpty(settings)) {
                return
            }
            val array = JSONArray(settings)
            if (array.length() <= 0) {
                return
            }
            // Only the first element of the outer array is used, and it must itself be an array;
            // any other type throws ClassCastException, which the catch below handles.
            val jsonArray = array.get(0) as JSONArray
            if (jsonArray.length() <= 0) {
                return
            }
            val mAdapter: MineAdapter
            val serverItemBeans = JSON.parseArray(jsonArray.toString(), ServerItemBean::class.java)
            if (serverItemBeans != null && serverItemBeans.size > 0) {
                if (serverItemBeans.isNotEmpty()) {
                    for (item in serverItemBeans) {
                        if (item != null && !TextUtils.isEmpty(item.afterIconUrl)) {
                            // Warms Glide's cache with each item's afterIconUrl using the
                            // application context, so the icons are ready before the adapter shows
                            // them.
                            Glide.with(App.getInstance().context).load(item.afterIconUrl)
                                .preload()
                        }
                    }
                }
                mAdapter = MineAdapter(serverItemBeans, this)
                binding.settingRv.adapter = mAdapter
                // 条目点击监听事件
                mAdapter.setItemClickListener(object : MineAdapter.MineAdapterItemClick {
                    override fun onItemClick(dataItem: ServerItemBean) {
                        // Ids "10001" and "10002" require login and open the popup with way "1001"
                        // (sign-out confirmation) or "6" (QR code); "10003" and "10004" fire
                        // implicit intents; any other id does nothing.
                        when (dataItem.id) {
                            "10001" -> {
                                if (loginService.isLogin()) {
                                    showQrcodePopup("1001")
                                } else {
                                    ToastUtils.show(this@SettingActivity, "您尚未登录账号")
                                }
                            }
                            "10002" -> {
                                if (loginService.isLogin()) {
                                    showQrcodePopup("6")
                                } else {
                                    ToastUtils.show(this@SettingActivity, "您尚未登录账号")
                                }
                            }
                            "10003" -> startActivity(Intent("com.tvguo.settings.ACTION_DISPLAY_SETTINGS"))
                            "10004" -> startActivity(Intent("com.tvguo.settings.ACTION_BLUETOOTH_SETTINGS"))
                        }
                    }
                })
            }
        } catch (ignore: Exception) {
            // A parse failure is only printed, and unlike the early returns it still falls through
            // to attach the observers.
            ignore.printStackTrace()
        }

        // Null emissions are dropped by returning from the lambda.
        viewModel?.genQrcodeResult?.observe(this, Observer { response ->
            onQrcodeGenerated(response ?: return@Observer)
        })
        viewModel?.checkQrcodeResult?.observe(this, Observer { response ->
            onLoginChecked(response ?: return@Observer)
        })
        viewModel?.loadState?.observe(this, Observer { state ->
            onLoadStateChanged(state)
        })
    }

    override fun onDestroy() {
        EventDispatcher.getInstance().unregister(5242881, this)
        removeCallbacks()
        super.onDestroy()
    }

    override fun onEvent(event: Event?) {
        event?.apply {
            if (type == 5242881) {
                this@SettingActivity.finish()
            }
        }
    }

    private fun onLoadStateChanged(state: LoadState?) {
        when (state) {
            LoadState.CONTENT -> {
                reloadLayout?.gone()
                qrcodeImgLayout?.visible()
            }
            LoadState.LOADING -> {
                reloadLayout?.visible()
                reloadTipText?.invisible()
                reloadButton?.invisible()
                qrcodeImgLayout?.gone()
                // A new animator is built on every LOADING state, spinning loadingImage from 0 to
                // -360 degrees once per 1000 ms with no end.
                rotationAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, -360f)
                rotationAnimator?.duration = 1000
                rotationAnimator?.repeatCount = ObjectAnimator.INFINITE
                rotationAnimator?.start()
            }
            else -> {
                canRetry = true
                reloadLayout?.visible()
                reloadTipText?.visible()
                reloadButton?.visible()
                qrcodeImgLayout?.gone()
                rotationAnimator?.cancel()
                reloadButton?.setOnClickListener { onReloadClick(it) }
            }
        }
    }

    private fun onQrcodeGenerated(response: GeneQrcodeLResponse) {
        // Results that arrive after the popup has closed are ignored, so no timers get scheduled
        // for a window that is gone.
        if (popupWindow?.isShowing != true) return
        // The QR bitmap's side is 140 dp converted to pixels, drawn from response.url.
        val bitmap: Bitmap = CodeUtils.createQRCode(response.url, DensityUtils.dpToPx(140f))
        qrcodeImage?.setImageBitmap(bitmap)
        logoView?.visible()
        handler.postDelayed(dismissRunnable, AFTER_FINISH_TIME)
        // The uuid is kept for refreshRunnable, which sends it with every check request.
        uuidParams["uuid"] = response.uuid
        handler.postDelayed(refreshRunnable, QrcodeIntervalsTime.getInstance().nextInterval())
    }

    private fun onLoginChecked(response: CheckQrcodeResponse) {
        // Only status "1" ends polling; any other status leaves refreshRunnable rescheduling
        // itself.
        if ("1" == response.status) {
            handler.removeCallbacks(refreshRunnable)
            handler.post(finishRunnable)
        }
    }

    private fun showQrcodePopup(way: String) {
        // A new layout is inflated on every call, replacing all the view fields above.
        val view: View = layoutInflater.inflate(R.layout.pop_window_qrcode, null)
        popupWindow = PopupWindow(view)
        qrcodeImage = view.findViewById(R.id.pop_qrcode_img)
        logoView = view.findViewById(R.id.pop_qrcode_logo)
        maskView = view.findViewById(R.id.qrcode_mask)
        titleView = view.findViewById(R.id.pop_title)
        confirmView = view.findViewById(R.id.confirm_rl)
        qrcodeImgLayout = view.findViewById(com.tellatec.passservice.R.id.qrcode_img_layout)
        reloadLayout = view.findViewById(R.id.qrcode_reload_layout)
        loadingImage = view.findViewById(R.id.qrcode_loading_iv)
        reloadButton = view.findViewById(R.id.qrcode_reload_btn)
        reloadTipText = view.findViewById(com.tellatec.passservice.R.id.qrcode_reload_tip_tv)
        val confirmNoView: TextView = view.findViewById(R.id.confirm_no)
        val confirmYesView: TextView = view.findViewById(R.id.confirm_yes)
        confirmNoView.setOnClickListener { onCancelClick(it) }
        confirmYesView.setOnClickListener { onConfirmClick(way, it) }
        popupWindow?.apply {
            width = DensityUtils.dpToPx(410f)
            height = DensityUtils.dpToPx(275f)
            isFocusable = true
            //设置这一项点击外部会dismiss窗口
            setBackgroundDrawable(BitmapDrawable())
            showAtLocation(
                binding.root, Gravity.CENTER, 0, 0
            )
        }
        if ("6" == way) {
            //二维码支付
            QrcodeIntervalsTime.getInstance().reset()
            // These params stay in the field so onReloadClick can resend the same request.
            orderParams["goods_id"] = "1"
            orderParams["type"] = "2"
            orderParams["way"] = way
            confirmView?.apply {
                visibility = View.GONE
            }
            titleView?.visible()
            qrcodeImage?.visible()
            logoView?.visible()
            viewModel?.geneQrcode(orderParams)
        } else {
            //登出
            qrcodeImage?.gone()
            logoView?.gone()
            titleView?.gone()
            confirmView?.apply {
                visibility = View.VISIBLE
            }
        }

        // Any dismissal, whether by cancel, outside tap, timeout or finish, clears the pending
        // runnables so none fire for a closed popup.
        popupWindow?.setOnDismissListener {
            removeCallbacks()
        }
    }

    private fun onCancelClick(view: View?) {
        popupWindow?.dismiss()
    }

    private fun onConfirmClick(paramWay: String, view: View?) {
        confirmView?.visibility = View.GONE
        // Only way "1001" signs out with loginOut(true) and closes the popup; for other ways the
        // confirm area is just hidden.
        if (paramWay == "1001") {
            loginService.loginOut(true)
            popupWindow?.dismiss()
        }
    }

    private fun onReloadClick(view: View) {
        if (canRetry) {
            canRetry = false
            viewModel?.geneQrcode(orderParams)
        }
    }

    private val handler: Handler = Handler(Looper.getMainLooper())
    private val dismissRunnable: Runnable = Runnable { dismissPopup() }
    private val finishRunnable: Runnable = Runnable { dismissAndFinish() }
    /**
     * Each run sends one check, then re-posts itself after the next interval, so polling continues
     * until removeCallbacks or a "1" status removes it.
     */
    private val refreshRunnable: Runnable = object : Runnable {
        override fun run() {
            viewModel?.checkQrcode(uuidParams)
            handler.postDelayed(this, QrcodeIntervalsTime.getInstance().nextInterval())
        }
    }

    /**
     * uuidParams holds only "uuid", set per generated code; orderParams holds the goods_id, type
     * and way of the last QR request.
     */
    private val uuidParams = mutableMapOf<String, String>()
    private val orderParams = mutableMapOf<String, String>()

    /**
     * Clears all three runnables that share the handler, so no timeout, check or finish fires
     * later.
     */
    private fun removeCallbacks() {
        handler.removeCallbacks(refreshRunnable)
        handler.removeCallbacks(finishRunnable)
        handler.removeCallbacks(dismissRunnable)
    }

    /**
     * Runs when a check reports status "1", closing the popup and then the activity.
     */
    private fun dismissAndFinish() {
        popupWindow?.dismiss()
        finish()
    }

    private fun dismissPopup() {
        popupWindow?.dismiss()
    }
}
