/*
 * Shows two timed dialogs with AnyLayer: a growth-value dialog and an upgrade dialog that also
 * shows a grade badge. Each public method raises the seconds to at least 3 and builds a dialog
 * that ignores taps outside and closes from its close icon. In bindData it passes the layer to a
 * private binder that fills the views and starts a Handler countdown on the current thread's
 * Looper. The handler reposts itself every second and dismisses the layer when the count runs out.
 * The non-null assertion on Looper.myLooper() means these views must be bound on a thread that has
 * a Looper.
 */
package com.tellatec.pay

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

object GrowthDialogHelper {

    fun showGrowthDialog(context: Context, growthValue: String, seconds: Int) {
        // The count is clamped to a minimum of 3, so 0 or 1 become 3 while 5 stays 5.
        var count = seconds
        if (count < 3) {
            count = 3
        }
        AnyLayer.dialog(context)
            .contentView(R.layout.dialog_growth)
            .backgroundColorRes(R.color.growth_dialog_bg).bindData {
                showCountdown(growthValue, count, it)
            }
            .cancelableOnTouchOutside(false)
            .onClickToDismiss(R.id.iv_close)
            .show()
    }

    /**
     * Fills the value label with a leading plus sign, so "20" shows "+20", and then drives the
     * timer label until dismissal.
     */
    private fun showCountdown(growthValue:String,count:Int,layer:Layer) {
        var count = count
        (layer.getView(R.id.tv_growth_value) as TextView).text = "+${growthValue}"
        (layer.getView(R.id.tv_timer) as TextView).text = "${count} s"
        // Ticks once per second and dismisses the layer when the countdown ends
        val handler = object : Handler(Looper.myLooper()!!) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Once the dialog has been closed early, the timer view is detached, so no further
                // message is posted and the chain ends without calling dismiss again.
                if (!(layer.getView(R.id.tv_timer) as TextView).isAttachedToWindow) return
                // Pre-decrement: starting at 3, the label reads 3, then 2, then 1, and layer.dismiss()
                // runs on the third tick, so it runs `count` seconds after the dialog is bound.
                if (--count >= 1) {
                    (layer.getView(R.id.tv_timer) as TextView).text = "${count} s"
                    sendEmptyMessageDelayed(10001, 1000)
                } else {
                    layer.dismiss()
                }
            }
        }
        // The label already shows the full count, so the first tick is posted one second later
        // rather than at once.
        handler?.sendEmptyMessageDelayed(10001, 1000)
    }


    fun showUpgradeDialog(
        context: Context,
        grade: Int,
        growthValueHtml: String,
        seconds: Int
    ) {
        // Index grade - 1 maps grades 1 to 5 onto these five icons.
        val array: List<Int> = listOf(
            R.drawable.icon_dialog_v1,
            R.drawable.icon_dialog_v2,
            R.drawable.icon_dialog_v3,
            R.drawable.icon_dialog_v4,
            R.drawable.icon_dialog_v5
        )
        var count = seconds
        if (count < 3) {
            count = 3
        }
        AnyLayer.dialog(context)
            .contentView(R.layout.dialog_upgrade)
            .backgroundColorRes(R.color.growth_dialog_bg).bindData {
                bindUpgradeLayer(grade, array, growthValueHtml, count, it)
            }
            .cancelableOnTouchOutside(false)
            .onClickToDismiss(R.id.iv_close)
            .show()
    }

    private fun bindUpgradeLayer(
        grade: Int,
        array: List<Int>,
        growthValueHtml: String,
        count: Int,
        layer: Layer
    ) {
        // A grade outside 1..5, such as 0 or 6, leaves the image the layout provides.
        if (grade in 1..array.size) {
            (layer.getView(R.id.iv_grade) as ImageView)
                .setImageResource(array[grade - 1])
        }

        // If fromHtml throws, the exception is swallowed and the label keeps its layout text.
        try {
            (layer.getView(R.id.tv_growth_value) as TextView).text =
                Html.fromHtml(growthValueHtml)
        } catch (e: Exception) {
        }

        var count = count
        (layer.getView(R.id.tv_timer) as TextView).text = "${count} s"
        // This is the same countdown as showCountdown: it stops posting once detached and
        // dismisses when the pre-decremented count drops below 1.
        val handler = object : Handler(Looper.myLooper()!!) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (!(layer.getView(R.id.tv_timer) as TextView).isAttachedToWindow) return
                if (--count >= 1) {
                    (layer.getView(R.id.tv_timer) as TextView).text = "${count} s"
                    sendEmptyMessageDelayed(10001, 1000)
                } else {
                    layer.dismiss()
                }
            }
        }
        handler?.sendEmptyMessageDelayed(10001, 1000)
    }
}
