/*
 * Builds the right-hand panel of a lesson detail screen: it inflates its layout, fills the title,
 * label line and intro from a LessonDetailResponse, and chooses which of the VIP, discount and
 * overdue badges to show. setData also stores the course type, VIP flag, purchase flag, course id
 * and goods id, which the badge click path reads later. A badge click checks login, then
 * openVipCenter routes to "/pay/vip_center" only when those stored flags allow it. trackParams is
 * filled by setData and sent with the intro click event. An optional ad banner is read from the
 * "config" preferences at construction.
 */
package com.tellatec.studybusiness.detail.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.tellatec.helper.hideTransBox
import com.tellatec.helper.loadCroppedImage
import com.tellatec.helper.showTransBox
import com.tellatec.router.AppRouterManager
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.tellatec.studybusiness.R
import com.tellatec.studybusiness.detail.data.model.LessonDetailCourseInfo
import com.tellatec.studybusiness.detail.data.model.LessonDetailResponse
import com.tellatec.uicomponent.BesTvFrameLayout
import com.tellatec.uicomponent.MobclickUtils
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.event.Event
import component.event.EventDispatcher
import component.toolkit.utils.DensityUtils
import component.toolkit.utils.JsonUtils
import component.toolkit.utils.LogUtils
import component.toolkit.utils.SPUtils

