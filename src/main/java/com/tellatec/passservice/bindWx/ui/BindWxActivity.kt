/*
 * Provides a screen that offers WeChat binding. Tapping the button starts SDK authorization, and
 * an incoming -101 event carrying the code triggers BindWxManager.bindWx. A -103 event then shows
 * a success toast and closes the screen, while skip and back simply finish. Handlers are
 * registered in refreshUi and removed in onDestroy, which also dispatches event 5242880.
 */
package com.tellatec.passservice.bindWx.ui

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.tellatec.archservice.ui.BaseActivity
import com.tellatec.passservice.bindWx.BindWxManager
import com.tellatec.passservice.databinding.ActivityBindWxBinding
import component.event.Event
import component.event.EventDispatcher
import component.event.EventHandler
import component.toolkit.utils.ToastUtils

@Route(path = "/pass/bind_wei_xin")
class BindWxActivity : BaseActivity(), EventHandler {
    private lateinit var binding: ActivityBindWxBinding

    override fun getUiData(): View {
        binding = ActivityBindWxBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun refreshUi() {
        registerEvents()

        supportActionBar?.hide()
        binding.titleBar.apply {
            this.actionText.text = "暂不绑定"
            this.actionText.setOnClickListener { onSkipClick(it) }
            this.backButton.setOnClickListener { onCloseClick(it) }
        }
        binding.wxButton.setOnClickListener { onWxLoginClick(it) }
    }

    override fun onDestroy() {
        unregisterEvents()
        EventDispatcher.getInstance().dispatch(Event(5242880, ""))
        super.onDestroy()
    }

    private fun registerEvents() {
        EventDispatcher.getInstance().register(-101, this)
        EventDispatcher.getInstance().register(-102, this)

        EventDispatcher.getInstance().register(-103, this)
        EventDispatcher.getInstance().register(-104, this)
    }

    private fun unregisterEvents() {
        EventDispatcher.getInstance().unregister(-101, this)
        EventDispatcher.getInstance().unregister(-102, this)

        EventDispatcher.getInstance().unregister(-103, this)
        EventDispatcher.getInstance().unregister(-104, this)
    }


    private fun onSkipClick(view: View) {
        finish()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onWxLoginClick(view: View) {
        //发起微信请求
        BindWxManager.login()
    }

    override fun onEvent(event: Event?) {
        if (event != null && event.getType() == -101) {
            // The -101 payload must be the authorization code as a String; any other type throws
            // ClassCastException here.
            val code = event.getData() as String
            val params = mutableMapOf<String, String>()
            params["code"] = code
            BindWxManager.bindWx(params)
        } else if (event != null && event.getType() == -103) {
            ToastUtils.show("绑定成功")
            // Only success closes the screen; on a failure BindWxManager has already shown the
            // error toast, and the user stays here and can try again.
            finish()
        }
    }
}
