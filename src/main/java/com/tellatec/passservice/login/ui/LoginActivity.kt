/*
 * Drives a phone-number and verification-code login screen. Sending a code first checks the
 * agreement box, then either opens the captcha dialog or asks the view model directly; the
 * dialog's callback makes the same request with its token added. A sent code starts a 60-second
 * countdown on a Timer thread, and each tick is posted back to the view. Login validates the
 * fields and commits a map to the view model, whose LiveData drive the loading dialog and the
 * user-info request. The screen closes when event 5242884 arrives; refreshUi registers for it and
 * onDestroy unregisters it.
 */
package com.tellatec.passservice.login.ui

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.tellatec.archservice.ui.BaseVMActivity
import com.tellatec.passservice.R
import com.tellatec.passservice.databinding.ActivityLoginBinding
import com.tellatec.passservice.login.LoginManager
import com.tellatec.passservice.login.data.constants.LoginType
import com.tellatec.passservice.login.data.model.IdentifyCodeResponse
import com.tellatec.passservice.login.data.model.LoginResponse
import com.tellatec.passservice.login.ui.dialog.CSPDialog
import com.tellatec.passservice.login.vm.LoginViewModel
import com.tellatec.passservice.user.UserInfoManager
import component.event.Event
import component.event.EventDispatcher
import component.event.EventHandler
import component.toolkit.utils.ToastUtils
import java.util.Timer
import java.util.TimerTask

/**
 * 登录页面
 */
@Route(path = "/pass/login")
class LoginActivity : BaseVMActivity<LoginViewModel>(), EventHandler {

    /**
     * Assigned in getUiData, which must run before refreshUi or any handler reads it, or lateinit
     * access throws.
     */
    private lateinit var binding: ActivityLoginBinding

    // 区号
    private var countryCode = "86"
    // 登录类型
    private var loginType = LoginType.mobile()
    // 定时器
    private val timer by lazy { Timer() }
    // 验证码发送间隔
    private var countdown = 60
    // 当前倒计时任务
    private var countdownTask: TimerTask? = null
    // 图片验证码弹窗
    private val cspDialog by lazy { CSPDialog(this) }

