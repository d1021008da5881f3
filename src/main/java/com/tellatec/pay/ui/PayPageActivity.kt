/*
 * Drives a pay page for one goods item: ARouter injects goodsId, the header is filled from the
 * user info service, and goods details and a payment QR code are requested through the view model,
 * whose four LiveData results are observed here. When a QR code arrives it is drawn, the page is
 * set to close after five minutes, order_no is read from the code's URL, and the scan status is
 * polled on the QR image view's message queue. Status "1" hides the code and starts polling the
 * order's payment status instead; status "4" stops that polling, dispatches an event and closes
 * the page. The two stop flags are shared between the polling runnables and the response handlers.
 */
package com.tellatec.pay.ui

import android.graphics.Bitmap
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
import com.tellatec.helper.hideView
import com.tellatec.helper.invisibleView
import com.tellatec.helper.loadWithPlaceholder
import com.tellatec.helper.showView
import com.tellatec.passservice.login.data.model.CheckQrcodeResponse
import com.tellatec.pay.R
import com.tellatec.pay.data.model.GeneQrcodeResponse
import com.tellatec.pay.data.model.GoodsDetails
import com.tellatec.pay.data.model.OrderIsPayResponse
import com.tellatec.pay.databinding.ActivityPayPageBinding
import com.tellatec.pay.vm.PayPageViewModel
import com.tellatec.serviceinterface.interfacc.IUserInfoService
import com.tellatec.uicomponent.GlideCircleTransform
import com.tellatec.uicomponent.MobclickUtils
import com.tellatec.uicomponent.QrcodeIntervalsTime
import com.king.zxing.util.CodeUtils
import com.zwwl.bindinterfaceapi.InterfaceBinder

import component.event.Event
import component.event.EventDispatcher
import component.toolkit.utils.DensityUtils
import component.toolkit.utils.JsonUtils
import component.toolkit.utils.SPUtils
import component.toolkit.utils.ToastUtils

import kotlin.jvm.JvmField

class PayPageActivity : BaseVMActivity<PayPageViewModel>() {
    private lateinit var binding: ActivityPayPageBinding
    private lateinit var orderNo: String
    /**
     * Set once by onOrderPayResponse on status "4"; the order polling runnable checks it on each
     * tick and stops re-posting itself once it is true.
     */
    var stopQueryOrderPaid = false
    /**
     * Set once by onCheckQrcodeResponse on status "1"; it stops the scan-status polling and marks
     * that the switch to order polling has already happened.
     */
    var stopQueryQrcodeValid = false
    @JvmField
    @Autowired(name = "goods_id")
    var goodsId: String? = ""

    /**
     * Posted with a 5 * 60 * 1000 = 300000 ms delay each time a QR code is drawn, so an unused
     * code closes the page after five minutes.
     */
    private val qrcodeExpireRunnable = Runnable {
        // 二维码失效
        finish()
    }

    override fun onDestroy() {
        // binding is lateinit and is only assigned in getUiData, so the check keeps
        // removeCallbacks from throwing when the views were never inflated.
        if (::binding.isInitialized) {
            binding.qrcodeImg.removeCallbacks(qrcodeExpireRunnable)
        }
        super.onDestroy()
    }

    /**
     * Resolved on first use, which is bindUserInfo inside refreshUi.
     */
    private val userInfoService: IUserInfoService by lazy {
        InterfaceBinder.getInstance().getService(IUserInfoService::class.java)
    }

    override fun getViewModelClass(): Class<PayPageViewModel> {
        return PayPageViewModel::class.java
    }

    override fun refreshUi() {
        // Injection must come first, because both request methods read goodsId.
        ARouter.getInstance().inject(this)
        bindUserInfo()
        requestGoodsDetails()
        requestGenerateQrcode()
        // Observers are attached after the requests go out; LiveData hands its latest value to an
        // observer once it becomes active, so results that come back earlier are still delivered.
        observeViewModel()
        bindClickListeners()
        // A null or empty goodsId shows a toast and closes the page.
        if (TextUtils.isEmpty(goodsId)) {
            ToastUtils.show("商品Id为空！")
            finish()
        }
    }

