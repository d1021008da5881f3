/*
 * Plays a single intro video whose address arrives as the ARouter parameter url. refreshUi drives
 * the whole flow: it injects the parameter, and closes the page with a toast when the value is
 * empty or the literal text "null". Otherwise it builds the player view and attaches the listener,
 * then hands a one-entry play list to the shared PlayDataManager and starts it. getUiData inflates
 * the binding that these steps reach through the nullable binding property.
 */
package com.tellatec.studybusiness.intro.ui

import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.component.videoplayer.manager.PlayControlManager
import com.component.videoplayer.manager.PlayDataManager
import com.component.videoplayer.videoData.PlayDataEntity
import com.tellatec.archservice.ui.BaseActivity
import com.tellatec.studybusiness.databinding.ActivityIntroBinding
import com.tellatec.studybusiness.videoplayer.state.State
import com.tellatec.studybusiness.videoplayer.state.StateManagerFactory
import com.tencent.rtmp.ui.TXCloudVideoView
import component.toolkit.utils.LogUtils
import component.toolkit.utils.ToastUtils
import kotlin.jvm.JvmField

@Route(path = "/study/intro")
class IntroActivity : BaseActivity() {

    /**
     * Filled by ARouter.inject from the route parameter named url; JvmField exposes it as a plain
     * field so the injection can set it.
     */
    @JvmField
    @Autowired(name = "url")
    var url: String? = ""

    var binding: ActivityIntroBinding? = null
        private set

    private fun initData() {
        try {
            val entities: MutableList<PlayDataEntity> = ArrayList<PlayDataEntity>()
            val playDataEntity = PlayDataEntity()
            playDataEntity.videoId = "11111"
            // The route's url is the play url; the list holds this single entry, so
            // index 0 is the only valid index.
            playDataEntity.url = url
            entities.add(playDataEntity)

            // Any current playback is stopped before the list is replaced. The list, the current
            // index and playIndex then all point at entry 0, and the state manager gets the same
            // State(5) that IntroPlayerCallback.onLoading sets.
            val playControlManager = PlayControlManager
            playControlManager.stop()
            val playDataManager = PlayDataManager
            playDataManager.setPlayList(entities)
            playDataManager.setCurrentIndex(0)
            playControlManager.playIndex(0)
            StateManagerFactory.getStateManager().setState(State(5))

        } catch (e: Exception) {
            // Any failure during setup is only logged at debug level; the page stays open.
            LogUtils.debug("------介绍视频-----initData---" + e.message)
        }
    }

    /**
     * 使用腾讯播放器播放视频
     */
    private fun initPlayer() {
        try {
            // The view is created with the application context and passed both to the page's
            // player UI and to initTencentPlayer, so both share one render surface.
            val textureView = TXCloudVideoView(application)
            binding?.lessonIntroPlayerUi?.setPlayerView(textureView)
            PlayControlManager.initTencentPlayer(application, textureView)
            //添加监听
            val listener = IntroPlayerCallback(binding?.lessonIntroPlayerUi!!)
            val lifecycle = IntroPlayerLifecycle(listener)
            lifecycle.let {
                // addObserver brings the observer up to the activity's current lifecycle state, so
                // its ON_CREATE handler still registers the listener when this runs after
                // onCreate.
                this@IntroActivity.lifecycle.addObserver(it)
            }
        } catch (e: Exception) {
            LogUtils.debug("------介绍视频-----initPlayer---" + e.message)
        }
    }

    override fun refreshUi() {
        //将参数引用进行初始化，才能取值成功
        ARouter.getInstance().inject(this)
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            ToastUtils.show("视频连接为空！")
            finish()
            return
        }
        LogUtils.debug("------介绍视频-----url---$url")
        // The player and its listener are set up before initData starts playback, so the listener
        // is already in place when the first events arrive.
        initPlayer()
        initData()
        // The focus request runs in a posted runnable, after the current work on the UI thread
        // rather than in the middle of setup.
        binding?.lessonIntroPlayerUi?.post {
            binding?.lessonIntroPlayerUi?.requestFocus()
        }
    }

    override fun getUiData(): Any {
        binding = ActivityIntroBinding.inflate(layoutInflater)
        return binding!!.root
    }
}
