/*
 * Runs a course card purchase page: it loads goods details, requests a payment QR code for them,
 * then polls first for a scan and then for payment before closing. Results flow from
 * PayPageViewModel LiveData into onGoodsDetails, onGeneQrcode, onCheckQrcode and onOrderPaid in
 * that order, and each step starts the next request. isQrPaid and isCoursePaid are shared flags
 * that end the two polling loops and ignore repeated responses. Delayed runnables are posted on
 * qrcodeImg, including a timer that closes the page five minutes after a QR code arrives.
 */
package com.tellatec.pay.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.tellatec.archservice.ui.BaseVMActivity
import com.tellatec.helper.concealView
import com.tellatec.helper.hideView
import com.tellatec.helper.loadWithPlaceholder
import com.tellatec.helper.showView
import com.tellatec.passservice.login.data.model.CheckQrcodeResponse
import com.tellatec.pay.R
import com.tellatec.pay.data.model.GeneQrcodeResponse
import com.tellatec.pay.data.model.GoodsDetails
import com.tellatec.pay.data.model.OrderIsPayResponse
import com.tellatec.pay.databinding.ActivityPayCourseCardBinding
import com.tellatec.pay.vm.PayPageViewModel
import com.tellatec.serviceinterface.interfacc.IUserInfoService
import com.tellatec.uicomponent.GlideCircleTransform
import com.tellatec.uicomponent.QrcodeIntervalsTime
import com.king.zxing.util.CodeUtils
import component.event.Event
import component.event.EventDispatcher
import component.toolkit.utils.DensityUtils
import component.toolkit.utils.ToastUtils
import com.zwwl.bindinterfaceapi.InterfaceBinder

/**
 * 课程卡支付
 */
@Route(path = "/pay/vip_center")
class PayCourseCardActivity : BaseVMActivity<PayPageViewModel>() {
    /**
     * Assigned in getUiData; refreshUi, getStateContentView and the result handlers read it, so
     * getUiData must run first.
     */
    private lateinit var binding: ActivityPayCourseCardBinding

    /**
     * Set once a scan is reported; stops the scan poll and makes later scan responses no-ops.
     */
    var isQrPaid = false

    /**
     * Filled from the QR url in onGeneQrcode before the scan poll is posted, so queryOrderStatus,
     * reached only after a scan, finds it set.
     */
    private lateinit var orderNo: String

    /**
     * Filled by ARouter.inject in refreshUi from the route's extras.
     */
    @Autowired(name = "goods_id")
    @JvmField
    var goodsId: String? = ""

    @Autowired(name = "goods_type")
    @JvmField
    var goodsType: String? = ""

    /**
     * Set on the first paid status; ends the order poll and ignores repeated paid responses.
     */
    var isCoursePaid = false

    /**
     * Kept as one instance so onDestroy can cancel the five-minute close timer.
     */
    private val closeRunnable = Runnable { finish() }

    private val userInfoService: IUserInfoService by lazy {
        InterfaceBinder.getInstance().getService(IUserInfoService::class.java)
    }

    override fun getViewModelClass(): Class<PayPageViewModel> {
        return PayPageViewModel::class.java
    }

    override fun getStateContentView(): View? = binding.payCourseCardRoot

    override fun onRetry() {
        requestGoodsDetails()
    }


    override fun onBackPressed() {
        // Sends the same event that a successful purchase sends before leaving.
        EventDispatcher.getInstance().dispatch(Event(1048580, ""))
        super.onBackPressed()
    }

    override fun onDestroy() {
        // binding is lateinit, so reading it before getUiData ran would throw; the check skips
        // cancelling in that case.
        if (::binding.isInitialized) {
            binding.qrcodeImg.removeCallbacks(closeRunnable)
        }
        super.onDestroy()
    }

    override fun refreshUi() {
        // Injection runs first so goodsId and goodsType hold the routed values before the details
        // request.
        ARouter.getInstance().inject(this)
        bindUserInfo()
        requestGoodsDetails()
        observeViewModel()
        bindClickListeners()
    }