    override fun getUiData(): Any {
        // Every other method that touches views relies on binding having been assigned here.
        binding = ActivityPayPageBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * 通过商品id + 支付方式获取商品详情
     */
    private fun requestGoodsDetails() {
        // The second argument is the payment way; requestGenerateQrcode sends the same "1" as
        // "way".
        viewModel?.loadGoodsDetails(goodsId.toString(), "1")
    }

    /**
     * 查询订单是否已支付
     */
    private fun queryOrderPaid() {
        val map = LinkedHashMap<String, String>()
        // orderNo is only assigned in onGeneQrcodeResponse; this query runs only from the order
        // poll, which starts after a scan of that code.
        map["order_no"] = orderNo
        viewModel?.checkOrderIsPay(map)
    }

    /**
     * 查询二维码是否有效 已扫描
     */
    private fun queryQrcodeStatus(uuid: String) {
        val map = LinkedHashMap<String, String>()
        map["uuid"] = uuid
        viewModel?.checkQrcode(map)
    }

    private fun requestGenerateQrcode() {
        val map = LinkedHashMap<String, String>()
        map["goods_id"] = goodsId.toString()
        map["way"] = "1"
        viewModel?.geneQrcode(map)
    }

    private fun bindClickListeners() {
        binding.payAgreement.setOnClickListener {
            onPurchaseNoticeClick(it)
        }

        binding.payHelp.setOnClickListener {
            onHelpCenterClick(it)
        }
    }

    /**
     * 绑定用户信息
     */
    private fun bindUserInfo() {
        binding.headName.text = userInfoService.getUserName()
        binding.headVipDes.text = userInfoService.getVipDes()

        Glide.with(this)
            .load(userInfoService.getPic())
            .transform(GlideCircleTransform())
            .into(binding.headIcon)

        if (TextUtils.isEmpty(userInfoService.getEquityLevelIcon())) {
            binding.payHeadVipIcon.hideView()
        } else {
            binding.payHeadVipIcon.showView()
            binding.payHeadVipIcon.loadWithPlaceholder(userInfoService.getEquityLevelIcon())
        }
        // Optional tips come from the "config" preferences as JSON, and only the "title" entry is
        // used; a missing value, an empty map or an empty title leaves tvTips unchanged, and parse
        // errors are printed and ignored.
        val response: String? = SPUtils.getInstance("config").getString("bestv_payment_tips")
        if (!TextUtils.isEmpty(response)) {
            try {
                val parseToMap = JsonUtils.jsonToMap(response)
                if (parseToMap.isNullOrEmpty()) {
                    return
                }
                parseToMap?.get("title")?.run {
                    if (!TextUtils.isEmpty(this)) {
                        binding.tvTips?.text = "$this"
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun observeViewModel() {
        viewModel?.goodsDetails?.observe(this, {
            bindGoodsDetails(it)
        })
        viewModel?.orderIsPay?.observe(this, {
            onOrderPayResponse(it)
        })
        viewModel?.qrcode?.observe(this, {
            onGeneQrcodeResponse(it)
        })
        viewModel?.checkQrcode?.observe(this, {
            onCheckQrcodeResponse(it)
        })
    }

    private fun bindGoodsDetails(response: GoodsDetails) {
        // Only the first head picture is shown. With none, courseImg keeps its layout image.
        if (response.head_pic.isNotEmpty()) {
            Glide.with(this).load(response.head_pic[0]).into(binding.courseImg)
        }
        binding.goodsName.text = response.name
        // The VIP layout needs both flags; for example, user_is_vip true with is_set_vip_price
        // false takes the else branch, which shows the original price with no strike-through or
        // VIP badge.
        if (response.user_is_vip && response.is_set_vip_price) {
            binding.priceGoods.text = "¥" + response.vip_price
            binding.priceStrikeThru.text = "¥" + response.original_price
            binding.pricePayableFinal.text = "¥" + response.show_real_price
            binding.priceStrikeThru.visibility = View.VISIBLE
            // Strike-through is added to the paint's existing flags.
            binding.priceStrikeThru.paint.flags = binding.priceStrikeThru.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            binding.priceVipIv.visibility = View.VISIBLE
        } else {
            binding.priceGoods.text = "¥" + response.original_price
            binding.pricePayableFinal.text = "¥" + response.show_real_price
            // INVISIBLE rather than GONE keeps the space these views take up in the layout.
            binding.priceStrikeThru.visibility = View.INVISIBLE
            binding.priceVipIv.visibility = View.INVISIBLE
        }
    }

    private fun onGeneQrcodeResponse(response: GeneQrcodeResponse) {
        // The launcher icon is passed as the logo for the generated code, which is 254 dp wide
        // once converted to pixels.
        val logoBm: Bitmap? = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
        val bitmap: Bitmap? =
            CodeUtils.createQRCode(
                response.url,
                // 二维码大小
                DensityUtils.dpToPx(254f),
                logoBm
            )
        binding.qrcodeImg.setImageBitmap(bitmap)
        binding.qrcodeLogo.showView()
        binding.qrcodeImg.postDelayed(qrcodeExpireRunnable, 5 * 60 * 1000)

        // 从二维码链接中取出订单号
        orderNo = Uri.parse(response.url).getQueryParameter("order_no").toString()

        // 轮询二维码扫描状态，直到已扫描
        QrcodeIntervalsTime.getInstance().reset()
        // The first scan check runs after one interval, and each tick re-posts itself with
        // nextInterval; the reset just before makes the interval sequence start again for this
        // code.
        binding.qrcodeImg.postDelayed(object : Runnable {
            override fun run() {
                if (!stopQueryQrcodeValid) {
                    queryQrcodeStatus(response.uuid)
                    binding.qrcodeImg.postDelayed(this, QrcodeIntervalsTime.getInstance().nextInterval())
                } else {
                    binding.qrcodeImg.removeCallbacks(this)
                }
            }
        }, QrcodeIntervalsTime.getInstance().nextInterval())
    }

    private fun onCheckQrcodeResponse(response: CheckQrcodeResponse) {
        // Several checks may already be queued, so the guard below makes only the first "1"
        // response hide the code and start order polling.
        if (response.status.equals("1")) {
            if (stopQueryQrcodeValid) {
                return
            }
            // 停止查询二维码是否有效
            stopQueryQrcodeValid = true
            // 已经扫描，更新UI
            binding.qrcodeImg.visibility = View.INVISIBLE
            binding.qrcodeLogo.invisibleView()
            binding.qrcodeMask.visibility = View.VISIBLE
            // 轮询订单支付状态，直到已支付
            QrcodeIntervalsTime.getInstance().reset()
            // This poll uses the same QrcodeIntervalsTime instance, so it is reset again and
            // starts its own interval sequence.
            binding.qrcodeImg.postDelayed(object : Runnable {
                override fun run() {
                    if (!stopQueryOrderPaid) {
                        queryOrderPaid()
                        binding.qrcodeImg.postDelayed(this, QrcodeIntervalsTime.getInstance().nextInterval())
                    } else {
                        binding.qrcodeImg.removeCallbacks(this)
                    }
                }
            }, QrcodeIntervalsTime.getInstance().nextInterval())
        }
    }

    private fun onOrderPayResponse(response: OrderIsPayResponse) {
        // As with the scan check, duplicate "4" responses from queued queries return early, so the
        // toast, the event and finish happen only once; the log line below runs for every other
        // response.
        if (response.status.equals("4")) {
            if (stopQueryOrderPaid) {
                return
            }
            // 停止查询订单是否支付
            stopQueryOrderPaid = true

            // 已成功购买课程
            ToastUtils.show(this@PayPageActivity, "已成功购买课程")
            // Other listeners get event code 1048580 with an empty payload before the page closes.
            EventDispatcher.getInstance().dispatch(Event(1048580, ""))
            finish()
        }
        Log.d("PayVipActivity", "订单支付状态码 status = ${response.status}，${response.order_status}")
    }


    private fun onHelpCenterClick(view: View) {
        // The analytics event is recorded before navigating to the help center route.
        MobclickUtils.onEvent(MobclickUtils.payLessonPayQuestionEvent)
        // 跳转到帮助中心
        ARouter.getInstance().build("/mine/helpcenter").navigation()
    }

    private fun onPurchaseNoticeClick(view: View) {
        // After recording the event, the web route opens the purchase instructions URL with the
        // title "购买须知", passing false for both show_back and show_bottom.
        MobclickUtils.onEvent(MobclickUtils.payLessonPurchaseNotesEvent)
        // 购买须知
        ARouter.getInstance().build("/web/norm")
            .withString(
                "url",
                AppOptions.URL.purchaseInstructionsUrl
            )
            .withBoolean("show_back", false)
            .withBoolean("show_bottom", false)
            .withString("title", "购买须知")
            .navigation()
    }
}
