/*
 * Splash screen that first checks the stored privacy consent and then moves on to MainActivity,
 * showing a cached splash ad on the way if one can be restored. refreshUi observes
 * SplashViewModel's privacy LiveData. A false value sets up the agreement links and the agree and
 * exit buttons. A true value, which the agree button produces, waits 500 ms and then calls
 * showAdOrMain. While an ad is shown, adShown lets the confirm and back keys leave for
 * MainActivity, and the ad's countdown does the same when it ends.
 */
package com.tellatec.bestvyk.splash

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellatec.advertisingbusiness.AdvertisingClickListener
import com.tellatec.advertisingbusiness.AdvertisingManager
import com.tellatec.archservice.ui.BaseVMActivity
import com.tellatec.bestvyk.MainActivity
import com.tellatec.bestvyk.R
import com.tellatec.bestvyk.SplashHandle
import com.tellatec.bestvyk.databinding.ActivitySplashBinding
import com.tellatec.commonservice.AppOptions
import com.tellatec.helper.applyGradient
import com.tellatec.helper.hide
import com.tellatec.helper.show
import com.tellatec.helper.underlineText
import com.tellatec.uicomponent.MobclickUtils

/**
 * Registered with ARouter under this path, so it can be opened by route.
 */
@Route(path = "/root/splash")
class SplashActivity : BaseVMActivity<SplashViewModel>() {

    private lateinit var binding: ActivitySplashBinding
    /**
     * Set only when an ad view is added; until then the confirm and back keys are consumed without
     * any action.
     */
    private var adShown = false

    /**
     * Lets the anonymous listeners and key handlers build Intents with the activity as the
     * Context.
     */
    private val self = this

    override fun getViewModelClass(): Class<SplashViewModel> =
        SplashViewModel::class.java

