/*
 * A screen that shows the signed-in user's profile and, on tapping the phone row, opens a popup
 * with a login QR code. The view model is asked for a code; once it arrives, the main-thread
 * handler schedules a five-minute timeout and a self-repeating status poll. The poll runs until a
 * result with status "1" sets loginDone and closes the screen. The view model's load state
 * switches the popup between the code, a spinner and a retry button, and a dispatcher event
 * re-reads the profile while the screen is alive.
 */
package com.tellatec.passservice.user.ui

import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tellatec.archservice.ui.BaseVMActivity
import com.tellatec.helper.hide
import com.tellatec.helper.invisible
import com.tellatec.helper.loadCircleImage
import com.tellatec.helper.loadWithPlaceholder
import com.tellatec.helper.show
import com.tellatec.passservice.R
import com.tellatec.passservice.databinding.ActivityUserInfoTvBinding
import com.tellatec.passservice.user.UserInfoManager
import com.tellatec.passservice.user.vm.UserInfoTvViewModel
import com.tellatec.serviceinterface.interfacc.IUserInfoService
import com.tellatec.uicomponent.LoadState
import com.tellatec.uicomponent.QrcodeIntervalsTime
import com.king.zxing.util.CodeUtils
import com.tencent.mm.opensdk.utils.Log
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.event.Event
import component.event.EventDispatcher
import component.event.EventHandler
import component.toolkit.utils.DensityUtils

@Route(path = "/pass/user_info")
class UserInfoTvActivity : BaseVMActivity<UserInfoTvViewModel>(), EventHandler {

    private lateinit var binding: ActivityUserInfoTvBinding

    override fun getViewModelClass(): Class<UserInfoTvViewModel> {
        return UserInfoTvViewModel::class.java
    }

