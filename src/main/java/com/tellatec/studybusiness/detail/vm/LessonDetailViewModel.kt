/*
 * Loads lesson details, video play links and a login QR code through repository calls inside
 * launch blocks. Results are published through read-only LiveData backed by private mutable
 * fields, and progress is reported through loadStateFlag or the shared state manager. Video
 * playback runs getVideoUrl and then preparePlayData, which builds one PlayDataEntity from the
 * task's file id, decoded cipher fields or a plain URL. It then replaces the player's list and
 * starts index 0. Each launch call takes a success block and an error block, and failures log and
 * set a state or show a toast.
 */
package com.tellatec.studybusiness.detail.vm

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.component.videoplayer.manager.PlayControlManager
import com.component.videoplayer.manager.PlayDataManager
import com.component.videoplayer.videoData.PlayDataEntity
import com.tellatec.archservice.vm.BaseViewModel
import com.tellatec.passservice.login.data.datasource.LoginRepo
import com.tellatec.report.ReportManager
import com.tellatec.serviceinterface.interfacc.IUserInfoService
import com.tellatec.commonservice.QRCodeUtil
import com.tellatec.studybusiness.detail.data.model.LessonDetailEpisodeEntity
import com.tellatec.studybusiness.detail.data.model.LessonDetailResponse
import com.tellatec.studybusiness.detail.data.model.LessonDetailTaskEntity
import com.tellatec.studybusiness.detail.data.model.LessonDetailVideoResponse
import com.tellatec.studybusiness.detail.data.repo.LessonDetailRepo
import com.tellatec.studybusiness.detail.ui.view.LessonListView
import com.tellatec.studybusiness.videoplayer.state.State
import com.tellatec.studybusiness.videoplayer.state.StateManagerFactory
import com.tellatec.uicomponent.LoadState
import com.tellatec.uicomponent.MobclickUtils
import com.tellatec.uicomponent.utils.DeviceUtil
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.toolkit.utils.App
import component.toolkit.utils.DensityUtils
import component.toolkit.utils.LogUtils
import component.toolkit.utils.ToastUtils
import component.toolkit.utils.encrypt.DecodeUtils

/**
 * 课程详情viewModel
 */
class LessonDetailViewModel : BaseViewModel() {
    /**
     * Written only when the repository returns a non-null result, so observers keep any earlier
     * value otherwise.
     */
    private val mutableLessonDetail: MutableLiveData<LessonDetailResponse> = MutableLiveData()
    val lessonDetail: LiveData<LessonDetailResponse> = mutableLessonDetail

    /**
     * Set before preparePlayData runs, so observers receive the response even when preparation
     * later stops for missing fields.
     */
    private val mutableVideoResponse: MutableLiveData<LessonDetailVideoResponse> = MutableLiveData()
    val videoResponse: LiveData<LessonDetailVideoResponse> = mutableVideoResponse

    private val mutableQrcode: MutableLiveData<Bitmap> = MutableLiveData()
    val qrcode: LiveData<Bitmap> = mutableQrcode

    /**
     * Marks LOADING, then CONTENT once the request returns, even when the result is null; only a
     * failure in the request leads to NET_ERROR.
     */
    fun loadLessonDetail(params: Map<String, String>) {
        launch({
            loadStateFlag.value = LoadState.LOADING
            val lessonDetailResult = LessonDetailRepo.getLessonDetail(params)
            loadStateFlag.value = LoadState.CONTENT
            if (lessonDetailResult != null) {
                mutableLessonDetail.value = lessonDetailResult
            }
        }, {
            loadStateFlag.value = LoadState.NET_ERROR
            LogUtils.e("---lessonDetailResult---error---${it.message}")
        })
    }

    /**
     * Sets state 5 before the request. A null response or a failure sets state 10; otherwise the
     * response is published and passed, with the caller's items, to preparePlayData.
     */
    fun getVideoUrl(
        episodeItem: LessonDetailEpisodeEntity,
        taskItem: LessonDetailTaskEntity,
        isSetVideoProgress: Boolean,
        params: Map<String, String>,
        lessonListView: LessonListView,
        isBestvRes: Boolean
    ) {
        launch({
            StateManagerFactory.getStateManager().setState(State(5))
            val response = LessonDetailRepo.getVideoUrl(params)
            if (response != null) {
                mutableVideoResponse.value = response
                preparePlayData(episodeItem, taskItem, isSetVideoProgress, response, lessonListView, isBestvRes)
            } else {
                StateManagerFactory.getStateManager().setState(State(10))
            }
        }, {
            StateManagerFactory.getStateManager().setState(State(10))
            LogUtils.e("---videoUrlResult---error---${it.message}")
        })
    }

