/*
 * Shows a full-screen splash advert, reached through the ARouter path, whose content comes from
 * the view model's splash LiveData. Each emitted splash loads two images, sets the countdown from
 * its seconds field and starts a handler that ticks once a second. The screen closes when the
 * countdown ends, when the skip label is tapped, or after the advert image is tapped and its url
 * is navigated to. onDestroy clears pending ticks so none run after the screen is gone.
 */
package com.tellatec.advertisingbusiness.ui

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellatec.advertisingbusiness.AdvertisingManager
import com.tellatec.advertisingbusiness.databinding.ActivityAdvertisingBinding
import com.tellatec.advertisingbusiness.vm.AdvertisingViewModel
import com.tellatec.archservice.ui.BaseVMActivity
import com.tellatec.helper.fitSystemBars
import com.tellatec.helper.loadWithPlaceholder
import com.tellatec.router.AppRouterManager
import kotlin.jvm.JvmField

@Route(path = "/advertising/advertising")
class AdvertisingActivity : BaseVMActivity<AdvertisingViewModel>() {

    private lateinit var binding: ActivityAdvertisingBinding

    @Autowired(name = "advertisingType")
    @JvmField
    var advertisingType: Int = -1

    /**
     * Shown in the skip label until a splash sets the real length.
     */
    private var remainingSeconds: Int = 6

    // Counts down once a second and closes the screen when it reaches zero.
    private val handler: Handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            remainingSeconds--
            if (remainingSeconds <= 0) {
                finish()
            } else {
                binding.tvSkip.text = "跳过 $remainingSeconds"
                sendEmptyMessageDelayed(1, 1000)
            }
        }
    }

    override fun getViewModelClass(): Class<AdvertisingViewModel> =
        AdvertisingViewModel::class.java

    override fun getUiData(): View {
        binding = ActivityAdvertisingBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroy() {
        // Drops any queued tick so that no tick updates the label or calls finish after
        // destruction.
        handler.removeMessages(1)
        super.onDestroy()
    }

    override fun refreshUi() {
        ARouter.getInstance().inject(this)
        supportActionBar?.hide()
        binding.root.fitSystemBars()
        AdvertisingManager.getCurrentSplash()
        viewModel?.splashLiveData?.observe(this) {
            binding.ivBg.loadWithPlaceholder(it.image)
            binding.ivSkip.loadWithPlaceholder(it.detail_img)
            remainingSeconds = it.seconds
            handler.sendEmptyMessageDelayed(1, 1000)
        }
        binding.tvSkip.setOnClickListener {
            finish()
        }
        binding.ivSkip.setOnClickListener {
            // The url is read from the LiveData at tap time and may be null if no splash has been
            // set.
            AppRouterManager.navigate(
                this,
                viewModel?.splashLiveData?.value?.url
            )
            finish()
        }
        // Sets the first label text; later texts come only from handler ticks.
        binding.tvSkip.text = "跳过 $remainingSeconds"
    }
}
