/*
 * Builds the header bar for the TV home screen. It inflates a layout with a user panel, an
 * optional banner and a time/network view. The user panel is filled from the login and user-info
 * services, and the banner appears only when stored config supplies both an image and a route. The
 * view registers with the event dispatcher for two codes and re-reads user info whenever either
 * arrives; release() undoes those registrations and the time view's listeners. Hosts steer focus
 * through setAllIsFocusable and setShowingTimeAndWifiStatus, which both rebuild the left/right
 * focus links among panel, banner and Wi-Fi icon.
 */
package com.tellatec.passservice.widget

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.tellatec.commonservice.DeviceChannelUtils
import com.tellatec.helper.hide
import com.tellatec.helper.loadCircleImage
import com.tellatec.helper.loadResourceImage
import com.tellatec.helper.loadWithPlaceholder
import com.tellatec.helper.show
import com.tellatec.passservice.R
import com.tellatec.router.AppRouterManager
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.tellatec.serviceinterface.interfacc.IUserInfoService
import com.tellatec.uicomponent.BesTvFrameLayout
import com.tellatec.uicomponent.BesTvTimeView
import com.tellatec.uicomponent.MobclickUtils
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.event.Event
import component.event.EventDispatcher
import component.event.EventHandler
import component.toolkit.utils.JsonUtils
import component.toolkit.utils.SPUtils