    /**
     * binding is lateinit, so it must be assigned here before refreshUi or the agreement setup
     * reads it.
     */
    override fun getUiData(): View {
        binding = ActivitySplashBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If this activity is not the task root and was started by a MAIN/LAUNCHER intent, it
        // finishes right away, leaving the task that is already running as it is.
        if (!isTaskRoot) {
            val intent = intent
            when {
                intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && intent.action == Intent.ACTION_MAIN -> {
                    finish()
                    return
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // With an ad on screen, confirm stops the countdown, marks the route ready and passes
            // the ad URL (null if there is no current splash) to SplashHandle before opening
            // MainActivity; the key is consumed even when no ad is shown.
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                if (adShown) {
                    MobclickUtils.onEvent(MobclickUtils.splashConfirmEvent)
                    AdvertisingManager.setCountingDown(false)
                    SplashHandle.setRouteReady(true)
                    val ad = AdvertisingManager.getCurrentSplash()
                    SplashHandle.handleRoute(ad?.url)

                    val intent = Intent(self, MainActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(0, 0)
                    finish()
                }
                return true
            }

            // Back is always consumed, so it never closes the splash directly; once an ad is
            // shown, it skips the ad to MainActivity without routing its URL.
            KeyEvent.KEYCODE_BACK -> {
                if (adShown) {
                    MobclickUtils.onEvent(MobclickUtils.splashCancelEvent)

                    AdvertisingManager.setCountingDown(false)
                    val intent = Intent(self, MainActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(0, 0)
                    finish()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The view is cast to TextView, which holds for the three protocol links that call this.
     * Gaining focus applies the default gradient, and losing focus sets both gradient colours to
     * white.
     */
    private fun updateTextStyle(view: View?, hasFocus: Boolean) {
        view?.let {
            val textView = it as TextView
            if (hasFocus) {
                // 获得焦点时应用渐变
                textView.applyGradient()
            } else {
                // 未获得焦点时移除渐变
                textView.applyGradient(Color.WHITE, Color.WHITE)
            }
        }
    }

    /**
     * Runs each time the privacy value is false. The three protocol links open the same web route
     * and differ only in URL and title.
     */
    private fun setupAgreementViews() {
        with(binding.includeAgreement) {
            val btnAgree = tvSplashAgree
            val btnExit = tvSplashQuit
            tvSplashProtocol1?.underlineText()
            tvSplashProtocol2?.underlineText()
            tvSplashProtocol3?.underlineText()

            tvSplashProtocol1?.setOnFocusChangeListener { view, hasFocus ->
                updateTextStyle(view, hasFocus)
            }
            tvSplashProtocol2?.setOnFocusChangeListener { view, hasFocus ->
                updateTextStyle(view, hasFocus)
            }
            tvSplashProtocol3?.setOnFocusChangeListener { view, hasFocus ->
                updateTextStyle(view, hasFocus)
            }
            // 用户协议点击
            tvSplashProtocol1?.setOnClickListener {
                ARouter.getInstance().build("/web/norm")
                    .withString("url", AppOptions.URL.getUserAgreementUrl())
                    .withBoolean("show_back", false)
                    .withBoolean("show_bottom", false)
                    .withString("title", "用户协议")
                    .navigation()
            }
            // 隐私政策点击
            tvSplashProtocol2?.setOnClickListener {
                ARouter.getInstance().build("/web/norm")
                    .withString("url", AppOptions.URL.getPrivacyPolicyUrl())
                    .withBoolean("show_back", false)
                    .withBoolean("show_bottom", false)
                    .withString("title", "隐私政策")
                    .navigation()
            }
            // 儿童隐私保护政策点击
            tvSplashProtocol3?.setOnClickListener {
                ARouter.getInstance().build("/web/norm")
                    .withString("url", AppOptions.URL.getChildPrivacyPolicyUrl())
                    .withBoolean("show_back", false)
                    .withBoolean("show_bottom", false)
                    .withString("title", "儿童隐私保护政策")
                    .navigation()
            }
            // 按钮设置
            btnExit?.setOnClickListener { finish() }
            // acceptPrivacy stores the consent and emits true, which sends the observer in
            // refreshUi on to showAdOrMain.
            btnAgree?.setOnClickListener { viewModel?.acceptPrivacy() }
            // The agree button starts with the selected background, matching the focus requested
            // at the end of this block.
            btnExit?.background = resources.getDrawable(R.drawable.shape_head_view_left_bg_un)
            btnAgree?.background = resources.getDrawable(R.drawable.shape_head_view_left_bg_se)
            btnAgree?.let {
                it.setOnFocusChangeListener { view, hasFocus ->
                    updateButtonBackground(view, hasFocus)
                }
            }
            btnExit?.let {
                it.setOnFocusChangeListener { view, hasFocus ->
                    updateButtonBackground(view, hasFocus)
                }
            }
            // 默认焦点到同意按钮
            btnAgree?.requestFocus()
        }
    }

    /**
     * The observer is registered first, so the value that refreshPrivacyState sets is delivered to
     * it.
     */
    override fun refreshUi() {
        supportActionBar?.hide()

        // 订阅隐私协议状态变化
        viewModel?.privacyLiveData?.observe(this) { it ->
            if (it) {
                // 延迟显示广告
                binding.splashRoot.postDelayed({
                    // Runs 500 ms later through a post on splashRoot.
                    showAdOrMain()
                }, 500)
            } else {
                hide(binding.includeAgreement.agreementBg)
                setupAgreementViews()
            }
        }
        // 刷新隐私状态
        viewModel?.refreshPrivacyState()
    }

    private fun showAdOrMain() {

        // If a cached splash is restored, its view is added and the method returns, leaving
        // navigation to the keys or the countdown; otherwise it goes straight to MainActivity.
        if (AdvertisingManager.restoreCachedSplash()) {
            show(binding.includeAgreement.agreementBg)
            adShown = true

            val adView = AdvertisingManager
                .getAdvertisingView(this, object : AdvertisingClickListener {
                    // Inside this listener, this refers to the listener, so the activity is
                    // reached through this@SplashActivity and self.
                    override fun onCountdownFinished() {
                        val intent = Intent(self, MainActivity::class.java)
                        this@SplashActivity.startActivity(intent)
                        this@SplashActivity.overridePendingTransition(0, 0)
                        this@SplashActivity.finish()
                    }
                })
            binding.splashRoot.addView(adView)
            return
        }

        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * Swaps between the selected and unselected drawables that setupAgreementViews assigns at
     * first.
     */
    private fun updateButtonBackground(view: View?, hasFocus: Boolean) {
        view?.let {
            val button = it as TextView
            // 修改背景为选中或未选中的背景
            button.background = if (hasFocus) {
                resources.getDrawable(R.drawable.shape_head_view_left_bg_se)
            } else {
                resources.getDrawable(R.drawable.shape_head_view_left_bg_un)
            }
        }
    }
}
