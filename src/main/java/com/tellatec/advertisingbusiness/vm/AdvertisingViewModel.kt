/*
 * Holds the current splash in LiveData for the activity to observe, filled once from
 * AdvertisingManager when the view model is constructed.
 */
package com.tellatec.advertisingbusiness.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tellatec.advertisingbusiness.AdvertisingManager
import com.tellatec.advertisingbusiness.data.model.AdvertisingSplash
import com.tellatec.archservice.vm.BaseViewModel

class AdvertisingViewModel : BaseViewModel() {
    private val mutableSplash = MutableLiveData<AdvertisingSplash>()
    val splashLiveData: LiveData<AdvertisingSplash> = mutableSplash

    init {
        // setValue must run on the main thread, so the view model must be created there.
        mutableSplash.setValue(loadSplash())
    }

    private fun loadSplash(): AdvertisingSplash? = AdvertisingManager.getCurrentSplash()

}
