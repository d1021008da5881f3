/*
 * Shows a membership purchase screen that turns a goods item into a payment QR code and watches it
 * until the order is paid. refreshUi starts the flow: it injects the goods id, fills in the user
 * header, asks the view model for goods details and subscribes to its four results. Goods details
 * trigger QR generation; the QR response draws the code, takes the order number from its URL and
 * starts polling the scan status. A confirmed scan switches to polling the order's payment status,
 * and both loops share the QrcodeIntervalsTime singleton for their delays.
 */
package com.tellatec.pay.ui

import android.graphics.BitmapFactory
import android.graphics.Paint
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.tellatec.archservice.ui.BaseVMActivity
import com.tellatec.commonservice.AppOptions
import com.tellatec.helper.goneView
import com.tellatec.helper.invisibleView
import com.tellatec.helper.loadWithPlaceholder
import com.tellatec.helper.visibleView
import com.tellatec.passservice.login.data.model.CheckQrcodeResponse
import com.tellatec.passservice.user.UserInfoManager
import com.tellatec.pay.R
import com.tellatec.pay.data.model.GeneQrcodeResponse
import com.tellatec.pay.data.model.GoodsDetails
import com.tellatec.pay.data.model.OrderIsPayResponse
import com.tellatec.pay.databinding.ActivityPayVipBinding
import com.tellatec.pay.vm.PayVipViewModel
import com.tellatec.serviceinterface.interfacc.IUserInfoService
import com.tellatec.uicomponent.MobclickUtils
import com.tellatec.uicomponent.QrcodeIntervalsTime
import com.king.zxing.util.CodeUtils
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.event.Event
import component.event.EventDispatcher
import component.event.EventHandler
import component.toolkit.utils.DensityUtils
import component.toolkit.utils.JsonUtils
import component.toolkit.utils.SPUtils
import component.toolkit.utils.ToastUtils

class PayVipActivity : BaseVMActivity<PayVipViewModel>(), EventHandler {

    private lateinit var binding: ActivityPayVipBinding

    /**
     * Set in onGeneQrcode and read only by checkOrderIsPay, which runs after a scan is confirmed,
     * so it is assigned by then; a URL without order_no yields the text "null" through the string
     * template.
     */
    private lateinit var orderNo: String

    /**
     * Stops the scan-polling loop at its next run and makes repeated status "1" responses no-ops.
     */
    var qrcodeScanned = false

    /**
     * Stops the payment-polling loop and keeps the success toast and user refresh to a single run.
     */
    var orderPaid = false

    /**
     * Held as a field so onDestroy can remove this exact callback from the QR view's queue.
     */
    private val finishRunnable = Runnable {
        finishAfterDelay()
    }

    /**
     * Filled by ARouter.inject in refreshUi; a null value reaches loadGoodsDetails as "null"
     * through the template.
     */
    @Autowired(name = "goods_id")
    @JvmField
    var goodsId: String? = ""

    private val userInfoService: IUserInfoService by lazy {
        InterfaceBinder.getInstance().getService(IUserInfoService::class.java)
    }

    override fun getViewModelClass(): Class<PayVipViewModel> = PayVipViewModel::class.java

