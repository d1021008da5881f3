/*
 * Holds the privacy consent flag "main_showPrivacy" from SPUtils store "sp_main", which is false
 * when unset. Both methods publish it through LiveData; acceptPrivacy first writes true.
 */
package com.tellatec.bestvyk.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tellatec.archservice.vm.BaseViewModel
import component.toolkit.utils.SPUtils

class SplashViewModel : BaseViewModel() {

    private val privacyState = MutableLiveData<Boolean>()
    val privacyLiveData: LiveData<Boolean> = privacyState

    private fun readShowPrivacy(): Boolean =
        SPUtils.getInstance("sp_main").getBoolean("main_showPrivacy", false)

    fun acceptPrivacy() {
        SPUtils.getInstance("sp_main").put("main_showPrivacy", true)
        privacyState.setValue(readShowPrivacy())
    }

    fun refreshPrivacyState() {
        privacyState.setValue(readShowPrivacy())
    }
}
