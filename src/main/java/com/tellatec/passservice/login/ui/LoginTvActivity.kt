/*
 * Shows a login QR code on a TV screen and runs two polling stages in sequence until a dispatched
 * event closes the screen. refreshUi registers for event type 5242884 and asks the view model for
 * a code through geneQrcode. Each code from geneQrcodeLiveData is drawn and starts the first loop,
 * which calls checkQrcode with its uuid until a check response with status "1" sets qrcodeShown.
 * That response starts the second loop, which calls loginTvInfo until the loginAuthLiveData
 * observer sets loginScanned. Both loops share the QrcodeIntervalsTime singleton for their delays
 * and reset it before starting, and onEvent stores a first-login flag, finishes and dispatches two
 * events.
 */
package com.tellatec.passservice.login.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.BitmapFactory
import android.view.View
import android.view.animation.LinearInterpolator

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellatec.archservice.ui.BaseVMActivity
import com.tellatec.commonservice.AppOptions
import com.tellatec.helper.gone
import com.tellatec.helper.invisible
import com.tellatec.helper.visible
import com.tellatec.passservice.R
import com.tellatec.passservice.databinding.ActivityLoginTvBinding
import com.tellatec.passservice.login.data.model.CheckQrcodeResponse
import com.tellatec.passservice.login.vm.LoginTvViewModel
import com.tellatec.uicomponent.LoadState
import com.tellatec.uicomponent.QrcodeIntervalsTime
import com.king.zxing.util.CodeUtils
import com.tencent.mm.opensdk.utils.Log

import component.event.Event
import component.event.EventDispatcher
import component.event.EventHandler
import component.toolkit.utils.DensityUtils
import component.toolkit.utils.SPUtils

@Route(path = "/pass/login_tv")
class LoginTvActivity : BaseVMActivity<LoginTvViewModel>(), EventHandler {
    private lateinit var binding: ActivityLoginTvBinding
    /**
     * Set once a check response has status "1"; it ends the first polling loop and makes later
     * status "1" responses return early.
     */
    var qrcodeShown = false
    /**
     * Set only when loginAuthLiveData reports login_status 3; it ends the second polling loop.
     */
    var loginScanned = false
    /**
     * Read from the intent in refreshUi and used only as the payload of event 1048601 in onEvent.
     */
    private var type: String = ""

    override fun getViewModelClass() = LoginTvViewModel::class.java

