/*
 * Fetches the splash-ad settings from the server, caches the on/off flag and the splash list as
 * JSON in shared preferences, and preloads each image through Glide. On a later launch,
 * restoreCachedSplash reads that cache and keeps the first splash whose time window includes the
 * current time. getAdvertisingView must run only after restoreCachedSplash has returned true,
 * because it reads currentSplash with !! and throws when that value is null. The view counts down
 * once a second on a main-looper Handler, which posts itself again while countingDown is set, and
 * calls the listener when the count reaches zero.
 */
package com.tellatec.advertisingbusiness

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.tellatec.advertisingbusiness.data.model.AdvertisingSplash
import com.tellatec.bestvyk.advertising.data.repo.AdvertisingRepo
import com.tellatec.helper.loadWithPlaceholder

import component.toolkit.utils.App
import component.toolkit.utils.SPUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AdvertisingManager {
    /**
     * Set only by restoreCachedSplash, and never cleared here.
     */
    private var currentSplash: AdvertisingSplash? = null
    /**
     * Set to true by getAdvertisingView. The countdown Handler reads it before it posts the next
     * tick, so setCountingDown(false) ends the loop.
     */
    private var countingDown: Boolean = false

    /**
     * 从服务端获取广告开关及数据
     */
    fun getAdvertisingInfo() {
        // Runs in GlobalScope, so it is not tied to any screen's lifecycle. Any exception sets the
        // ad flag to false, and the next restoreCachedSplash then returns false.
        GlobalScope.launch {
            try {
                val repo = AdvertisingRepo
                val data = repo.getAdvertisingInfo()
                // When the repo returns null, the previous flag and JSON stay as they were.
                data?.run {
                    SPUtils.getInstance("sp_advertising")
                        .putBoolean("advertising_is_show", this.isOpen)
                    // The list is written with fastjson so that restoreCachedSplash can parse it
                    // back into AdvertisingSplash items.
                    val vString =
                        com.alibaba.fastjson.JSON.toJSON(this.splashs)
                            .toString()
                    SPUtils.getInstance("sp_advertising")
                        .putString("advertising_raw_json", vString)
                    // Both images of every splash are preloaded so that the view can load them
                    // from Glide's cache later.
                    for (item in this@run.splashs) {
                        downloadImage(item.image)
                        downloadImage(item.detail_img)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                SPUtils.getInstance("sp_advertising").putBoolean("advertising_is_show", false)

            }
        }
    }

    fun restoreCachedSplash(): Boolean {
        // When the flag is false or missing, the cached JSON is not read and the method returns
        // false.
        if (SPUtils.getInstance("sp_advertising").getBoolean("advertising_is_show", false)){
            val cachedRawJson = SPUtils.getInstance("sp_advertising")
                .getString("advertising_raw_json")
            if (!TextUtils.isEmpty(cachedRawJson)) {
                try {
                    val splashList = com.alibaba.fastjson.JSON.parseArray(cachedRawJson,
                        AdvertisingSplash::class.java)
                    if (null != splashList && splashList.size > 0) {
                        // Items are checked in list order, and the first one inside its window
                        // wins. Later items are not looked at.
                        for (item in splashList) {
                            if (isWithinValidPeriod(item)) {
                                currentSplash = item
                                return true
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A parse failure turns the flag off, so the bad JSON is skipped until
                    // getAdvertisingInfo stores a new flag.
                    SPUtils.getInstance("sp_advertising").putBoolean("advertising_is_show", false)
                }
            }

        }
        return false
    }

    private fun isWithinValidPeriod(splash: AdvertisingSplash): Boolean {
        // Time is in epoch seconds, and both ends of the range count. For example, with start 100
        // and end 200, a current time of 200 is valid and 201 is not.
        val current = System.currentTimeMillis() / 1000
        return current in splash.start_time..splash.end_time
    }

    private fun downloadImage(url: String) {
        Glide.with(App.getInstance().app).load(url).preload()
    }

    fun getAdvertisingView(context: Context, listener: AdvertisingClickListener): View {
        countingDown = true

        var time: Int = 6
        // Throws if currentSplash or its seconds value is null.
        time = currentSplash?.seconds!!
        // The view is inflated without a parent, so the caller must attach it.
        val view = LayoutInflater.from(context).inflate(R.layout.activity_advertising, null)
        val ivBg = view.findViewById<ImageView>(R.id.iv_bg)
        val ivSkip = view.findViewById<ImageView>(R.id.iv_skip)
        val closeText = view.findViewById<TextView>(R.id.tv_close)
        ivBg.loadWithPlaceholder(currentSplash?.image)
        ivSkip.loadWithPlaceholder(currentSplash?.detail_img)
        closeText.setText("按【返回键】跳过${time}s")
        val foregroundColorSpan = ForegroundColorSpan(context.resources.getColor(R.color.color_main_red_end))
        var spannableStringBuilder: SpannableStringBuilder? = SpannableStringBuilder(closeText.getText().toString())
        // Indexes 2 to 5 (exclusive) of "按【返回键】跳过6s" cover 返回键, so only those three characters are
        // coloured. The text is rebuilt with the same span on every tick.
        spannableStringBuilder!!.setSpan(foregroundColorSpan, 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        closeText.setText(spannableStringBuilder)
        val tempHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // With seconds = 3, the label shows 3, then 2, then 1. On the third tick time
                // becomes 0, and the listener is called once with no further post.
                time--
                if (time <= 0) {
                    listener.onCountdownFinished()
                } else {
                    closeText.setText("按【返回键】跳过${time}s")
                    val foregroundColorSpan =
                        ForegroundColorSpan(context.resources.getColor(R.color.color_main_red_end))
                    val spannableStringBuilder = SpannableStringBuilder(closeText.getText().toString())
                    spannableStringBuilder.setSpan(foregroundColorSpan, 2, 5,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    closeText.text = spannableStringBuilder
                    // A message already posted still runs once after setCountingDown(false). It
                    // decrements the count and may still reach zero and call the listener.
                    if (isCountingDown()) {
                        sendEmptyMessageDelayed(11111, 1000)
                    }
                }
            }
        }
        if (countingDown) {
            tempHandler.sendEmptyMessageDelayed(11111, 1000)
        }
        // Fades in from fully transparent over 500 ms.
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate()
            .alpha(1f)
            .setDuration(500)
            .setListener(null)
        return view
    }

    fun getCurrentSplash() = currentSplash

    fun isCountingDown() = countingDown

    fun setCountingDown(counting: Boolean) {
        countingDown = counting
    }
}
