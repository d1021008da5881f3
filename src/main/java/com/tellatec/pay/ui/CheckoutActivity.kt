/*
 * Runs a cashier screen that reads checkout data from the launching intent and offers an Alipay or
 * WeChat channel. When the user taps pay, it asks CheckoutViewModel to create an order, then hands
 * the returned pay parameters to PayUtil. When the Alipay or WeChat SDK reports success, it asks
 * the view model for the server-side pay result, which showPayResult renders as a success or
 * failure panel. A target_view of "result" skips checkout and queries the result for the order id
 * from the intent straight away. payChannels and selectedIndex are shared by the adapter callback,
 * the button text and the pay calls, and orderId is refreshed by an observer before later queries.
 */
package com.tellatec.pay.ui

import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellatec.archservice.ui.BaseVMActivity
import com.tellatec.pay.GrowthDialogHelper
import com.tellatec.pay.PayManager
import com.tellatec.pay.PayUtil
import com.tellatec.pay.R
import com.tellatec.pay.data.PayChannelEntity
import com.tellatec.pay.data.model.PayResultResponse
import com.tellatec.pay.databinding.ActivityCheckoutBinding
import com.tellatec.pay.vm.CheckoutViewModel
import com.tellatec.router.AppRouterManager
import com.tellatec.uicomponent.CommonHeaderView
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import component.event.Event
import component.event.EventDispatcher
import component.toolkit.utils.NetworkUtils
import component.toolkit.utils.ToastUtils
import kotlin.jvm.JvmField

@Route(path = "/pay/cashierdesk")
class CheckoutActivity : BaseVMActivity<CheckoutViewModel>(), IWXAPIEventHandler, AliPayCallback {

    private lateinit var binding: ActivityCheckoutBinding
    private lateinit var titleView: CommonHeaderView

    // ── Pay channel ────────────────────────────────────────────────────────────
    private lateinit var payChannelAdapter: PayChannelAdapter
    private var selectedIndex = 0
    private var payChannels = mutableListOf<PayChannelEntity>()

    /**
     * Given to PayChannelAdapter as its click callback. For example, with two channels and
     * selectedIndex 0, tapping index 1 swaps the two isSelected flags and sets selectedIndex to 1.
     * The button then shows the WeChat channel name followed by the price.
     */
    private val onChannelSelected: (Int, PayChannelEntity) -> Unit = { index, _ ->
        // Guard: already selected or index out of range → no-op
        if (index != selectedIndex && payChannels.size > index && payChannels.size > selectedIndex) {
            // Move the selection, then refresh the list and the pay button
            payChannels[selectedIndex].isSelected = false
            payChannels[index].isSelected = true
            selectedIndex = index
            payChannelAdapter.notifyDataSetChanged()
            binding.payButton.text = buildPriceText()
        }
    }

    private fun showWxCancelledToast() {
        ToastUtils.show("微信支付已取消")
    }

    /**
     * Returns an empty string while payChannels has no entry at selectedIndex, for example in
     * result-only mode, where the list is never filled.
     */
    private fun buildPriceText(): String {
        return if (payChannels.size > selectedIndex) {
            "${payChannels[selectedIndex].channelName} ¥$realPrice"
        } else ""
    }

    // ── Checkout data ──────────────────────────────────────────────────────────
    @JvmField
    @Autowired(name = "real_price")
    var realPrice: String = ""

    @JvmField
    @Autowired(name = "goods_name")
    var goodsName: String = "星课堂"

    @JvmField
    @Autowired(name = "goods_id")
    var goodsId: Long = 0

    /**
     * Only the exact value "result" selects result-only mode in refreshUi. Null, empty or any
     * other text shows checkout.
     */
    @JvmField
    @Autowired(name = "target_view")
    var targetView: String? = ""

    /**
     * Sent with createOrder, replaced by onOrderIdChanged, and used as the order to query in
     * startPay.
     */
    @JvmField
    @Autowired(name = "order_id")
    var orderId: Long = 0

    @JvmField
    @Autowired(name = "success_btn_name")
    var successBtnName = "已完成"

    /**
     * The route opened by the success button through AppRouterManager.
     */
    @JvmField
    @Autowired(name = "success_btn_router")
    var successBtnRouter: String = ""

