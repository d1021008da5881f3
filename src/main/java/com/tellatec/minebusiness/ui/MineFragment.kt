/*
 * Builds a "mine" screen from grouped server items and runs a QR-code popup flow on top of it.
 * Each group emitted by the view model becomes a title view plus a four-column grid; clicking an
 * item either opens the QR popup, starts an activity in another package, or navigates through
 * AppRouterManager. The popup flow runs in a fixed order: showQrcodePopup fills loginRequestParams
 * and asks for a code, the genQrcodeResult observer draws it, stores its uuid and schedules
 * polling and expiry on mainHandler, and a status "1" check shows the success mask and dismisses
 * later. Handler tasks are shared state, cleared on popup dismiss and in onDestroy.
 */
package com.tellatec.minebusiness.ui

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.tellatec.archservice.ui.BaseVMFragment
import com.tellatec.helper.gone
import com.tellatec.helper.invisible
import com.tellatec.helper.visible
import com.tellatec.minebusiness.databinding.FragmentMineBinding
import com.tellatec.minebusiness.model.ServerItemBean
import com.tellatec.minebusiness.ui.adapter.MineAdapter
import com.tellatec.minebusiness.vm.MineFragmentViewModel
import com.tellatec.passservice.R
import com.tellatec.router.AppRouterManager
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.tellatec.uicomponent.LoadState
import com.tellatec.uicomponent.MobclickUtils
import com.tellatec.uicomponent.QrcodeIntervalsTime
import com.king.zxing.util.CodeUtils

import component.event.Event
import component.event.EventDispatcher
import component.event.EventHandler
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.toolkit.utils.App
import component.toolkit.utils.DensityUtils
import component.toolkit.utils.ToastUtils

class MineFragment : BaseVMFragment<MineFragmentViewModel>(), EventHandler {
    /**
     * Set in getLayout and nulled in onDestroy; almost every use goes through ?. so calls after
     * destroy do nothing.
     */
    private var binding: FragmentMineBinding? = null
    /**
     * The popup and the views below are created together on the first showQrcodePopup and reused
     * after that; until then they are null, so observers that touch them have no effect.
     */
    private var qrcodePopup: PopupWindow? = null
    private var qrcodeMask: View? = null
    private var qrcodeImage: ImageView? = null
    private var qrcodeLogo: View? = null
    private var qrcodeImageLayout: LinearLayout? = null
    private var qrcodeReloadLayout: LinearLayout? = null
    private var loadingImage: ImageView? = null
    private var reloadButton: TextView? = null
    private var reloadTipView: TextView? = null
    /**
     * Looked up in InterfaceBinder on first use rather than at construction.
     */
    private val loginService: ILoginService by lazy { InterfaceBinder.getInstance().getService(ILoginService::class.java) }
    /**
     * All timed QR work is posted on this main-looper handler, so it runs on the UI thread and
     * onDestroy can remove it in one call.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var pendingRouter: String = ""
    /**
     * Each run checks the status with qrcodeParams (which holds the uuid) and reschedules itself
     * with the next interval. The loop only stops when it is removed: on success, on a new code,
     * on popup dismiss or in onDestroy.
     */
    private val qrcodePollRunnable = object : Runnable {
        override fun run() {
            viewModel?.checkQrcode(qrcodeParams)
            mainHandler.postDelayed(this, QrcodeIntervalsTime.getInstance().nextInterval())
        }
    }
    /**
     * Posted 5000 ms after a status "1" check result.
     */
    private val popupSuccessRunnable = Runnable { qrcodePopup?.dismiss() }
    /**
     * Posted 300000 ms after each generated code; the dismiss it causes fires the popup's dismiss
     * listener, which also stops polling.
     */
    private val popupExpireRunnable = Runnable { qrcodePopup?.dismiss() }
    /**
     * Holds only "uuid", overwritten by each new code. loginRequestParams keeps the last generate
     * request so the reload button can resend it unchanged.
     */
    private val qrcodeParams = mutableMapOf<String, String>()
    private val loginRequestParams = mutableMapOf<String, String>()

    override fun getViewModelClass(): Class<MineFragmentViewModel> = MineFragmentViewModel::class.java

    override fun getContentView(): View? = null