    override fun getUiData(): View {
        binding = ActivityPayVipBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun checkQrcode(uuid: String) {
        val params: MutableMap<String, String> = LinkedHashMap()
        params["uuid"] = uuid
        viewModel?.checkQrcode(params)
    }

    private fun geneQrcode(id: String) {
        val params: MutableMap<String, String> = LinkedHashMap()
        params["goods_id"] = id
        params["way"] = "1"
        viewModel?.geneQrcode(params)
    }

    private fun loadGoodsDetails() {
        viewModel?.loadGoodsDetails("$goodsId", "2")
    }

    private fun checkOrderIsPay() {
        val params: MutableMap<String, String> = LinkedHashMap()
        params["order_no"] = orderNo
        viewModel?.checkOrderIsPay(params)
    }

    private fun bindListeners() {
        binding.vipAgreement.setOnClickListener {
            onAgreementClick(it)
        }
        binding.payVipHelp.setOnClickListener {
            onHelpClick(it)
        }
    }

    private fun onAgreementClick(view: View) {
        MobclickUtils.onEvent(MobclickUtils.payVipPurchaseNotesEvent)
        ARouter.getInstance().build("/web/norm").withString("url", AppOptions.URL.membershipAgreementUrl)
            .withBoolean("show_back", false)
            .withBoolean("show_bottom", false)
            .withString("title", "会员服务协议")
            .navigation()
    }

    private fun onHelpClick(view: View) {
        MobclickUtils.onEvent(MobclickUtils.payVipPayQuestionEvent)
        ARouter.getInstance().build("/mine/helpcenter").navigation()
    }

    private fun bindUserInfo() {
        binding.headName.text = userInfoService.getUserName()
        binding.headVipDes.text = userInfoService.getVipDes()
        Glide.with(this)
            .load(userInfoService.getPic())
            .into(binding.headIcon)

        if (TextUtils.isEmpty(userInfoService.getEquityLevelIcon())) {
            goneView(binding.payVipIcon)
        } else {
            visibleView(binding.payVipIcon)
            binding.payVipIcon.loadWithPlaceholder(userInfoService.getEquityLevelIcon())
        }
        // An empty value, a map without a title or a parse failure leaves the tip text unchanged;
        // exceptions are only printed.
        val config = SPUtils.getInstance("config").getString("bestv_payment_tips")
        if (!TextUtils.isEmpty(config)) {
            try {
                val map = JsonUtils.jsonToMap(config)
                if (map?.isNotEmpty() == true) {
                    val title = map["title"]
                    if (!TextUtils.isEmpty(title)) {
                        binding.tvTips?.text = "$title"
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun observeData() {
        viewModel?.goodsDetails?.observe(this) {
            onGoodsDetails(it)
        }
        viewModel?.orderIsPay?.observe(this) {
            onOrderIsPay(it)
        }
        viewModel?.geneQrcode?.observe(this) {
            onGeneQrcode(it)
        }
        viewModel?.checkQrcode?.observe(this) {
            onCheckQrcode(it)
        }
    }

    /**
     * QR generation is requested before prices are drawn, so the payment code does not wait on the
     * price layout.
     */
    private fun onGoodsDetails(details: GoodsDetails) {
        geneQrcode(details.goods_id)
        if (details.is_set_operate_price) {
            // Example: vip_price 19.9 and original_price 30 show "¥19.9" here, with the struck
            // label wrapping "¥30" beside it.
            binding.priceGoods.text = "¥${details.vip_price}"
            binding.priceStrikeThru.text = "（原价¥${details.original_price}）"
            binding.pricePayableFinal.text = "${details.show_real_price.let { "¥$it" }}"
            binding.priceStrikeThru.visibility = View.VISIBLE
            // OR keeps the paint's existing flags and only adds the strike-through.
            binding.priceStrikeThru.paint.flags = binding.priceStrikeThru.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            binding.priceGoods.text = "¥${details.original_price}"
            binding.pricePayableFinal.text = details.show_real_price.let { "¥$it" }
            // INVISIBLE rather than gone, so the price row keeps its layout space.
            binding.priceStrikeThru.visibility = View.INVISIBLE
        }
    }

    private fun onOrderIsPay(response: OrderIsPayResponse) {
        // Polling can return several "4" responses before the loop sees orderPaid, so the guard
        // stops a repeated toast and user refresh.
        if (response.status == "4") {
            if (orderPaid) {
                return
            }
            orderPaid = true
            UserInfoManager.requestUserInfo()
            ToastUtils.showToast(this, "已成功开通少年派会员")
        }
        Log.d("fengPayVipActivity", "订单支付状态码 status = ${response.status}，${response.order_status}")
    }

    private fun onGeneQrcode(response: GeneQrcodeResponse) {
        // The code is drawn 220 dp wide with the launcher icon as its logo, and the screen closes
        // itself after 5 * 60 * 1000 = 300000 ms.
        val logo = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
        val qrCode = CodeUtils.createQRCode(response.url, DensityUtils.dpToPx(220.0f), logo)
        binding.qrcodeImg.setImageBitmap(qrCode)
        visibleView(binding.qrcodeLogo)
        binding.qrcodeImg.postDelayed(finishRunnable, 5 * 60 * 1000L)

        orderNo = "${Uri.parse(response.url).getQueryParameter("order_no")}"

        // add check qrcode interval runnable
        QrcodeIntervalsTime.getInstance().reset();
        // Each run asks the server once and reschedules itself with the next interval, until a
        // scan response sets qrcodeScanned.
        binding.qrcodeImg.postDelayed(object : Runnable {
            override fun run() {
                if (!qrcodeScanned) {
                    checkQrcode(response.uuid)
                    binding.qrcodeImg.postDelayed(this, QrcodeIntervalsTime.getInstance().nextInterval())
                } else {
                    binding.qrcodeImg.removeCallbacks(this)
                }
            }
        }, QrcodeIntervalsTime.getInstance().nextInterval())
    }

    private fun finishAfterDelay() {
        finish()
    }


    private fun onCheckQrcode(response: CheckQrcodeResponse) {
        // Only status "1" changes state; other statuses leave the scan loop running.
        if (response.status == "1") {
            if (qrcodeScanned) {
                return
            }
            qrcodeScanned = true
            // Hides the code and shows the mask so the same code is not scanned again.
            binding.qrcodeImg.visibility = View.INVISIBLE
            invisibleView(binding.qrcodeLogo)
            binding.qrcodeMask.visibility = View.VISIBLE

            // add check order is_pay interval runnable
            QrcodeIntervalsTime.getInstance().reset();
            binding.qrcodeImg.postDelayed(object : Runnable {
                override fun run() {
                    if (!orderPaid) {
                        checkOrderIsPay()
                        binding.qrcodeImg.postDelayed(this, QrcodeIntervalsTime.getInstance().nextInterval())
                    } else {
                        binding.qrcodeImg.removeCallbacks(this)
                    }
                }
            }, QrcodeIntervalsTime.getInstance().nextInterval())
        }
    }

    /**
     * Unregisters the event type that refreshUi registered; binding is checked because getUiData
     * may not have run before destruction.
     */
    override fun onDestroy() {
        EventDispatcher.getInstance().unregister(5242884, this)
        if (::binding.isInitialized) {
            binding.qrcodeImg.removeCallbacks(finishRunnable)
        }
        super.onDestroy()
    }

    /**
     * Injection must come first so goodsId is set before loadGoodsDetails reads it.
     */
    override fun refreshUi() {
        ARouter.getInstance().inject(this)
        EventDispatcher.getInstance().register(5242884, this)
        bindUserInfo()
        loadGoodsDetails()
        observeData()
        bindListeners()
    }

    /**
     * On the registered event type, the header is rebound, a second event is dispatched and the
     * screen closes.
     */
    override fun onEvent(event: Event?) {
        if (event?.getType() == 5242884) {
            bindUserInfo()

            EventDispatcher.getInstance().dispatch(Event(1048580, ""))
            finish()
        }
    }
}
