/*
 * Binds each DeviceInformationBean to one item_device_information row, showing device in mTvName
 * and name in mTvData.
 */
package com.tellatec.minebusiness.ui.device

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellatec.commonservice.DeviceInformationBean
import com.tellatec.minebusiness.R

class DeviceInformationAdapter :
    BaseQuickAdapter<DeviceInformationBean, BaseViewHolder>(R.layout.item_device_information) {
    override fun convert(helper: BaseViewHolder, bean: DeviceInformationBean) {
        helper.setText(R.id.mTvName, bean.device)
            .setText(R.id.mTvData, bean.name)
    }
}