    override fun getUiData(): View {
        binding = ActivityLoginTvBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroy() {
        // Pairs with the register call in refreshUi for the same event type.
        EventDispatcher.getInstance().unregister(5242884, this)
        super.onDestroy()
    }

    override fun refreshUi() {
        // Registered before the code request, so an event of this type can reach onEvent.
        EventDispatcher.getInstance().register(5242884, this)
        bindClickListeners()
        requestLoginCode()
        observeViewModel()
        type = intent.getStringExtra("type").toString()
    }

    private fun bindClickListeners() {
        binding.fl1.setOnClickListener {
            ARouter.getInstance().build("/web/norm")
                .withString("url", AppOptions.URL.privacyPolicyUrl())
                .withBoolean("show_back", false)
                .withBoolean("show_bottom", false)
                .withString("title", "用户隐私政策").navigation()
        }
        binding.fl2.setOnClickListener {
            ARouter.getInstance().build("/mine/helpcenter").navigation()
        }
    }

    private fun observeQrcodeStatus(uuid: String) {
        // Observers are cleared first so that each new uuid leaves one handler, not one more per
        // generated code.
        viewModel?.checkQrcodeLiveData?.removeObservers(this)
        viewModel?.checkQrcodeLiveData?.observe(this) { response ->
            handleCheckResponse(uuid, response)
        }
    }

    private fun handleCheckResponse(uuid: String, response: CheckQrcodeResponse) {
        // Any other status is ignored, so the first loop keeps polling.
        if (response.status == "1") {
            if (qrcodeShown) return
            loadingDialog.show()
            qrcodeShown = true
            binding.qrcodeMask.visibility = View.VISIBLE
            // Restarts the interval series, so the second loop does not continue from the delays
            // the first loop already used.
            QrcodeIntervalsTime.getInstance().reset()
            // The runnable reposts itself on the same view, taking a fresh delay from nextInterval
            // on each run.
            binding.qrcodeImg.postDelayed(object : Runnable {
                override fun run() {
                    if (!loginScanned) {
                        checkQrcodeStatus(uuid)
                        binding.qrcodeImg.postDelayed(
                            this,
                            QrcodeIntervalsTime.getInstance().nextInterval()
                        )
                    } else {
                        // Not reposting ends the loop once loginScanned is true.
                        binding.qrcodeImg.removeCallbacks(this)
                    }
                }
            }, QrcodeIntervalsTime.getInstance().nextInterval())
        }
    }

    private fun requestQrcode(uuid: String) {
        val map = mutableMapOf<String, String>()
        map["uuid"] = uuid
        viewModel?.checkQrcode(map)
    }

    private fun checkQrcodeStatus(uuid: String) {
        val map = mutableMapOf<String, String>()
        map["uuid"] = uuid
        viewModel?.loginTvInfo(map)
    }

    private fun requestLoginCode() {
        val map = mutableMapOf<String, String>()
        map["goods_id"] = "1"
        map["way"] = "2"
        // The stored flag is false until onEvent sets it, so the first login sends type "1" and
        // later ones send "2".
        map["type"] = if (SPUtils.getInstance("sp_main").getBoolean("tv_first_login")) "2" else "1"
        viewModel?.geneQrcode(map)
    }

    private fun startTranslateAnimation(view: View) {
        // Moves the view down from 0 to 235 dp, converted to pixels.
        val translationY = ObjectAnimator.ofFloat(
            view,
            "translationY",
            0F,
            DensityUtils.dpToPx(235F).toFloat()
        )
        translationY.interpolator = LinearInterpolator()
        // A repeat count of 2 plays the run three times, 6 seconds at 2000 ms each, before the
        // listener hides the view.
        translationY.repeatCount = 2
        translationY.duration = 2000L
        translationY.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                view.invisible()
            }
        })
        view.visible()
        translationY.start()
    }


    private fun observeViewModel() {
        // Each emitted code restarts the scan animation, the image, the timeout and the first
        // polling loop.
        viewModel?.geneQrcodeLiveData?.observe(this) { response ->
            startTranslateAnimation(binding.tvLoginAnimation)
            val icon = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
            // The code is drawn 270 dp wide, converted to pixels.
            val qrCodeBitmap =
                CodeUtils.createQRCode(
                    response.url,
                    DensityUtils.dpToPx(270F),
                )
            binding.qrcodeImg.setImageBitmap(qrCodeBitmap)
            binding.qrcodeLogo.visible()
            // 5 * 60 * 1000 is 300000 ms, so the screen finishes five minutes after the code is
            // shown, whichever stage polling has reached.
            binding.qrcodeImg.postDelayed({ closeOnTimeout() }, 5 * 60 * 1000L)
            QrcodeIntervalsTime.getInstance().reset()
            // First loop: it polls checkQrcode until qrcodeShown turns true.
            binding.qrcodeImg.postDelayed(object : Runnable {
                override fun run() {
                    if (!qrcodeShown) {
                        requestQrcode(response.uuid)
                        binding.qrcodeImg.postDelayed(
                            this,
                            QrcodeIntervalsTime.getInstance().nextInterval()
                        )
                    } else {
                        binding.qrcodeImg.removeCallbacks(this)
                    }
                }
            }, QrcodeIntervalsTime.getInstance().nextInterval())
            // Binds the check results to this uuid, so handleCheckResponse starts the second loop
            // for the same code.
            observeQrcodeStatus(response.uuid)
        }
        // These locals are captured by the observer lambda, so their values carry over from one
        // load state to the next.
        var rotationAnimator: ObjectAnimator? = null
        var canRetry = false
        viewModel?.loadStateLiveData?.observe(this) {
            when (it) {
                LoadState.CONTENT -> {
                    rotationAnimator?.cancel()
                    binding.qrcodeReloadLayout.gone()
                }

                LoadState.LOADING -> {
                    binding.qrcodeReloadLayout.visible()
                    binding.qrcodeReloadTipTv.invisible()
                    binding.qrcodeReloadBtn.invisible()
                    // Each LOADING state replaces the endless rotation held here; the content and
                    // error branches cancel it.
                    rotationAnimator?.cancel()
                    rotationAnimator = ObjectAnimator.ofFloat(
                        binding.qrcodeLoadingIv,
                        "rotation",
                        0f,
                        -360f
                    ).apply {
                        duration = 1000
                        repeatCount = -1 // INFINITE repeat
                        start()
                    }
                }

                else -> { //included error
                    // The retry button works only after an error state; clearing the flag on click
                    // means repeated taps send one request until the next error.
                    canRetry = true
                    binding.qrcodeReloadLayout.visible()
                    binding.qrcodeReloadTipTv.visible()
                    binding.qrcodeReloadBtn.visible()
                    rotationAnimator?.cancel()
                    binding.qrcodeReloadBtn.setOnClickListener {
                        if (canRetry) {
                            canRetry = false
                            requestLoginCode()
                        }
                    }
                }
            }
        }
        viewModel?.loginAuthLiveData?.observe(this) {
            // Only login_status 3 counts; other values leave loginScanned unchanged.
            if (it.login_status == 3) {
                if (loginScanned) return@observe
                loginScanned = true
            }
        }
    }

    private fun closeOnTimeout() {
        finish()
    }

    override fun onEvent(event: Event?) {
        event?.let {
            // Acts only on the type this activity registered for.
            if (it.getType() == 5242884) {
                loadingDialog.dismiss()
                // Stores the flag that makes requestLoginCode send type "2" next time.
                SPUtils.getInstance("sp_main").put("tv_first_login", true)
                finish()
                // These dispatches run after finish() within the same call, so they are sent even
                // though the screen is closing.
                EventDispatcher.getInstance().dispatch(Event(1048601, type))
                // login finished: a route held for login replays
                EventDispatcher.getInstance().dispatch(Event(5242880, ""))
                Log.d("tester", "publish event ：手机扫描TV端登录成功，获取用户信息成功")
            }
        }
    }
}