    // ── Lifecycle ──────────────────────────────────────────────────────────────
    override fun getUiData(): Any {
        // binding is lateinit, so any access before this assignment throws
        // UninitializedPropertyAccessException.
        binding = ActivityCheckoutBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getViewModelClass(): Class<CheckoutViewModel> {
        return CheckoutViewModel::class.java
    }

    override fun onReq(req: BaseReq?) {
    }

    /**
     * Only pay-type responses are handled. ERR_OK does not show success directly; it starts a
     * server-side confirmation through startPay. Any errCode other than the three listed shows
     * nothing. The no-argument Handler posts each toast to the calling thread's Looper.
     */
    override fun onResp(resp: BaseResp?) {
        Log.e(
            "pay",
            "wx onPayFinish,p0?.getType() = ${resp?.type},errCode= ${resp?.errCode} ,errStr=${resp?.errStr}"
        )
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.e("pay", "wx onPayFinish,errCode= ${resp.errCode} ,errStr=${resp.errStr}")
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    startPay()
                }

                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    Handler().post { showWxCancelledToast() }
                }

                BaseResp.ErrCode.ERR_COMM -> {
                    Handler().post { showWxFailedToast() }
                }
            }
        }
    }

    /**
     * As with WeChat, SDK success leads to a server query rather than to showing the result.
     */
    override fun onAliPaySuccess() {
        startPay()
    }

    override fun onAliPayFailed(msg: String) {
        ToastUtils.show("支付宝支付失败")
    }

    override fun onAliPayCancel() {
        ToastUtils.show("支付宝支付已取消")
    }

    override fun refreshUi() {
        // Must run before the branch below, because the mode and the displayed values come from
        // the injected fields.
        ARouter.getInstance().inject(this)

        if (TextUtils.isEmpty(targetView) || "result" != targetView) {
            // ── Checkout mode ──────────────────────────────────────────────────
            binding.checkoutLayout.visibility = View.VISIBLE
            binding.resultLayout.visibility = View.GONE

            binding.priceText.text = realPrice
            binding.goodsNameText.text = goodsName

            // payChannelAdapter is assigned only on this branch. initPayChannels relies on it
            // being set first.
            payChannelAdapter = PayChannelAdapter(onChannelSelected)
            binding.payChannelList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            binding.payChannelList.adapter = payChannelAdapter
            binding.payChannelList.addItemDecoration(PayChannelDecoration())

            initPayChannels()

            binding.payButton.text = buildPriceText()
            binding.payButton.setOnClickListener(::onPayClicked)
        } else {
            // ── Result-only mode ───────────────────────────────────────────────
            binding.checkoutLayout.visibility = View.GONE
            binding.resultLayout.visibility = View.VISIBLE
            // Queries at once, using the orderId taken from the extras and the default payType.
            startPay()
        }

        titleView = binding.payHeaderView
        titleView.centerTitle.text = "收银台"
        titleView.leftIcon.setOnClickListener(::onBackClicked)

        // ── Observers ──────────────────────────────────────────────────────────
        viewModel?.loadingState()?.observe(this) { onLoadingChanged(it) }
        viewModel?.payInfo()?.observe(this) { onPayInfo(it) }
        viewModel?.orderIdResult()?.observe(this) { onOrderIdChanged(it) }
        viewModel?.payError()?.observe(this) { onPayError(it) }
        viewModel?.payResult()?.observe(this) { showPayResult(it) }
        viewModel?.growthAlert()?.observe(this) { showGrowthAlert(it) }
    }

    // ── Pay flow ───────────────────────────────────────────────────────────────
    private fun startPay(payType: Int = 5) {
        binding.checkoutLayout.visibility = View.GONE
        binding.resultLayout.visibility = View.VISIBLE

        binding.payStatusIcon.setImageResource(R.drawable.check_loading)
        val rotateLoading =
            AnimationUtils.loadAnimation(this, R.anim.rotate_repeated)
        binding.payStatusIcon.startAnimation(rotateLoading)
        binding.payStatusText.text = "支付确认中，\n 请稍等..."
        binding.payStatusText.visibility = View.VISIBLE
        binding.resultButton.visibility = View.GONE
        binding.resultDescText.visibility = View.GONE

        // orderId is the latest value from onOrderIdChanged, or from the extras when no order was
        // created here.
        viewModel?.queryPayResult(orderId, payType)
    }

    /**
     * Index 0 is Alipay (type 1), selected; index 1 is WeChat (type 2). selectedIndex is reset to
     * 0 to match the isSelected flags. Entries are appended to payChannels, not replaced.
     */
    private fun initPayChannels() {
        val aliEntity = PayChannelEntity(
            channelType = 1,
            imgRes = R.drawable.pay_ali_ic,
            channelName = "支付宝支付",
            isSelected = true
        )
        val wxEntity = PayChannelEntity(
            channelType = 2,
            imgRes = R.drawable.pay_wx_ic,
            channelName = "微信支付",
            isSelected = false
        )
        selectedIndex = 0
        payChannels.add(aliEntity)
        payChannels.add(wxEntity)
        payChannelAdapter.submitList(payChannels)
    }

    /**
     * With no active network, it shows a toast and returns before any request. Otherwise, the
     * selected channel's type goes to createOrder with goodsId and orderId. The reply arrives
     * through the payInfo and orderIdResult observers.
     */
    private fun onPayClicked(view: View) {
        if (!NetworkUtils.isActiveNetworkAvailable(this)) {
            ToastUtils.show("请检查网络")
            return
        }
        val currentPayInfo = payChannels[selectedIndex]
        viewModel?.createOrder(goodsId, orderId, currentPayInfo.channelType)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    // ── Observer callbacks ─────────────────────────────────────────────────────
    private fun showGrowthAlert(alertInfo: PayResultResponse.AlertInfo?) {
        when {
            alertInfo != null && alertInfo.isUpgrade == 1 -> {
                GrowthDialogHelper.showUpgradeDialog(
                    this,
                    alertInfo.level,
                    alertInfo.growthValueHtml,
                    alertInfo.countDown,
                )
            }

            alertInfo != null -> {
                val growthValue = alertInfo.growthValue
                if (growthValue != null) {
                    GrowthDialogHelper.showGrowthDialog(
                        this,
                        growthValue,
                        alertInfo.countDown,
                    )
                }
            }
        }
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        val dialog = loadingDialog
        if (isLoading) {
            dialog.show()
        } else {
            dialog.dismiss()
        }
    }

    /**
     * The channel is read when payInfo arrives, so the SDK launched is the one selected at that
     * moment, not necessarily at click time.
     */
    private fun onPayInfo(payParamStr: String) {
        Log.e("PayDebug", "payinfo content = $payParamStr")
        val currentPayInfo = payChannels[selectedIndex]

        PayUtil.pay(
            this,
            currentPayInfo.channelType,
            payParamStr,
            this,
            this
        )
    }

    /**
     * Stored so that a later startPay, including a retry, queries this order.
     */
    private fun onOrderIdChanged(orderIdResponse: Long) {
        Log.e("PayDebug", "payinfo orderId = $orderIdResponse")
        orderId = orderIdResponse
    }

    /**
     * An empty message is logged but shows no toast.
     */
    private fun onPayError(message: String) {
        Log.e("PayDebug", "payinfo content = $message")
        if (message.isNotEmpty()) {
            ToastUtils.show(message)
        }
    }

    private fun showWxFailedToast() {
        ToastUtils.show("微信支付失败")
    }

    /**
     * An empty failMsg means success. Any nonzero PayManager.pendingEvent is dispatched before the
     * panel is drawn, whatever the outcome.
     */
    private fun showPayResult(failMsg: String) {
        binding.payStatusIcon.clearAnimation()
        if (PayManager.pendingEvent() != 0) {
            EventDispatcher.getInstance().dispatchEvent(Event(PayManager.pendingEvent(), null))
        }

        if (failMsg.isEmpty()) {
            binding.resultLayout.visibility = View.VISIBLE

            binding.payStatusIcon.setImageResource(R.drawable.check_success)
            binding.payStatusText.text = "支付完成"
            binding.payStatusText.visibility = View.VISIBLE
            // The pay_success_des string is formatted with goodsName, as is pay_fail_des with
            // failMsg below.
            binding.resultDescText.text = getString(R.string.pay_success_des, goodsName)
            binding.resultDescText.visibility = View.VISIBLE
            binding.resultButton.visibility = View.VISIBLE
            binding.resultButton.text = successBtnName
            binding.resultButton.setOnClickListener(::onSuccessButtonClicked)

        } else {
            binding.resultLayout.visibility = View.VISIBLE

            binding.payStatusIcon.setImageResource(R.drawable.check_failed)
            binding.payStatusText.text = "支付失败，请稍后重试"
            binding.payStatusText.visibility = View.VISIBLE
            binding.resultDescText.text = getString(R.string.pay_fail_des, failMsg)
            binding.resultDescText.visibility = View.VISIBLE
            binding.resultButton.visibility = View.VISIBLE
            binding.resultButton.text = getString(R.string.pay_fail_btn)
            // Retry re-queries the same orderId through startPay; it does not start a new payment.
            binding.resultButton.setOnClickListener(::onRetryClicked)
        }
    }

    private fun onSuccessButtonClicked(view: View) {
        // Opens successBtnRouter, then closes the cashier.
        AppRouterManager.navigate(applicationContext, successBtnRouter)
        finish()
    }

    private fun onRetryClicked(view: View) {
        startPay()
    }

}