    /**
     * Logs the request context, stops current playback and builds a one-item play list. It returns
     * early after setting state 22 when required fields are empty, which leaves playback stopped.
     */
    private fun preparePlayData(
        episodeItem: LessonDetailEpisodeEntity,
        taskItem: LessonDetailTaskEntity,
        isSetVideoProgress: Boolean,
        response: LessonDetailVideoResponse,
        lessonView: LessonListView,
        isBestvRes: Boolean
    ) {
        ReportManager.savePlayProcessLog("DNS:${DeviceUtil.getDns(App.getInstance().context)}, msg: 3.获取播放链接url接口请求成功" +
                ", isBestvRes:$isBestvRes, episodeItem.id:${episodeItem.id}, episodeItem.name:${episodeItem.name}, episodeItem.subTitle:${episodeItem.subTitle}" +
                ", episodeItem.position:${episodeItem.position}, taskItem.id:${taskItem.id}, taskItem.lessonId:${taskItem.lessonId}" +
                ", taskItem.name:${taskItem.name}, taskItem.videoFileId:${taskItem.videoFileId}\r")
        // 开始播放新的视频前先停止
        PlayControlManager.stop()

        val dataList = ArrayList<PlayDataEntity>()
        val playDataEntity = PlayDataEntity()
        // For example, lessonId 12 and task id 34 give videoId "12-34".
        playDataEntity.videoId = "${taskItem.lessonId}-${taskItem.id}"

        // In this branch the task's videoFileId is used directly as the URL and the response
        // fields are not read. playType is the episode's position plus one, so position 0 gives 1.
        if (isBestvRes) {
            playDataEntity.url = taskItem.videoFileId
            playDataEntity.title = episodeItem.name
            playDataEntity.playType = episodeItem.position + 1
        } else {
            // When cipherExists is 1, all three cipher fields must be non-empty, and any empty one
            // stops preparation.
            if (response.cipherExists == 1) {
                // SDK视频
            val isCipherParamsEmpty = TextUtils.isEmpty(response.subAppId)
                    || TextUtils.isEmpty(response.hlsFileId)
                    || TextUtils.isEmpty(response.cipherSign)
                if (isCipherParamsEmpty) {
                    StateManagerFactory.getStateManager().setState(
                        State(
                            22,
                            "",
                        )
                    )
                    return
                }
                val dataEntity = PlayDataEntity.TxPlayerVideoData()
                // The current user's uid is the first DecodeUtils argument for both decoded
                // fields, so the decoded values depend on the logged-in user.
                val playUid = InterfaceBinder.getInstance().getService(IUserInfoService::class.java).getUid()
                // The decoded text must parse as an integer; toInt throws otherwise, and this
                // method does not catch it.
                dataEntity.format =
                    DecodeUtils(playUid, response.subAppId).decode().toInt()
                dataEntity.fileId = DecodeUtils(playUid, response.hlsFileId).decode()
                dataEntity.playToken =
                    response.cipherSign
                playDataEntity.videoData = dataEntity
            } else {
                // URL视频
            val isUrlEmpty = TextUtils.isEmpty(response.videoUrl)
                if (isUrlEmpty) {
                    StateManagerFactory.getStateManager().setState(
                        State(
                            22,
                            "",
                        )
                    )
                    return
                }
                playDataEntity.url = response.videoUrl
            }
        }

        LogUtils.e("---进度上报--接口返回进度---${taskItem.lessonId}--${taskItem.id}--${taskItem.studyDuration}秒")
        // 判断是否需要设置视频进度
        if (!isSetVideoProgress) {
            playDataEntity.position = 0
        } else {
            // Any exception while converting studyDuration falls back to starting at 0 instead of
            // aborting playback.
            try {
                val position = taskItem.studyDuration.toLong() * 1000
                playDataEntity.position = position
            } catch (e: Exception) {
                playDataEntity.position = 0
            }
        }

        dataList.add(playDataEntity)

        // The single entry replaces the play list and index 0 is selected before playIndex(0)
        // starts it, so the current index matches what plays.
        val playDataManager = PlayDataManager
        playDataManager.setPlayList(dataList)
        playDataManager.setCurrentIndex(0)
        PlayControlManager.playIndex(0)
    }

    /**
     * Draws a QR bitmap 89dp square from the returned url, and a null result passes a null url to
     * createQrCode. The generate event is recorded once the request returns, before drawing. A
     * null bitmap or a failed request both log and show the same network toast.
     */
    fun requestQrcode(params: Map<String, String>) {
        launch({
            val result = LoginRepo.geneQrcode(params)
            MobclickUtils.onEvent(MobclickUtils.qrcodeGenerateEvent)
            val bitmap = QRCodeUtil.createQrCode(
                result?.url,
                DensityUtils.dpToPx(89f),
                DensityUtils.dpToPx(89f),
                true
            )
            if (bitmap != null) {
                mutableQrcode.value = bitmap
            } else {
                LogUtils.e("-----获取二维码异常-----bitmap==null")
                ToastUtils.show("网络异常，请检查网络~")
            }
        }, {
            LogUtils.e("-----获取二维码异常-----${it.message}")
            ToastUtils.show("网络异常，请检查网络~")
        })
    }
}
