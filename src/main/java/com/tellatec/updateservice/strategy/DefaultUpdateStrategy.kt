/*
 * Decides whether an UpdateEntity applies by checking only three things: the enabled flag, a
 * non-empty channel list that contains this app's channel, and an installed version code below the
 * entity's. Any failed check or thrown exception yields false.
 */
package com.tellatec.updateservice.strategy

import com.tellatec.uicomponent.utils.DeviceUtil
import com.tellatec.updateservice.data.model.UpdateEntity
import component.toolkit.utils.App

/**
 * 默认更新策略
 */
class DefaultUpdateStrategy : UpdateStrategy<UpdateEntity> {

    override fun isUpdatable(updateEntity: UpdateEntity): Boolean {
        if (!updateEntity.isEnable) {
            return false
        }
        val channelId = updateEntity.channelId
        if (channelId?.isEmpty() == true) {
            return false
        }
        try {
            val channelCode: String =
                DeviceUtil.getChannel(App.getInstance().app)
            if (inChannelList(updateEntity.channelId, channelCode)
                && DeviceUtil.getVersionCode(App.getInstance().app) <
                updateEntity.versionCode
            ) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun inChannelList(channelId: String?, currentChannelId: String): Boolean {
        return if (channelId != null) {
            val channels = channelId.split(",")
            // Entries are matched as they are against the lowercased current channel, so the entry
            // "abc" matches channel "ABC" but the entry " abc" does not.
            channels.contains(currentChannelId.lowercase())
        } else false
    }

}
