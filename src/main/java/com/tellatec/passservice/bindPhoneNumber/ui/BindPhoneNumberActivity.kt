/*
 * Binds a mobile number to the WeChat openid passed in by the router, using the mobile number and
 * an SMS code the user types in. The code is requested either directly or after a captcha dialog,
 * and the bind is submitted through LoginViewModel. watchResult observes the view model's loading,
 * bind and code results. A sent code starts a 60-second countdown driven by a Timer, and its task
 * reference also gates the get-code button. The screen finishes when event type 5242884 arrives,
 * then dispatches event 5242880.
 */
package com.tellatec.passservice.bindPhoneNumber.ui

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellatec.archservice.ui.BaseVMActivity
import com.tellatec.passservice.R
import com.tellatec.passservice.databinding.ActivityBindPhoneNumberBinding
import com.tellatec.passservice.login.LoginManager
import com.tellatec.passservice.login.data.constants.LoginType
import com.tellatec.passservice.login.data.model.IdentifyCodeResponse
import com.tellatec.passservice.login.data.model.LoginAuthMobileResponse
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
 * 描述: 绑定手机号
 */
@Route(path = "/pass/bind_phone_number")
class BindPhoneNumberActivity: BaseVMActivity<LoginViewModel>(), EventHandler {

    init {
        LoginType.invoke()
    }

    /**
     * Set by ARouter.inject in refreshUi from the "weiXinOpenid" intent extra and sent as "openid"
     * on submit; it stays empty if the extra is absent.
     */
    @Autowired
    @JvmField
    var weiXinOpenid:String = ""  //微信登录open id

    private lateinit var binding: ActivityBindPhoneNumberBinding
    /**
     * Sent as "country_code" with every code request; no shown code changes it.
     */
    private var countryCode = "86"
    /**
     * Seconds left, reset to 60 by startCountdown and changed only inside posted UI-thread blocks.
     */
    private var countdown = 60
    /**
     * One Timer is shared by every countdown, and onDestroy cancels it.
     */
    private val timer by lazy {
        Timer()
    }
    /**
     * Non-null while a countdown runs; the phone-number watcher reads it to keep get-code disabled
     * during the countdown.
     */
    private var countdownTask: TimerTask? = null
    private val cspDialog by lazy {
        CSPDialog(this)
    }