    // 校验登录输入
    private fun validateInput(): Boolean {
        // The checks run in order (phone, code, agreement), and only the first failure is shown
        // before returning false.
        val phone = binding.etPhone.text
            .toString()
            .trim()
        val phoneCode = binding.etCode.text
            .toString()
            .trim()
        // 判断手机号不能为空
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.check_number_tips_phone)
            return false
        }
        // 判断验证码不能为空
        if (TextUtils.isEmpty(phoneCode)) {
            ToastUtils.show(R.string.check_number_tips_code)
            return false
        }
        // 检查协议
        if (!binding.cbAgreement.isChecked) {
            showProtocolTips()
            return false
        }
        return true
    }

    /**
     * This and onBackClick both only finish the activity; they are wired to the back icon and the
     * action text.
     */
    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onClearPhoneClick(view: View) {
        binding.etPhone.setText("")
    }

    // 发送 验证码
    private fun onSendCodeClick(view: View) {
        // 检查协议
        if (!binding.cbAgreement.isChecked) {
            showProtocolTips()
            return
        }
        val params = mutableMapOf<String, String>()
        params["mobile"] = binding.etPhone.text.toString().trim()
        params["country_code"] = countryCode
        // With captcha on, the request is sent from the dialog's onVerified callback in
        // initListener with ticket and randstr added, so the params built above are not used on
        // this branch.
        if (LoginManager.isCaptchaEnabled()) {
            cspDialog.show()
        } else {
            viewModel?._getIdentifyCode(params)
        }
    }

    // 登录 点击
    private fun onLoginClick(view: View) {
        // 校验输入
        if (validateInput()) {
            // The values are trimmed field text plus the current login type and area code;
            // loginType starts as LoginType.mobile() and countryCode as "86".
            val map = mutableMapOf<String, String>()
            map["type"] = loginType
            map["account"] = binding.etPhone.text.toString().trim()
            map["verify_data"] = binding.etCode.text.toString().trim()
            map["country_code"] = countryCode
            viewModel?._loginCommit(map)
        }
    }

    // 展示协议提示
    private fun showProtocolTips() {
        // 提示内容
        val tips = getString(R.string.check_protocol_tips)
        // 协议名称
        val protocolList = LoginManager.userProtocolTextList
        // Needs at least two protocol names in the list, since indexes 0 and 1 are read directly.
        val format = String.format(tips, protocolList[0], protocolList[1])
        ToastUtils.show(format)
    }

    // 开启计时器
    private fun startCountdown() {
        // 重置时间
        countdown = 60
        binding.tvCountdown.isEnabled = false
        val tips = getString(R.string.cut_down_tips)
        // 更新时间
        binding.tvCountdown.text = String.format(tips, countdown)
        // Cancelling the old task stops a restart from running two countdowns at once, and the
        // identity check in updateCountdown drops ticks that were already posted by a replaced
        // task.
        countdownTask?.cancel()
        // The first tick comes after one second and then one per second; run() is on the Timer
        // thread, so the UI change is posted to the view.
        timer.schedule(object : TimerTask() {
            override fun run() {
                binding.tvCountdown.post {
                    updateCountdown(tips, this)
                }
            }

            private fun updateCountdown(tips: String, timerTask: TimerTask) {
                if (timerTask !== countdownTask) return
                // Starting from 60, ticks 1 to 60 count down to 0, and tick 61 re-enables the view
                // and cancels the task, so it is free again about 61 seconds later.
                if (countdown > 0) {
                    countdown--
                    binding.tvCountdown.text = String.format(tips, countdown)
                } else {
                    binding.tvCountdown.isEnabled = true
                    binding.tvCountdown.text = "重新获取"
                    timerTask.cancel()
                }
            }
        }.also { countdownTask = it }, 1000L, 1000L)
    }

    // 监听 加载状态 变化
    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            // loadingDialog comes from the base activity.
            loadingDialog.show()
        } else {
            loadingDialog.dismiss()
        }
    }

    // 登录成功 回调
    private fun onLoginSuccess(result: LoginResponse) {
        // 加载用户信息
        UserInfoManager.requestUserInfo()
    }

    // 验证码发送成功 回调
    private fun onIdentifyCodeSent(result: IdentifyCodeResponse) {
        // 发送成功
        val tips = getString(R.string.identify_code_send_tips)
        // The trimmed phone number fills the placeholder in the sent-code message.
        val content = String.format(
            tips,
            binding.etPhone.text.toString().trim()
        )
        ToastUtils.show(content)
        // 开启倒计时
        startCountdown()
    }

    /**
     * 初始化事件监听
     */
    private fun initListener() {
        binding.titleBar.tvAction.text = "账号登录"
        binding.titleBar.ivBack.setOnClickListener(::onCloseClick)
        binding.titleBar.tvAction.setOnClickListener(::onBackClick)
        binding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val textLength = s.toString()
                binding.ivClear.visibility = if (textLength.isEmpty()) View.INVISIBLE else View.VISIBLE
                // 检查发送按钮是否可点击：手机号长度等于11时，可点击
                binding.tvCountdown.isEnabled = s.toString().trim().length == 11
            }
        })
        binding.ivClear.setOnClickListener(::onClearPhoneClick)
        binding.btnSendCode.setOnClickListener(::onSendCodeClick)
        cspDialog.setListener(object : CSPDialog.OnItemClickListener {
            // A null token or scene is sent as an empty string because of orEmpty().
            override fun onVerified(token: String?, scene: String?) {
                val params = mutableMapOf<String, String>()
                params["mobile"] = binding.etPhone.text.toString().trim()
                params["country_code"] = countryCode
                params["ticket"] = token.orEmpty()
                params["randstr"] = scene.orEmpty()
                viewModel?._getIdentifyCode(params)
            }
        })
        binding.btnLogin.setOnClickListener(::onLoginClick)
        // 设置协议文本
        viewModel?.setSecretPolicyInfo(binding.tvAgreement)
    }

    /**
     * 监听 VM 传递的数据
     */
    private fun watchResult() {
        // The activity is the lifecycle owner, so updates arrive only while it is started and stop
        // once it is destroyed.
        viewModel?.loadingFlagData?.observe(this) { isLoading ->
            onLoadingChanged(isLoading)
        }
        // A successful login only requests user info here; the screen is closed later, by the
        // 5242884 event.
        viewModel?.getLogin()?.observe(this) { result ->
            onLoginSuccess(result)
        }
        viewModel?.getIdentifyCode()?.observe(this) { result ->
            onIdentifyCodeSent(result)
        }
    }

    override fun getUiData(): View {
        binding = ActivityLoginBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getViewModelClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    override fun refreshUi() {
        supportActionBar?.hide()
        binding.btnLogin.requestFocus()
        // Registration is paired with the unregister call in onDestroy, which uses the same type.
        EventDispatcher.getInstance().register(5242884, this)
        // 监听 VM 传递的数据
        watchResult()
        // 初始化事件监听
        initListener()
    }

    override fun onDestroy() {
        // 释放定时器
        timer.cancel()
        // 取消事件监听
        EventDispatcher.getInstance().unregister(5242884, this)
        super.onDestroy()
    }

    override fun onEvent(event: Event?) {
        if (event != null) {
            when (event.getType()) {
                // Finishes the screen, then dispatches event 5242880 with an empty payload.
                5242884 -> {
                    ToastUtils.show("登录成功")
                    finish()
                    EventDispatcher.getInstance().dispatch(Event(5242880, ""))
                }
            }
        }
    }
}
