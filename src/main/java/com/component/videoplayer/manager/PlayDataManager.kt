/*
 * Holds the play list and the current index that PlayControlManager reads and writes. An index of
 * -1 means nothing is selected.
 */
package com.component.videoplayer.manager

import com.component.videoplayer.videoData.PlayDataEntity
import com.component.videoplayer.videoData.PlayMode

/**
 * 说明 :  播放数据管理器
 */
object PlayDataManager {
   /** 当前播放模式  */
   private var mode = PlayMode.MODE_LIST_LOOP
   /** 当前播放集合数据  */
   private var playList: List<PlayDataEntity> = ArrayList()
   /** 当前播放的index  */
   private var currentIndex = -1
    /**
     * 说明 : 获取当前播放数据
     */
   fun getCurrent():PlayDataEntity?{
      // Any index outside 0 until size, including the -1 set by a new list or by release, yields
      // null.
      return if (currentIndex<playList.size && currentIndex>=0){
            playList[currentIndex]
        }else{
            null
        }
   }
    /**
     * 说明 : 获取当前集合的总数量
     */
    fun getSize():Int{
        return playList.size
    }
    /**
     * 说明 : 设置播放列表
     */
    fun setPlayList(playlist: List<PlayDataEntity>){
        // Cleared first so the old index is never applied to the new list.
        currentIndex = -1
        this.playList = playlist
        PlayDataCallBackManager.notifyPlayListChanged(playList)
    }
    /**
     * 说明 : 设置当前播放的索引
     */
    fun setCurrentIndex(position:Int){
        // There is no bounds check here; getCurrent returns null for an out-of-range value.
        this.currentIndex = position
    }
}
