/*
 * Progress dialog whose CircleLoadingView animation runs only while the dialog is showing: show
 * starts it and dismiss stops it. The layout is set in the constructor, so the view already exists
 * before the first show.
 */
package com.tellatec.uicomponent.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.tellatec.uicomponent.CircleLoadingView
import com.tellatec.uicomponent.R

class LoadingDialog(context: Context) : Dialog(context, R.style.loading_dialog) {

    private var loadingView: CircleLoadingView? = null

    init {
        setCancelable(true)
        setContentView(R.layout.loading_gif_layout)
        initViews()
    }

    private fun initViews() {
        loadingView = findViewById(R.id.custom_loading_view);
        val tvLoading = findViewById<TextView>(R.id.tvLoading)
    }

    /**
     * Stopping first means a second start call restarts the animation instead of stacking on a
     * running one.
     */
    fun startAnimation() {
        stopAnimation()
        loadingView?.start()
    }

    fun stopAnimation() {
        loadingView?.stop()
    }

    override fun dismiss() {
        super.dismiss()
        stopAnimation()
    }

    override fun show() {
        super.show()
        startAnimation()
    }

}