class LessonDetailRightView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    /**
     * These five fields are copied from the course info in setData and stay empty until it runs.
     * While any of type, isBuy, isVip or courseId is empty, openVipCenter returns without
     * navigating.
     */
    private var type: String = ""
    private var isVip: String = ""
    private var isBuy: String = ""
    private var courseId: String = ""
    private var goodsId: String = ""

    private var introductionRoot: BesTvFrameLayout
    private var fullScreenImg: BesTvFrameLayout
    private var vipImg: BesTvFrameLayout
    private var discountImg: BesTvFrameLayout
    private var overdueImg: BesTvFrameLayout
    private var adImg: BesTvFrameLayout
    private var adImgAd: ImageView
    private var titleView: TextView
    private var labelView: TextView
    private var introView: TextView

    private val loginService =
        InterfaceBinder.getInstance().getService(ILoginService::class.java)
    /**
     * Holds the current course's "title", "label" and "intro", the same keys
     * MoreInfoDialog.bindInfo reads. setData fills the map in place rather than replacing it.
     */
    private val trackParams: MutableMap<String, String> = mutableMapOf()

    init {
        orientation = VERTICAL
        // attachToRoot is true, so the inflated children are added to this view and root refers to
        // this view.
        val root = LayoutInflater.from(context).inflate(R.layout.lesson_detail_right, this, true)
        introductionRoot = root.findViewById(R.id.lesson_detail_introduction_root)
        introductionRoot.setZoomSize(BesTvFrameLayout.ZoomSize.ZOOM_FACTOR_XSMALL)
        fullScreenImg = root.findViewById(R.id.lesson_detail_full_screen_img)
        vipImg = root.findViewById(R.id.lesson_detail_vip_img)
        discountImg = root.findViewById(R.id.lesson_detail_discount_img)
        overdueImg = root.findViewById(R.id.lesson_detail_overdue_img)
        adImg = root.findViewById(R.id.lesson_detail_ad_img)
        adImgAd = root.findViewById(R.id.lesson_detail_ad_img_ad)
        titleView = root.findViewById(R.id.lesson_detail_title)
        labelView = root.findViewById(R.id.lesson_detail_label)
        introView = root.findViewById(R.id.lesson_detail_introduction)
        val introFl = root.findViewById<FrameLayout>(R.id.lesson_detail_intro_fl)
        // 根据简介区域高度计算可显示的最大行数
        introView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on its first callback, so the line limit is computed
                // once, from the height of the first layout.
                introView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val fontMetrics = introView.paint.fontMetrics
                // Height in px of one line of the intro font, from top to bottom of its metrics.
                val textHeight = fontMetrics.bottom - fontMetrics.top
                val flMeasureH = introFl.height
                val gap = DensityUtils.dpToPx(10f)
                introView.maxLines = ((flMeasureH - gap) / (textHeight + gap)).toInt()
            }
        })
        val param = fullScreenImg.layoutParams
        fullScreenImg.layoutParams = param
        // 焦点关系
        fullScreenImg.nextFocusLeftId = R.id.lesson_detail_second_root
        fullScreenImg.nextFocusDownId = 4096

        vipImg.nextFocusDownId = 4096
        discountImg.nextFocusDownId = 4096
        overdueImg.nextFocusDownId = 4096
        adImg.nextFocusDownId = 4096
        introductionRoot.nextFocusDownId = R.id.lesson_detail_full_screen_img
        introductionRoot.nextFocusLeftId = R.id.lesson_detail_second_root

        // 绑定点击
        bindClickListeners()

        // 加载广告条
        loadAdBanner()

        // Posted so the focus request runs after construction finishes; the full-screen view
        // starts out focused.
        fullScreenImg.post { fullScreenImg.requestFocus() }
    }

    // ===== 绑定点击事件 =====

    private fun bindClickListeners() {
        // Dispatches an event carrying trackParams; listeners registered on EventDispatcher handle
        // it.
        introductionRoot.setOnClickListener {
            // 简介区域点击 → 分发事件
            EventDispatcher.getInstance().dispatchEvent(Event(1048598, trackParams))
        }
        // All three badges follow the same path: log an analytics event, then call
        // checkLoginThenPay. The vip and overdue badges log the same event.
        vipImg.setOnClickListener {
            MobclickUtils.onEvent(MobclickUtils.detailVipEvent)
            checkLoginThenPay()
        }
        discountImg.setOnClickListener {
            MobclickUtils.onEvent(MobclickUtils.detailShoppingEvent)
            checkLoginThenPay()
        }
        overdueImg.setOnClickListener {
            MobclickUtils.onEvent(MobclickUtils.detailVipEvent)
            checkLoginThenPay()
        }
    }

    private fun loadAdBanner() {
        try {
            // The banner config is a JSON string with "img" and "router" keys, stored under
            // "bestv_course_banner" in the "config" preferences.
            val adString = SPUtils.getInstance("config").getString("bestv_course_banner")
            if (TextUtils.isEmpty(adString)) {
                // When no string is stored, the banner keeps the visibility the layout gives it;
                // hideTransBox runs only on the later branches.
                return
            }
            LogUtils.d("adString", adString)
            val map = JsonUtils.jsonToMap(adString)
            if (map.isNullOrEmpty()) {
                adImg.hideTransBox()
                return
            }
            val img = map["img"]
            val router = map["router"]
            if (TextUtils.isEmpty(img)) {
                adImg.hideTransBox()
                return
            }
            adImg.showTransBox()
            adImgAd.loadCroppedImage(
                img,
                DensityUtils.dpToPx(10f)
            )
            // The click navigates with the router value read from the config.
            adImg.setOnClickListener {
                MobclickUtils.onEvent(MobclickUtils.detailOperationEvent)
                AppRouterManager.navigate(context, router)
            }
        } catch (e: Exception) {
            // Any parse or load failure hides the banner instead of propagating the exception.
            adImg.hideTransBox()
        }
    }

    // ===== 核心方法：设置课程数据 =====

    /**
     * 根据后端返回数据刷新右侧面板的所有UI
     */
    fun setData(data: LessonDetailResponse) {
        // If courseInfo or userInfo is missing, this returns without touching the UI, so the
        // previous course's text, badges and stored flags remain.
        val courseInfo = data.courseInfo ?: return
        val userInfo = data.userInfo ?: return

        type = courseInfo.type
        isVip = courseInfo.isVIP
        isBuy = courseInfo.isBuy
        courseId = courseInfo.id
        goodsId = courseInfo.goodsId

        // 设置标题
        titleView.text = courseInfo.courseName
        trackParams["title"] = "${courseInfo.courseName}"

        // 设置标签（适用年级 | 总课数 | 科目）
        val labelTextBuilder = StringBuilder()
        if (!TextUtils.isEmpty(courseInfo.grade)) {
            labelTextBuilder.append("${courseInfo.grade} | ")
        }
        if (!TextUtils.isEmpty(courseInfo.lessonCount)) {
            labelTextBuilder.append("").append(courseInfo.lessonCount).append("").append(" | ")
        }
        if (!TextUtils.isEmpty(courseInfo.subject))
            labelTextBuilder.append("${courseInfo.subject}")

        // Example: grade "G3", lessonCount "20", empty subject builds "G3 | 20 | ". Trimming gives
        // "G3 | 20 |", which ends with "|", so the last character is dropped and "G3 | 20 "
        // remains. If all three are empty, the label is "".
        val labelText =
            if (labelTextBuilder.trim().toString().endsWith("|"))
                labelTextBuilder.trim().toString().substring(
                    0,
                    labelTextBuilder.trim().toString().length - 1
                )
            else
                labelTextBuilder.trim().toString()
        labelView.text = labelText
        trackParams["label"] = "${labelText}"

        // 设置简介
        introView.text = courseInfo.intro
        trackParams["intro"] = "${courseInfo.intro}"

        // 根据课程类型和用户状态设置VIP标签显示
        if ("3" != courseInfo.type) {
            if ("1" == courseInfo.isVIP) {
                // VIP课程
                if ("0" == userInfo.status) {
                    showVipState()
                } else if ("2" == userInfo.status) {
                    showOverdueState(true)
                } else {
                    hideVipImages()
                }
            } else if ("2" == courseInfo.isVIP) {
                // 非VIP课程
                if ("2" == courseInfo.isBuy) {
                    if ("1" == userInfo.status) {
                        showDiscountState(courseInfo, true)
                    } else {
                        showDiscountState(courseInfo, false)
                    }
                } else if ("3" == courseInfo.isBuy) {
                    showOverdueState(false)
                } else {
                    hideVipImages()
                }
            } else {
                hideVipImages()
            }
        } else {
            hideVipImages()
        }
    }

    // ===== VIP图标状态切换 =====

    private fun hideVipImages() {
        // Each badge state method sets all three badges, so at most one badge is visible and no
        // earlier state lingers.
        vipImg.visibility = View.GONE
        discountImg.visibility = View.GONE
        overdueImg.visibility = View.GONE
    }

    /** 显示VIP标签 */
    private fun showVipState() {
        vipImg.visibility = View.VISIBLE
        discountImg.visibility = View.GONE
        overdueImg.visibility = View.GONE
    }

    /** 显示折扣状态图标 */
    private fun showDiscountState(info: LessonDetailCourseInfo, hasVip: Boolean) {
        vipImg.visibility = View.GONE
        discountImg.visibility = View.VISIBLE
        overdueImg.visibility = View.GONE
    }

    /**
     * 显示过期状态图标
     * @param isVipExpired true=VIP过期, false=购买过期
     */
    private fun showOverdueState(isVipExpired: Boolean) {
        vipImg.visibility = View.GONE
        discountImg.visibility = View.GONE
        overdueImg.visibility = View.VISIBLE
        // The background depends on the flag: the VIP-expired drawable for true, the
        // purchase-expired drawable for false.
        overdueImg.setBackgroundResource(
            if (isVipExpired) R.drawable.lesson_detail_overdue_vip
            else R.drawable.lesson_detail_overdue_pay
        )
    }

    // ===== 全屏区域 =====

    fun getFullScreenView(): View = fullScreenImg

    // ===== 支付跳转 =====

    /**
     * 检查登录状态，未登录则跳转登录页
     */
    fun checkLoginThenPay() {
        // When the user is not logged in, this opens login and returns without reaching
        // openVipCenter.
        if (!loginService.isLogin()) {
            loginService.gotoLogin(null, "2")
            return
        }
        openVipCenter()
    }

    private fun openVipCenter() {
        // Requires setData to have run first. goodsId is not checked, so an empty goodsId is
        // passed through.
        if (TextUtils.isEmpty(type)
            || TextUtils.isEmpty(isBuy)
            || TextUtils.isEmpty(isVip)
            || TextUtils.isEmpty(courseId)
        ) return

        // Navigation happens only when type is not "3", isBuy is "2" or "3", and isVip is "1" or
        // "2". Both branches open the same route with goods_id and an empty goods_type. Example:
        // type "1", isBuy "2", isVip "2" opens it, while isBuy "1" does nothing.
        if (this.type != "3" && ("2" == this.isBuy || "3" == this.isBuy)) {
            if ("1" == this.isVip) {
                // VIP课程 → 跳转VIP中心
                LogUtils.e("")
                ARouter.getInstance().build("/pay/vip_center").withString("goods_id", goodsId)
                    .withString(
                        "goods_type",
                        ""
                    ).navigation()
            } else if ("2" == this.isVip) {
                // 非VIP课程 → 跳转VIP中心
                LogUtils.e("")
                ARouter.getInstance().build("/pay/vip_center").withString("goods_id", goodsId)
                    .withString(
                        "goods_type",
                        ""
                    ).navigation()
            }
        }
    }
}