    override fun getLayout(): View {
        // The same binding is reused by every later lookup of the container and buttons.
        binding = FragmentMineBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun initView(view: View) {
        // 5242881: dismiss the QR code popup, 1048601: open a way or route
        EventDispatcher.getInstance().register(5242881, this)
        EventDispatcher.getInstance().register(1048601, this)
        // Observers are attached before click listeners, so view-model results have a subscriber
        // before any click can request a QR code.
        observeViewModel()
        bindClickListeners()
    }

    /**
     * Looks at the first RecyclerView inside the container, which is the first group's grid, and
     * checks at most its first four children. With four columns that is the top row; for example,
     * with 6 items it checks indices 0 to 3. Returns false when there is no binding, no grid, or
     * an exception.
     */
    fun isItemFocused(): Boolean {
        try {
            val rvContainer = binding?.mineRvContainer?.children
                ?.find { it is RecyclerView }
                ?.let { it as RecyclerView } ?: return false
            val count = minOf(rvContainer.childCount, 4)
            repeat(count) { index ->
                if (rvContainer.getChildAt(index).hasFocus()) return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Gives focus to the first child of the first grid. If the grid has no children yet,
     * getChildAt yields null, the call throws, and the catch makes the result false.
     */
    fun requestItemFocus(): Boolean {
        try {
            val rvContainer = binding?.mineRvContainer?.children
                ?.find { it is RecyclerView }
                ?.let { it as RecyclerView } ?: return false
            rvContainer.getChildAt(0).requestFocus()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun reload() {
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun observeViewModel() {
        // Asks for cached items before subscribing. LiveData delivers its latest value to a newly
        // active observer, so a value set here still reaches the observer below.
        viewModel?.loadCachedItems()
        viewModel?.serverItems?.observe(this, Observer { items ->
            binding?.mineRvContainer?.removeAllViews()
            items ?: return@Observer
            // Views are added in group order, each title followed by its grid; only index 0 gets
            // the fixed grid id.
            items.indices.forEach { index ->
                val title = createTitleView().apply {
                    text = items[index].title
                }
                val recyclerView = createRecyclerView(index)
                val adapter = MineAdapter(items[index].list, requireContext()).apply {
                    // Warms Glide's cache with every non-empty afterIconUrl of the group's
                    // non-null items.
                    items[index].list?.filterNotNull()?.forEach { serverItem ->
                        if (!TextUtils.isEmpty(serverItem.afterIconUrl)) {
                            Glide.with(App.getInstance().context).load(serverItem.afterIconUrl).preload()
                        }
                    }
                    setItemClickListener(object : MineAdapter.MineAdapterItemClick {
                        override fun onItemClick(dataItem: ServerItemBean) {
                            try {
                                // The fixed ids are checked first, so "10003" and "10002" open the
                                // popup with ways "3" and "5" even if a view-model id happened to
                                // equal them. If viewModel is null, the two id branches compare
                                // against null.
                                when (dataItem.id) {
                                    "10003" -> {
                                        showQrcodePopup("3")
                                        MobclickUtils.onEvent(MobclickUtils.mineRightsEvent)
                                    }
                                    "10002" -> {
                                        showQrcodePopup("5")
                                        MobclickUtils.onEvent(MobclickUtils.mineOrderEvent)
                                    }
                                    // Starts a launcher activity in another package through an
                                    // explicit component. If that activity cannot be started,
                                    // startActivity throws and the surrounding catch swallows it.
                                    viewModel?.settingsItemId -> {
                                        val intent = Intent("android.intent.action.MAIN")
                                        intent.addCategory("android.intent.category.LAUNCHER")
                                        intent.component = ComponentName(
                                            "com.lanvezo.ott.baseservices",
                                            "com.lanvezo.ott.setting.SettingActivity"
                                        )
                                        startActivity(intent)
                                    }
                                    viewModel?.appsItemId -> {
                                        val intent = Intent("android.intent.action.MAIN")
                                        intent.addCategory("android.intent.category.LAUNCHER")
                                        intent.component = ComponentName(
                                            "com.lanvezo.ott.myapps",
                                            "com.lanvezo.ott.myapps.activity.HomeActivity"
                                        )
                                        startActivity(intent)
                                    }
                                    else -> {
                                        // Navigates first, then logs an analytics event for the
                                        // first path fragment the router contains; a router
                                        // matching none of them is navigated without an event.
                                        AppRouterManager.navigate(requireContext(), dataItem.router)
                                        when {
                                            dataItem.router.contains("/pass/user_info") ->
                                                MobclickUtils.onEvent(MobclickUtils.mineInfoEvent)
                                            dataItem.router.contains("/pay/vip_center") ->
                                                MobclickUtils.onEvent(MobclickUtils.mineVipHomeEvent)
                                            dataItem.router.contains("/mine/setting") ->
                                                MobclickUtils.onEvent(MobclickUtils.mineSettingEvent)
                                            dataItem.router.contains("/mine/about") ->
                                                MobclickUtils.onEvent(MobclickUtils.mineAboutEvent)
                                            dataItem.router.contains("/mine/helpcenter") ->
                                                MobclickUtils.onEvent(MobclickUtils.mineHelpEvent)
                                        }
                                    }
                                }
                            } catch (_: Exception) {
                            }
                        }
                    })
                }
                recyclerView.adapter = adapter
                binding?.mineRvContainer?.addView(title)
                binding?.mineRvContainer?.addView(recyclerView)
            }
        })
        viewModel?.genQrcodeResult?.observe(
            this,
            Observer {
                it ?: return@Observer
                // Renders the returned url as a square QR bitmap 140 dp wide.
                val bitmap: Bitmap = CodeUtils.createQRCode(it.url, DensityUtils.dpToPx(140.0f))
                qrcodeImage?.setImageBitmap(bitmap)
                qrcodeLogo?.let { visible(it) }
                // Cancels the expiry and polling of any earlier code before rescheduling. A
                // regenerated code therefore gets a full 300000 ms window, and only one poll loop
                // runs.
                mainHandler.removeCallbacks(popupExpireRunnable)
                mainHandler.removeCallbacks(qrcodePollRunnable)
                mainHandler.postDelayed(popupExpireRunnable, 300000L)
                // The uuid is stored before the first poll is posted, so the first checkQrcode
                // already carries it.
                qrcodeParams["uuid"] = it.uuid
                mainHandler.postDelayed(qrcodePollRunnable, QrcodeIntervalsTime.getInstance().nextInterval())
            })
        viewModel?.checkQrcodeResult?.observe(
            this,
            Observer {
                // Only status "1" acts; any other result, including null, leaves polling running.
                if (it?.status == "1") {
                    mainHandler.removeCallbacks(qrcodePollRunnable)
                    qrcodeMask?.visibility = View.VISIBLE
                    mainHandler.postDelayed(popupSuccessRunnable, 5000L)
                }
            })
        // Locals captured by the loadState observer, so they keep their values across that
        // observer's emissions.
        var animator: ObjectAnimator? = null
        var retryEnabled = false
        viewModel?.loadState?.observe(
            this,
            Observer {
                when (it) {
                    LoadState.CONTENT -> {
                        qrcodeReloadLayout?.let { gone(it) }
                        qrcodeImageLayout?.let { visible(it) }
                    }
                    LoadState.LOADING -> {
                        qrcodeReloadLayout?.let { visible(it) }
                        reloadTipView?.let { invisible(it) }
                        reloadButton?.let { invisible(it) }
                        qrcodeImageLayout?.let { gone(it) }
                        // Each LOADING state creates and starts a new endless rotation: -360
                        // degrees per 1000 ms, with repeatCount -1 meaning infinite.
                        animator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, -360f).apply {
                            duration = 1000
                            repeatCount = -1
                        }
                        animator?.start()
                    }
                    else -> {
                        // This branch covers every state other than CONTENT and LOADING, null
                        // included. Setting the flag lets exactly one reload tap resend
                        // loginRequestParams. The tap clears the flag, so repeated taps send no
                        // further requests until the next failure sets it again.
                        retryEnabled = true
                        qrcodeReloadLayout?.let { visible(it) }
                        reloadTipView?.let { visible(it) }
                        reloadButton?.let { visible(it) }
                        qrcodeImageLayout?.let { gone(it) }
                        // Stops the spinner started in the LOADING branch.
                        animator?.cancel()
                        reloadButton?.setOnClickListener {
                            if (retryEnabled) {
                                retryEnabled = false
                                viewModel?.geneQrcode(loginRequestParams)
                            }
                        }
                    }
                }
            })
    }

    @SuppressLint("ResourceType")
    private fun createRecyclerView(index: Int): RecyclerView {
        val recyclerView = RecyclerView(requireContext())
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(
            DensityUtils.dpToPx(30.0f),
            DensityUtils.dpToPx(0.0f),
            DensityUtils.dpToPx(30.0f),
            0
        )
        recyclerView.layoutParams = layoutParams
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        // Four columns, which is why isItemFocused checks at most four children as the first row.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
        recyclerView.clipChildren = false
        recyclerView.clipToPadding = false
        if (index == 0) {
            recyclerView.id = 1213
        }
        return recyclerView
    }

    private fun createTitleView(): TextView {
        val view = TextView(requireContext())
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(
            DensityUtils.dpToPx(40.0f),
            0,
            DensityUtils.dpToPx(40.0f),
            0
        )
        view.layoutParams = layoutParams
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the titles are 17 sp.
        view.setTextSize(2, 17f)
        view.setTextColor(resources.getColor(R.color.white))
        return view
    }

    private fun bindClickListeners() {
        // When already logged in, this only shows a toast; otherwise it opens login with no
        // activity and way "0".
        binding?.toLogin?.setOnClickListener {
            if (loginService.isLogin()) {
                ToastUtils.show(context, "has login")
            } else {
                loginService.gotoLogin(null, "0")
            }
        }
        binding?.toLogout?.setOnClickListener {
            loginService.loginOut(true)
        }
        binding?.toBuy?.setOnClickListener {
            ARouter.getInstance().build("/pay/course_card").navigation()
        }
        binding?.toBuy1?.setOnClickListener {
            ARouter.getInstance().build("/study/album").navigation()
        }
        binding?.toBuy3?.setOnClickListener {
            context?.let {
                AppRouterManager.navigate(it, "dyxc://com.tellatec.bestvyk/view/in/mine/about")
            }
        }
        binding?.toUserInfo?.setOnClickListener {
            if (loginService.isLogin()) {
                ARouter.getInstance().build("/pass/user_info").navigation()
            } else {
                ToastUtils.show(context, "hasn't login")
            }
        }
    }

    private fun showQrcodePopup(way: String) {
        // A user who is not logged in is sent to login with this way, and no popup or request is
        // made.
        if (!loginService.isLogin()) {
            loginService.gotoLogin(requireActivity(), way)
            return
        }
        // Restarts the interval sequence, so each popup's polling begins from the first interval.
        QrcodeIntervalsTime.getInstance().reset()
        // Inflates the popup only once; later calls reuse the same views and only reset the size
        // and show it again.
        if (qrcodePopup == null) {
            val inflate = layoutInflater.inflate(R.layout.pop_window_qrcode, null)
            qrcodePopup = PopupWindow(inflate)
            qrcodeImage = inflate.findViewById<ImageView>(R.id.pop_qrcode_img)
            qrcodeLogo = inflate.findViewById<View>(R.id.pop_qrcode_logo)
            qrcodeMask = inflate.findViewById<View>(R.id.qrcode_mask)
            inflate.findViewById<View>(R.id.pop_title).visibility = View.VISIBLE
            qrcodeImageLayout = inflate.findViewById(R.id.qrcode_img_layout)
            qrcodeReloadLayout = inflate.findViewById(R.id.qrcode_reload_layout)
            loadingImage = inflate.findViewById(R.id.qrcode_loading_iv)
            reloadButton = inflate.findViewById(R.id.qrcode_reload_btn)
            reloadTipView = inflate.findViewById(R.id.qrcode_reload_tip_tv)
        }
        // Hides the success mask left over from an earlier success.
        qrcodeMask?.let { gone(it) }
        qrcodePopup?.width = DensityUtils.dpToPx(410.0f)
        qrcodePopup?.height = DensityUtils.dpToPx(275.0f)
        qrcodePopup?.isFocusable = true
        qrcodePopup?.setBackgroundDrawable(BitmapDrawable())
        qrcodePopup?.showAtLocation(binding?.root, Gravity.CENTER, 0, 0)
        // However the popup closes (expiry, success, event, outside touch or onDestroy), all three
        // handler tasks are cancelled, so no poll or pending dismiss outlives it.
        qrcodePopup?.setOnDismissListener {
            mainHandler.removeCallbacks(qrcodePollRunnable)
            mainHandler.removeCallbacks(popupSuccessRunnable)
            mainHandler.removeCallbacks(popupExpireRunnable)
        }
        // The way is "3" or "5", coming from an item click or an event; the generate result is
        // handled by the genQrcodeResult observer.
        loginRequestParams["goods_id"] = "1"
        loginRequestParams["type"] = "2"
        loginRequestParams["way"] = way
        viewModel?.geneQrcode(loginRequestParams)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters both event types registered in initView. The dismiss runs the popup's
        // listener, and removeCallbacksAndMessages(null) then clears anything else posted on the
        // handler.
        EventDispatcher.getInstance().unregister(5242881, this)
        EventDispatcher.getInstance().unregister(1048601, this)
        qrcodePopup?.dismiss()
        mainHandler.removeCallbacksAndMessages(null)
        binding = null
    }

    override fun onEvent(event: Event?) {
        // A dismiss event returns early, so it is never also treated as a route.
        if (event != null && event.getType() == 5242881) {
            qrcodePopup?.dismiss()
            return
        }
        if (event != null && event.getType() == 1048601) {
            // The event data's string form is taken as either a way or a route. "3" and "5" open
            // the popup; strings containing vip, setting or user_info are navigated; anything else
            // is ignored.
            val router = event.getData().toString()
            if (router == "3" || router == "5") {
                showQrcodePopup(router)
            } else if (router.contains("vip") || router.contains("setting") || router.contains("user_info")) {
                AppRouterManager.navigate(requireContext(), router)
            }
        }
    }
}
