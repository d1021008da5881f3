/*
 * Decides whether a fetched UpdateEntity should be offered on this device. isUpdatable runs a
 * fixed chain of checks: the enabled flag, the channel id, then the manufacturer, SDK level and
 * model lists, then the channel match and the installed version code. It returns false at the
 * first check that fails. Each device rule is a comma-separated list, and a non-empty whitelist
 * replaces the blacklist for that attribute. Any exception thrown in the chain also yields false.
 */
package com.tellatec.updateservice.strategy

import android.os.Build
import android.text.TextUtils
import com.tellatec.uicomponent.utils.DeviceUtil
import com.tellatec.updateservice.data.model.UpdateEntity
import component.toolkit.utils.App

/**
 * 按厂家、系统版本、手机型号黑白名单及渠道判断的更新策略
 */
class DYUpdateStrategy : UpdateStrategy<UpdateEntity> {

    override fun isUpdatable(updateEntity: UpdateEntity): Boolean {
        if (!updateEntity.isEnable) {
            return false
        }
        val channelId = updateEntity.channelId
        // Only an empty string is rejected here; a null channelId passes, but it still fails at
        // the channel step because inWhiteList returns false for a null list.
        if (channelId?.isEmpty() == true) {
            return false
        }
        try {
            // Example: with an empty white list and black "xiaomi,oppo", Build.MANUFACTURER
            // "Xiaomi" lowercases to "xiaomi" and is rejected; a non-empty white list ignores the
            // black list entirely.
            if (TextUtils.isEmpty(updateEntity.phoneManufacturerWhite)) {
                if (inBlackList(updateEntity.phoneManufacturerBlack, Build.MANUFACTURER)) {// 厂家黑名单不处理
                    return false
                }
            } else {
                // 有指定升级的厂家，白名单
                if (!inWhiteList(updateEntity.phoneManufacturerWhite, Build.MANUFACTURER)) {
                    return false
                }
            }
            if (TextUtils.isEmpty(updateEntity.phoneSdkIntWhite)) {
                if (inBlackList(
                        updateEntity.phoneSdkIntBlack,
                        Build.VERSION.SDK_INT.toString()
                    )
                ) {// sdk版本黑名单不处理
                    return false
                }
            } else {
                // 有指定sdk版本放行
                if (!inWhiteList(updateEntity.phoneSdkIntWhite, Build.VERSION.SDK_INT.toString())) {
                    return false
                }
            }
            if (TextUtils.isEmpty(updateEntity.phoneModelWhite)) {
                if (inBlackList(updateEntity.phoneModelBlack, Build.MODEL)) {// 手机型号黑名单不处理
                    return false
                }
                // A second pass drops the spaces, so a list entry "ab12" also matches a model
                // reported as "AB 12"; both passes lowercase the model inside inBlackList.
                if (inBlackList(updateEntity.phoneModelBlack, Build.MODEL.replace(" ", ""))) {
                    return false
                }
            } else {
                // 只处理定向操作
                if (!inWhiteList(
                        updateEntity.phoneModelWhite,
                        Build.MODEL.lowercase()
                    ) && !inWhiteList(updateEntity.phoneModelWhite, Build.MODEL.replace(" ", ""))
                ) {
                    return false
                }
            }
            val channelCode: String =
                DeviceUtil.getChannel(App.getInstance().app)
            // The channel list is consulted only here, and the update is offered only when the
            // installed version code is strictly lower than the entity's.
            if (inWhiteList(updateEntity.channelId, channelCode)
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

    private fun inBlackList(blacklist: String?, s: String): Boolean {
        if (blacklist != null) {
            // List entries are compared as they are while the device value is lowercased, so
            // entries must be lowercase with no spaces around commas; " b" never matches "B".
            return blacklist.split(",").contains(s.lowercase())
        }
        return false
    }

    private fun inWhiteList(whitelist: String?, s: String): Boolean {
        if (whitelist != null) {
            return whitelist.split(",").contains(s.lowercase())
        }
        return false
    }


}