    override fun getUiData(): Any {
        binding = ActivityPayCourseCardBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun bindUserInfo() {
        binding.headName.text = userInfoService.getUserName()
        binding.headVipDes.text = userInfoService.getVipDes()
        Glide.with(this).load(userInfoService.getPic()).transform(GlideCircleTransform())
            .into(binding.headIcon)
        // The VIP badge is hidden when no equity icon URL is available.
        if (TextUtils.isEmpty(userInfoService.getEquityLevelIcon())) {
            binding.payHeadVipIcon.hideView()
        } else {
            binding.payHeadVipIcon.showView()
            binding.payHeadVipIcon.loadWithPlaceholder(userInfoService.getEquityLevelIcon())
        }
    }

    /**
     * 获取商品详情
     */
    private fun requestGoodsDetails() {
        // toString turns a null id or type into the text "null" instead of failing.
        viewModel?.loadGoodsDetails(goodsId.toString(), goodsType.toString())
    }

    private fun observeViewModel() {
        // Each LiveData result goes to its handler, bound to this activity's lifecycle.
        viewModel?.goodsDetails?.observe(this, { goodsDetails -> onGoodsDetails(goodsDetails) })
        viewModel?.orderIsPay?.observe(this, { orderPayResponse -> onOrderPaid(orderPayResponse) })
        viewModel?.qrcode?.observe(this, { qrcodeResponse -> onGeneQrcode(qrcodeResponse) })
        viewModel?.checkQrcode?.observe(this, { response -> onCheckQrcode(response) })
    }

    private fun onGoodsDetails(details: GoodsDetails) {
        // An empty goods_id leaves nothing to buy: content is shown and no QR code is requested.
        if (TextUtils.isEmpty(details.goods_id)) {
            viewModel?.showContent()
            return
        }
        requestPayQrcode(details.goods_id)
        // Only the first cover picture is displayed.
        if (details.cover_pic.isNotEmpty()) {
            Glide.with(this).load(details.cover_pic[0]).into(binding.courseImg)
        }
        binding.payHeadTips.text = details.head_tips
        binding.courseCardName.text = details.subject_name
        binding.courseCardType.text = details.brand_name
        binding.courseCardTime.text = details.valid_date
        binding.courseCardDes.text = details.intro
        // tips is rendered as HTML markup.
        binding.courseCardTip1.setText(Html.fromHtml(details.tips))
        binding.courseScanTipTv.text = details.scan_tips
    }

    private fun requestPayQrcode(goodsId: String) {
        val param = mutableMapOf<String, String>()
        param["goods_id"] = goodsId
        param["way"] = "1"
        viewModel?.geneQrcode(param)
    }

    private fun onOrderPaid(response: OrderIsPayResponse) {
        //status=4已支付
        if (response.status.equals("4")) {
            // The guard stops a repeated paid status from showing the toast and finishing twice.
            if (isCoursePaid) return
            isCoursePaid = true
            ToastUtils.show(this, "已成功购买课程")
            EventDispatcher.getInstance().dispatch(Event(1048580, ""))
            finish()
        }
        // Logged for every status response, paid or not.
        Log.d(
            "PayVipActivity",
            "订单支付状态码 status = ${response.status}，${response.order_status}"
        )
    }

    private fun onGeneQrcode(response: GeneQrcodeResponse) {
        setAnimator(binding.courseCardAnimV)
        BitmapFactory.decodeResource(this.resources, R.drawable.ic_launcher)
        // The QR side length is 120 dp converted to pixels for the device.
        val mBitmap = CodeUtils.createQRCode(response.url, DensityUtils.dpToPx(120F))
        binding.qrcodeImg.setImageBitmap(mBitmap)
        // Finishes the page 300000 ms (5 × 60 × 1000) after the QR code arrives; each new QR
        // response adds another timer.
        binding.qrcodeImg.postDelayed(closeRunnable, (5 * 60 * 1000).toLong())

        // getQueryParameter gives null when the url lacks order_no, and toString then stores the
        // text "null".
        orderNo = Uri.parse(response.url).getQueryParameter("order_no").toString()
        // Polls the scan status until onCheckQrcode sees "1".
        QrcodeIntervalsTime.getInstance().reset()
        // The runnable reposts itself after the next interval from QrcodeIntervalsTime and simply
        // stops reposting once isQrPaid is true.
        binding.qrcodeImg.postDelayed(object : Runnable {
            override fun run() {
                if (!isQrPaid) {
                    viewModel?.checkQrcode(mapOf("uuid" to response.uuid))
                    binding.qrcodeImg.postDelayed(this, QrcodeIntervalsTime.getInstance().nextInterval())
                }
            }
        }, QrcodeIntervalsTime.getInstance().nextInterval())
    }

    private fun onCheckQrcode(response: CheckQrcodeResponse) {
        //status = 1 已经扫码
        if (response.status.equals("1")) {
            // The guard keeps a repeated scan response from starting a second order poll.
            if (isQrPaid) return
            isQrPaid = true
            // INVISIBLE hides the code while keeping its space in the layout.
            binding.qrcodeImg.visibility = View.INVISIBLE
            // Resetting makes order polling start from the first interval, not where scan polling
            // stopped.
            QrcodeIntervalsTime.getInstance().reset()
            binding.qrcodeImg.postDelayed(object : Runnable {
                override fun run() {
                    // Polls the order status until onOrderPaid sets isCoursePaid; the first run
                    // after that removes itself.
                    if (!isCoursePaid) {
                        queryOrderStatus()
                        binding.qrcodeImg.postDelayed(this, QrcodeIntervalsTime.getInstance().nextInterval())
                    } else {
                        binding.qrcodeImg.removeCallbacks(this)
                    }
                }
            },QrcodeIntervalsTime.getInstance().nextInterval())
        }
    }

    /**
     * 查询订单支付状态
     */
    private fun queryOrderStatus() {
        val param = mutableMapOf<String, String>()
        param["order_no"] = orderNo
        viewModel?.checkOrderIsPay(param)
    }

    /**
     * 扫码动画
     */
    private fun setAnimator(view: View) {
        // Moves the view down by 142 dp, converted to pixels, from its resting position.
        val moveAnim =
            ObjectAnimator.ofFloat(view, "translationY", 0f, component.toolkit.utils.DensityUtils.dpToPx(142F).toFloat())
        moveAnim?.interpolator = LinearInterpolator()
        // repeatCount 2 means three runs of 2000 ms, about 6 s in all, before onAnimationEnd hides
        // the view with concealView.
        moveAnim?.repeatCount = 2
        moveAnim?.duration = 2000
        moveAnim?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                view.concealView()
            }
        })
        // The view is shown before starting because an earlier run's end listener may have
        // concealed it.
        view.showView()
        moveAnim?.start()

    }

    private fun bindClickListeners() {
        binding.courseCardBack.setOnClickListener {
            finish()
        }
    }
}
