/*
 * Shows a view with a show animator and hides it again with a hide animator, both set by a
 * subclass. show() plays the show animator once and schedules hide() on the view's queue after
 * 5000 ms. Each later show() restarts that delay. The shown flag makes the two animators take
 * turns, and any call made while either animator runs is ignored.
 */
package com.tellatec.studybusiness.videoplayer.handler.base

import android.animation.ObjectAnimator
import android.view.View

open class BaseHandler {

    var view: View? = null
    var showAnimator: ObjectAnimator? = null
    var hideAnimator: ObjectAnimator? = null

    //是否已经显示
    private var shown = false
    //自动隐藏时间
    private var hideDelay = 5000L

    /**
     * Both animators must be non-null once view is set. Example: show() at 0 s and again at 3 s
     * moves the hide from 5 s to 8 s.
     */
    fun show(){
        if(view!=null){
            if(showAnimator!!.isRunning || hideAnimator!!.isRunning) {
                return
            }
            if(view!!.visibility == View.GONE){//view 为 GONE 时先设为可见
                view!!.visibility = View.VISIBLE
            }
            cancelHide()//取消之前的自动隐藏，重新计时
            //执行显示动画
            if(!shown){
                showAnimator!!.start()
                shown = true
            }
            view!!.postDelayed(hideRunnable,hideDelay)
        }
    }

    private val hideRunnable: Runnable = Runnable {
        hide()
    }


    fun hide(){
        if(view != null){
            if(!shown){//已经隐藏了，就不用再隐藏
                return
            }
            cancelHide()
            if(showAnimator!!.isRunning || hideAnimator!!.isRunning) {
                return
            }
            if(view!!.visibility != View.GONE){
                hideAnimator!!.start()
                shown = false
            }
        }
    }

    fun cancelHide(){
        view?.removeCallbacks(hideRunnable)
    }

}