class BesTvCommonHeaderView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs), EventHandler {
    private lateinit var llBg: ConstraintLayout
    private lateinit var rlRoot: RelativeLayout
    private lateinit var mContext: Context
    /**
     * Nullable because the layout lookup may find no time view, and every use goes through a safe
     * call.
     */
    private var timeView: BesTvTimeView? = null
    private lateinit var imgVipLevel: ImageView
    private lateinit var imgUserAvatar: ImageView
    private lateinit var tvUserName: TextView
    private lateinit var tvVipTime: TextView
    /**
     * Hidden until loadBanner finds valid config, and its visibility decides how focus routes are
     * wired.
     */
    private lateinit var bannerClick: BesTvFrameLayout

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        mContext = context
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.bes_tv_common_header_view,
            this, true
        )
        llBg = view.findViewById(R.id.home_top_user)
        rlRoot = view.findViewById(R.id.tv_base_title_rl)
        imgUserAvatar = view.findViewById(R.id.home_user_avatar)
        tvUserName = view.findViewById(R.id.home_user_name)
        tvVipTime = view.findViewById(R.id.home_vip_time)
        imgVipLevel = view.findViewById(R.id.iv_vip_level)
        timeView = view.findViewById(R.id.time_and_net)
        // The time view starts hidden, and only setShowingTimeAndWifiStatus brings it back.
        timeView?.setIsAiQiGuo(DeviceChannelUtils.isTvChannel())
        timeView?.let { hide(it) }
        bannerClick = view.findViewById(R.id.tv_home_img_banner)
        // loadBanner replaces this listener with one that navigates, once the banner config is
        // valid.
        bannerClick.setOnClickListener {
        }
        val imgBanner  = view.findViewById<ImageView>(R.id.home_img_banner)
        loadBanner(imgBanner,bannerClick)

        // Both the touch-mode flag and, on API 26 and up, the focusable constant are set so the
        // panel can take D-pad focus.
        llBg.isFocusableInTouchMode = true
        if (Build.VERSION.SDK_INT >= 26) {
            llBg.focusable = View.FOCUSABLE
        }
        llBg.isFocusable = true
        // Gaining focus swaps to the selected background and scales the panel to 1.1; losing focus
        // restores the unselected background and scale 1.0, with alpha kept at 1 both ways.
        llBg.setOnFocusChangeListener { view, b ->
            if (b) {
                llBg.background = resources.getDrawable(R.drawable.shape_head_view_left_bg_se)
                ViewCompat.animate(view).scaleX(1.1f).scaleY(1.1f).alpha(1f).start()
            } else {
                llBg.background = resources.getDrawable(R.drawable.shape_head_view_left_bg_un)
                ViewCompat.animate(view).scaleX(1.0f).scaleY(1.0f).alpha(1f).start()
            }
        }
        // Starting background shown until the first focus change replaces it.
        llBg.background = llBg.context.resources.getDrawable(R.drawable.login_guide_bg_normal)
        // Every click logs a stat event first, then opens the user-info route if logged in or
        // starts the login flow otherwise.
        llBg.setOnClickListener {
            val loginService = InterfaceBinder.getInstance().getService(ILoginService::class.java)
            MobclickUtils.onEvent(MobclickUtils.mainUserInfoEvent)
            if (loginService.isLogin()) {
                ARouter.getInstance().build("/pass/user_info").navigation()
            } else {
                loginService.gotoLogin(null, "0")
            }
        }
        // Fills the panel once at construction; later refreshes come only through onEvent.
        updateUserInfo()

        // The dispatcher keeps a reference to this view until release() unregisters these same two
        // codes.
        EventDispatcher.getInstance().register(5242884, this)
        EventDispatcher.getInstance().register(5242881, this)
    }

    private fun refreshHeader(headerView: BesTvCommonHeaderView) {
        headerView.updateUserInfo()
    }

    /**
     * The banner is shown only when the stored JSON map has non-empty "img" and "router" values. A
     * map holding only "img", an empty string or a parse failure leaves it hidden, and the
     * exception is just printed.
     */
    private fun loadBanner(imgBanner: ImageView,bannerClick: View) {
        hide(bannerClick)
        val configStr = SPUtils.getInstance("config").getString("bestv_head_banner")
        if (!TextUtils.isEmpty(configStr)) {
            try {
                val params: Map<String, String>? = JsonUtils.jsonToMap(configStr)
                if (params != null && !params.isEmpty()) {
                    val img: String? = params["img"]
                    val router = params["router"]
                    if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(router)) {
                        show(bannerClick)
                        imgBanner.loadWithPlaceholder(img)
                        bannerClick.setOnClickListener {
                            MobclickUtils.onEvent(MobclickUtils.mainOperationEvent)
                            AppRouterManager.navigate(context,router)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Must be called when the header is discarded, mirroring the registrations made in initView.
     */
    fun release() {
        EventDispatcher.getInstance().unregister(5242884, this)
        EventDispatcher.getInstance().unregister(5242881, this)
        timeView?.unregisterListeners(mContext)
    }

    fun requestHeaderFocus() {
        llBg.requestFocus()
    }

    /**
     * Passing false blocks focus for every child and clears focusability on panel and banner.
     * Passing true restores both and recomputes routes, since visibilities may have changed
     * meanwhile.
     */
    fun setAllIsFocusable(isFocusable: Boolean) {
        if (isFocusable) {
            rlRoot.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            updateFocusRoutes()
        } else {
            rlRoot.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }
        llBg.isFocusable = isFocusable
        bannerClick.isFocusable = isFocusable
        timeView?.setAllIsFocusable(isFocusable)
    }

    /**
     * Recomputes routes because the Wi-Fi icon joins or leaves the right-hand focus chain.
     */
    fun setShowingTimeAndWifiStatus(isShowing: Boolean) {
        if (isShowing) {
            timeView?.let { show(it) }
        } else {
            timeView?.let { hide(it) }
        }
        updateFocusRoutes()
    }

    override fun onEvent(event: Event?) {
        if (event?.code == 5242884 || event?.code == 5242881) {
            // Posting defers the refresh to the view's message queue instead of running it inside
            // the dispatcher callback.
            llBg.post { refreshHeader(this) }
        }
    }

    /**
     * Left from the panel always stays on the panel. Moving right runs panel → banner → Wi-Fi
     * icon, skipping hidden items. For example, with the banner shown and the time view hidden,
     * the panel points right to the banner, the banner points right to itself and left back to the
     * panel. Any exception while linking is printed and ignored.
     */
    private fun updateFocusRoutes() {
        try {
            llBg.nextFocusLeftId = llBg.id
            //在此判断配置和网络
            if (bannerClick.visibility != VISIBLE) {
                if (timeView?.visibility != VISIBLE) {
                    llBg.nextFocusRightId = llBg.id
                } else {
                    llBg.nextFocusRightId = R.id.tv_home_top_status_im_wifi
                    findViewById<View>(R.id.tv_home_top_status_im_wifi).nextFocusLeftId = llBg.id
                }
            } else {
                if (timeView?.visibility != VISIBLE) {
                    llBg.nextFocusRightId = bannerClick.id
                    bannerClick.nextFocusRightId = bannerClick.id
                    bannerClick.nextFocusLeftId = llBg.id
                } else {
                    llBg.nextFocusRightId = bannerClick.id
                    bannerClick.nextFocusRightId = R.id.tv_home_top_status_im_wifi
                    findViewById<View>(R.id.tv_home_top_status_im_wifi).nextFocusLeftId =
                        bannerClick.id
                    bannerClick.nextFocusLeftId = llBg.id
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * When logged in, shows the avatar, name and VIP description, plus the level icon only if its
     * URL is non-empty. When logged out, shows the default avatar and a fixed prompt, and hides
     * both VIP views.
     */
    private fun updateUserInfo() {
        val loginService =
            InterfaceBinder.getInstance().getService(ILoginService::class.java)
        val isLogin = loginService.isLogin()
        if (isLogin) {
            val userService = InterfaceBinder.getInstance().getService(IUserInfoService::class.java)
            imgUserAvatar.loadCircleImage(userService.getPic())
            tvUserName.text = userService.getUserName()
            show(tvVipTime)
            tvVipTime.text = userService.getVipDes()
            if (!TextUtils.isEmpty(userService.getEquityLevelIcon())) {
                show(imgVipLevel)
                imgVipLevel.loadWithPlaceholder(userService.getEquityLevelIcon())
            } else hide(imgVipLevel)
        } else {
            imgUserAvatar.loadResourceImage(R.drawable.avatar_default_icon)
            tvUserName.text = "请登录"
            hide(tvVipTime)
            hide(imgVipLevel)
        }
    }
}
