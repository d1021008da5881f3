/*
 * Callback that the splash view calls once when its countdown reaches zero.
 */
package com.tellatec.advertisingbusiness

interface AdvertisingClickListener {
    fun onCountdownFinished()
}
