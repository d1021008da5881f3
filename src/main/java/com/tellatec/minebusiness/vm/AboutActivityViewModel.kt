package com.tellatec.minebusiness.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tellatec.archservice.vm.BaseViewModel
import com.tellatec.minebusiness.data.NetErrorUploadRepo
import com.tellatec.minebusiness.model.NetErrorUploadRepoBean
import com.tellatec.uicomponent.LoadState

import component.event.Event
import component.event.EventDispatcher
import component.net.request.Mapper
import component.net.util.NetworkErrorSaveUtil
import component.net.util.ZipFileUtil
import component.toolkit.utils.SPUtils
import component.toolkit.utils.ToastUtils

class AboutActivityViewModel : BaseViewModel() {
    //上传文件后返回的数据
    private val mutableUploadResult = MutableLiveData<NetErrorUploadRepoBean>()
    val uploadResult: LiveData<NetErrorUploadRepoBean> = mutableUploadResult


    /**
     * Deletes both the raw log directory and its zip. Any exception sets NET_ERROR.
     */
    fun delNetErrorFile() {
        launch({
            val directoryPath = NetworkErrorSaveUtil.getInstance().getConfig().getDirectoryPath()
            val targetFilePath = NetworkErrorSaveUtil.getInstance().getConfig().getZipFilePath()
            //删除非压缩文件
            NetworkErrorSaveUtil.getInstance().deleteDirectory(directoryPath)
            //删除压缩文件
            NetworkErrorSaveUtil.getInstance().deleteFile(targetFilePath)
        }, {
            //异常
            loadStateFlag.o(LoadState.NET_ERROR)
        })
    }

    /**
     * Zips the log directory, then uploads the zip.
     */
    fun netErrorUpload() {
        launch({
            loadStateFlag.o(LoadState.LOADING)
            //要上传的文件路径
            val directoryPath = NetworkErrorSaveUtil.getInstance().getConfig().getDirectoryPath()
            val targetFilePath = NetworkErrorSaveUtil.getInstance().getConfig().getZipFilePath()
            //压缩文件
            if (!ZipFileUtil.getInstance().zipFiles(directoryPath, targetFilePath, true)) {
                ToastUtils.show("暂无错误日志")
            } else {
                mutableUploadResult.o(NetErrorUploadRepo.netErrorUpload(Mapper("zip_name", "file", targetFilePath)))
            }
            // CONTENT is set whether or not an upload happened. An exception skips this and sets
            // NET_ERROR instead.
            loadStateFlag.o(LoadState.CONTENT)
        }, {
            //异常
            loadStateFlag.o(LoadState.NET_ERROR)
        })
    }

    fun refreshLoadState() {
        loadStateFlag.o(LoadState.LOADING)
        loadStateFlag.o(LoadState.CONTENT)
    }

    /**
     * The flag is saved before the event is sent, so a listener that reads the preference sees the
     * new value.
     */
    fun setEnvironmentSwitch(enable: Boolean) {
        SPUtils.getInstance("sp_main").put("pre_environment_switch", enable)
        EventDispatcher.getInstance().dispatch(Event(1048582, enable))
    }

    fun setHomeSwitch(enable: Boolean) {
        SPUtils.getInstance("sp_main").put("pre_home_switch", enable)
        EventDispatcher.getInstance().dispatch(Event(1048581, enable))
        ToastUtils.show("首页预览：${if (enable) "开启了" else "关闭了"}")
    }
}