    override fun getUiData(): View {
        binding = ActivityUserInfoTvBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Set once on the first successful status; it stops the poll loop and makes later success
     * results do nothing.
     */
    var loginDone = false
    private var popupWindow: PopupWindow? = null
    private var qrcodeImg: ImageView? = null
    private var qrcodeLogo: View? = null

    /**
     * Bound to the main looper, so the timeout and poll runnables run on the UI thread and may
     * touch views directly.
     */
    private var handler = Handler(Looper.getMainLooper())
    var timeoutRunnable: Runnable? = null
    var refreshRunnable: Runnable? = null

    private var maskView: View? = null
    private var qrcodeImgLayout: LinearLayout? = null
    private var qrcodeReloadLayout: LinearLayout? = null
    private var qrcodeLoadingIv: ImageView? = null
    private var qrcodeReloadBtn: TextView? = null
    private var qrcodeReloadTipTv: TextView? = null
    /**
     * Keeps the parameters of the last generate request so the retry button can resend the same
     * request.
     */
    private val reloadParams = mutableMapOf<String, String>()
    private fun showQrcodePopup() {
        // Resets the poll timing so each new popup starts from the first interval of the sequence
        // rather than where an earlier popup stopped.
        QrcodeIntervalsTime.getInstance().reset()
        val contentView = layoutInflater.inflate(R.layout.pop_window_qrcode, null)
        popupWindow = PopupWindow(contentView)

        qrcodeImg = contentView.findViewById<ImageView>(R.id.pop_qrcode_img)
        qrcodeLogo = contentView.findViewById<View>(R.id.pop_qrcode_logo)
        maskView = contentView.findViewById<View>(R.id.qrcode_mask)
        qrcodeImgLayout = contentView.findViewById<LinearLayout>(R.id.qrcode_img_layout)
        qrcodeReloadLayout = contentView.findViewById<LinearLayout>(R.id.qrcode_reload_layout)
        qrcodeLoadingIv = contentView.findViewById<ImageView>(R.id.qrcode_loading_iv)
        qrcodeReloadBtn = contentView.findViewById<TextView>(R.id.qrcode_reload_btn)
        qrcodeReloadTipTv = contentView.findViewById<TextView>(R.id.qrcode_reload_tip_tv)

        val popTitle = contentView.findViewById<View>(R.id.pop_title)
        popTitle.show()
        // Sized in dp and converted to pixels, giving 410 by 275 dp on any screen density.
        popupWindow?.width = DensityUtils.dpToPx(410F)
        popupWindow?.height = DensityUtils.dpToPx(275F)
        popupWindow?.isFocusable = true
        popupWindow?.setBackgroundDrawable(BitmapDrawable())
        popupWindow?.showAtLocation(binding.root, Gravity.CENTER, 0, 0)
        // Dismissing, whether by timeout, success or the user, restores the row's normal
        // background and cancels both pending runnables so no poll or timeout outlives the popup.
        popupWindow?.setOnDismissListener {
            binding.infoPhoneLayout.setBackgroundResource(R.drawable.info_tv_phone_bg_dl)
            timeoutRunnable?.let {
                handler.removeCallbacks(it)
            }
            refreshRunnable?.let {
                handler.removeCallbacks(it)
            }
        }
        val params = mutableMapOf<String, String>()
        params["goods_id"] = "1"
        params["way"] = "4"
        params["type"] = "2"
        // putAll overwrites the same three keys on every opening, so the map never grows.
        reloadParams.putAll(params)
        viewModel?.generateQrcode(params)
    }

    private val userInfoService by lazy {
        InterfaceBinder.getInstance().getService(IUserInfoService::class.java)
    }

    /**
     * Reads from the user info service on every call, so it can be run again whenever the
     * service's data changes.
     */
    private fun refreshUserInfo() {
        binding.infoHeadName.text = userInfoService.getUserName()
        binding.infoVipDes.text = userInfoService.getVipDes()

        // Masks the middle digits only when there are more than seven characters; for example
        // "13812345678" becomes "138****5678". Shorter values leave the label untouched.
        if (userInfoService.getMobile().length > 7) {
            val mobile = userInfoService.getMobile().replaceRange(3, 7, "****").toString()
            binding.infoPhoneNum.text = resources.getString(R.string.phone_num, mobile)
        }
        binding.infoHeadIcon.loadCircleImage(userInfoService.getPic())
        // 添加用户等级icon
        if (TextUtils.isEmpty(userInfoService.getEquityLevelIcon())) {
            binding.infoHeadVipIcon.hide()
        } else {
            binding.infoHeadVipIcon.show()
            binding.infoHeadVipIcon.loadWithPlaceholder(userInfoService.getEquityLevelIcon())
        }
    }

    /**
     * Registers three observers; called once from refreshUi, and they outlive each popup, updating
     * whatever popup views were most recently found.
     */
    private fun observeViewModel() {
        viewModel?.geneQrcodeResult?.observe(this) {
            kotlin.run {
                // Renders the returned URL as a 140 dp square bitmap.
                val qrcode = CodeUtils.createQRCode(it!!.url, DensityUtils.dpToPx(140F))
                qrcodeImg?.setImageBitmap(qrcode)
                qrcodeLogo?.show()

                // After five minutes with no login, the popup is dismissed and the whole screen
                // closes.
                timeoutRunnable = Runnable {
                    popupWindow?.dismiss()
                    finish()
                }
                // the QR code expires after 5 minutes
                handler.postDelayed(timeoutRunnable!!, 5 * 60 * 1000L)

                val params = mutableMapOf<String, String>()
                params["uuid"] = it!!.uuid
                // Polls with the code's uuid, then reschedules itself with the next interval; once
                // loginDone is true it removes itself instead.
                refreshRunnable = object : Runnable {
                    override fun run() {
                        if (!loginDone) {
                            viewModel?.checkQrcode(params)
                            handler.postDelayed(
                                this,
                                QrcodeIntervalsTime.getInstance().nextInterval()
                            )
                        } else {
                            handler.removeCallbacks(this)
                        }
                    }
                }

                // The first poll also waits one interval, so no check is sent the moment the code
                // appears.
                handler.postDelayed(
                    refreshRunnable!!,
                    QrcodeIntervalsTime.getInstance().nextInterval()
                )
            }
        }

        viewModel?.checkQrcodeResult?.observe(this) {
            kotlin.run {
                // A null result or status compares unequal to "1", so anything but success is
                // ignored here.
                if (it?.status.equals("1")) {// 1 为登录成功
                    // Polls may still be in flight after success, and this return keeps a repeated
                    // success from dismissing or finishing a second time.
                    if (loginDone) {
                        return@observe
                    }
                    loginDone = true
                    maskView?.visibility = View.VISIBLE
                    popupWindow?.dismiss()
                    finish()
                }
            }
        }

        // Shared by the observer and every click listener it installs, so each error state allows
        // a single retry until the next error.
        var canRetry = false
        viewModel?.loadState?.observe(this) {
            when (it) {
                LoadState.CONTENT -> {
                    qrcodeReloadLayout?.let {
                        it.hide()
                    }
                    qrcodeImgLayout?.let {
                        it.show()
                    }

                }

                // Tip and button are made invisible rather than hidden so the reload layout keeps
                // its size while the icon spins.
                LoadState.LOADING -> {
                    qrcodeReloadLayout?.let {
                        it.show()
                    }
                    qrcodeReloadTipTv?.let {
                        it.invisible()
                    }
                    qrcodeReloadBtn?.let {
                        it.invisible()
                    }
                    qrcodeImgLayout?.let {
                        it.hide()
                    }
                    // Turns the icon counter-clockwise about its centre, one full turn per second,
                    // until cleared.
                    val animation = RotateAnimation(
                        0F,
                        -360f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f
                    )
                    animation.duration = 1000L
                    animation.repeatCount = Animation.INFINITE
                    qrcodeLoadingIv?.setAnimation(animation)
                    qrcodeLoadingIv?.startAnimation(animation)
                }

                else -> {
                    // Any state other than content or loading is treated as a failure and offers a
                    // retry.
                    canRetry = true
                    qrcodeReloadLayout?.let {
                        it.show()
                    }
                    qrcodeReloadTipTv?.let {
                        it.show()
                    }
                    qrcodeReloadBtn?.let {
                        it.show()
                    }
                    qrcodeImgLayout?.let {
                        it.hide()
                    }
                    qrcodeLoadingIv?.clearAnimation()
                    // Replaced on each error; clearing canRetry first means repeated taps send
                    // only one request.
                    qrcodeReloadBtn?.setOnClickListener {
                        if (canRetry) {
                            canRetry = false
                            viewModel?.generateQrcode(reloadParams)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // 5242884: refresh user info event
        EventDispatcher.getInstance().unregister(5242884, this)
        // Passing null drops every pending runnable on this handler, so neither a poll nor the
        // timeout runs after the screen is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun refreshUi() {
        // Registered before the request so the refresh event is already being listened for;
        // onDestroy unregisters the same type.
        EventDispatcher.getInstance().register(5242884, this)
        // 刷新用户信息
        UserInfoManager.requestUserInfo()
        // Fills the view at once with what the service holds now; onEvent repeats this when the
        // event arrives.
        refreshUserInfo()
        observeViewModel()
        binding.infoPhoneLayout.setOnClickListener {
            binding.infoPhoneLayout.setBackgroundResource(R.drawable.info_tv_phone_bg_hl)
            showQrcodePopup()
        }
    }

    /**
     * Only the event type registered in refreshUi triggers a re-read; null or other types are
     * ignored.
     */
    override fun onEvent(event: Event?) {
        if (event == null) {
            return
        }
        if (event.type == 5242884) {
            Log.d("devlog", "UserInfoTvActivity \u672c\u9875\u9762\u5237\u65b0\u7528\u6237\u4fe1\u606f")
            refreshUserInfo()
        }
    }
}