    override fun getUiData(): View {
        binding = ActivityBindPhoneNumberBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getViewModelClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    /**
     * inject runs first so weiXinOpenid is filled before any click can read it; the observers and
     * listeners are attached after it.
     */
    override fun refreshUi() {
        ARouter.getInstance().inject(this) //注解注入
        supportActionBar?.hide()
        // Registers for event type 5242884, which onEvent handles and onDestroy unregisters.
        EventDispatcher.getInstance().register(5242884,this)
        watchResult()
        initListener()
    }

    /**
     * 检测用户输入
     */
    private fun checkInput(): Boolean {
        val inputtedPhoneNumber = binding.etPhoneNumber.text.toString().trim()
        val inputtedSmsCode = binding.etSmsCode.text.toString().trim()
        // Checks the phone number before the code, so only the first empty field gets a toast.
        if(TextUtils.isEmpty(inputtedPhoneNumber)) {
            ToastUtils.show(R.string.check_number_tips_phone)
            return false
        }
        if(TextUtils.isEmpty(inputtedSmsCode)) {
            ToastUtils.show(R.string.check_number_tips_code)
            return false
        }
        return true
    }

    private fun onBackClick(view: View) {
        finish()
    }
    private fun onGetCodeClick(view: View) {
        val params = mutableMapOf<String, String>()
        params["mobile"] = binding.etPhoneNumber.text.toString().trim()
        params["country_code"] = countryCode
        // When this is true, the code request waits for the dialog's onVerified callback set in
        // initListener, which sends the same mobile and country_code with the captcha's ticket and
        // randstr; otherwise it is sent at once.
        if (LoginManager.isCaptchaEnabled()) {
            cspDialog.show()
        } else {
            viewModel?._getIdentifyCode(params)
        }
    }
    private fun onClearClick(view: View) {
        binding.etPhoneNumber.setText("")
    }
    private fun onSubmitClick(view: View) {
        if(checkInput()) {
                val params = mutableMapOf<String, String>()
                params["openid"] = weiXinOpenid
                params["mobile"] = binding.etPhoneNumber.text.toString().trim()
                params["sms_code"] = binding.etSmsCode.text.toString().trim()
                viewModel?._wxBindMobile(params)
        }
    }

    /**
     * Unlike onGetCodeClick, this sends the code request at once, with no captcha.
     */
    private fun onResendCodeClick(view: View) {
        val params = mutableMapOf< String, String>()
        params["mobile"] = binding.etPhoneNumber.text.toString().trim()
        params["country_code"] = countryCode
        viewModel?._getIdentifyCode(params)
    }

    /**
     * 提交登录按钮，当有一项为空时按钮无法点击
     */
    private fun updateButtonState() {
        val inputPhoneNumber = binding.etPhoneNumber.text.toString().trim()
        val inputSms = binding.etSmsCode.text.toString().trim()
        // For example, a phone number of "   " with code "1234" trims to empty, so submit stays
        // disabled.
        binding.tvSubmit.isEnabled = (!TextUtils.isEmpty(inputPhoneNumber) && !TextUtils.isEmpty(inputSms))
    }

    /**
     * 开始倒计时，并重新点击获取验证码
     */
    private fun startCountdown() {
        countdown = 60
        binding.tvGetCode.isEnabled = false
        val tips = getString(R.string.cut_down_tips)
        binding.tvGetCode.text = String.format(tips, countdown)
        // Cancelling any running task keeps two tasks from decrementing the same counter twice per
        // second.
        countdownTask?.cancel()
        val task = object : TimerTask() {
            override fun run() {
                // run executes on the Timer's thread, so each view change is posted to the
                // button's UI thread.
                binding.tvGetCode.post {
                    if (countdown > 0) {
                        countdown--
                        binding.tvGetCode.text = String.format(tips, countdown)
                        // The check follows the decrement: tick 1 shows 59, and tick 6 shows 54,
                        // which is below 55, so resend and voice-code appear six seconds in.
                        if (countdown < 55) {
                            binding.tvResendCode.visibility = View.VISIBLE
                            binding.tvVoiceCode.visibility = View.VISIBLE
                        }
                    } else {
                        // This branch is reached on tick 61, after countdown hit 0. Clearing
                        // countdownTask lets the phone watcher enable get-code again.
                        binding.tvGetCode.isEnabled = true
                        binding.tvGetCode.text = "重新获取"
                        cancel()
                        countdownTask = null
                    }
                }
            }
        }
        countdownTask = task
        // The first tick runs 1000 ms after scheduling, then every 1000 ms.
        timer.schedule(task, 1000, 1000)
    }

    override fun onDestroy() {
        // Cancelling the Timer drops every scheduled countdown tick, so none posts to views after
        // destroy.
        timer.cancel()
        //释放监听器
        EventDispatcher.getInstance().unregister(5242884,this)
        super.onDestroy()
    }

    override fun onEvent(event: Event?) {
       // Null events and other types are ignored. On a match the screen finishes, then broadcasts
       // event 5242880.
       if (event != null && event.type == 5242884) {
           ToastUtils.show("登录成功")
           finish()
           EventDispatcher.getInstance().dispatch(Event(5242880, ""))
       }
    }

    private fun initListener() {
        binding.includeToolbar.tvTitle.text = "绑定手机号"
        binding.includeToolbar.ivBack.setOnClickListener { view -> onBackClick(view) }
        //手机号
        binding.etPhoneNumber.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.ivClear.visibility = if (s.toString().isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                // Get-code is enabled only at exactly 11 characters after trimming and when no
                // countdown is running.
                binding.tvGetCode.isEnabled = s.toString().trim().length == 11 && countdownTask == null
                updateButtonState()
            }
        })
        binding.ivClear.setOnClickListener { view -> onClearClick(view) }
        //验证码
        binding.etSmsCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateButtonState()
            }
        })
        binding.tvGetCode.setOnClickListener { view -> onGetCodeClick(view)  }

        cspDialog.setListener(object :CSPDialog.OnItemClickListener{
            override fun onVerified(ticket: String?, randstr: String?) {
                val params = mutableMapOf<String, String>()
                params["mobile"] = binding.etPhoneNumber.text.toString().trim()
                params["country_code"] = countryCode
                // A null ticket or randstr is sent as an empty string, not dropped.
                params["ticket"] = ticket.orEmpty()
                params["randstr"] = randstr.orEmpty()
                viewModel?._getIdentifyCode(params)
            }
        })
        binding.tvSubmit.setOnClickListener { view -> onSubmitClick(view) }
        binding.tvResendCode.setOnClickListener { view -> onResendCodeClick(view) }
    }

    private fun watchResult() {
        //网络请求结果监听
        viewModel?.loadingFlagData?.observe(this, Observer { isLoading ->
            onLoadingChanged(isLoading)
        })
        // A bind result only triggers the user-info request; closing the screen waits for onEvent.
        viewModel?.getBindMobile()?.observe(this, Observer { response ->
            onMobileAuthResult(response)
        })
        viewModel?.getIdentifyCode()?.observe(this, Observer { response ->
            onIdentifyCodeSent(response)
        })
    }

    private fun onLoadingChanged(loading: Boolean) {
        if (loading) {
            loadingDialog.show()
        } else {
            loadingDialog.dismiss()
        }
    }

    private fun onMobileAuthResult(response: LoginAuthMobileResponse) {
        UserInfoManager.requestUserInfo() //获取用户信息
    }

    private fun onIdentifyCodeSent(response: IdentifyCodeResponse) {
        // 显示通知已发送给手机的 <phone numbers>
        val tips = getString(R.string.identify_code_send_tips)
        // The toast shows the number currently in the field, trimmed, which can differ from the
        // number sent if the user edited it meanwhile.
        ToastUtils.show(String.format(tips, binding.etPhoneNumber.text.toString().trim()))
        startCountdown()
    }
}
