/*
 * Wraps a content view in a frame and lays one overlay over it: a centred progress bar for
 * loading, or a message box with an optional focusable button for the empty, error, network-error
 * and login states. Each show call clears the previous overlay first, so overlays never stack. The
 * content is made invisible rather than removed. wrap supplies the content view that the states
 * hide. config and the listener setters decide which callback a state's click reaches.
 */
package com.tellatec.uicomponent

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Wraps a content view and shows, instead of it, a loading, empty, error or login state.
 */
class StateLayout(context: Context) : FrameLayout(context) {

    /**
     * Takes the button clicks of the no-network and error states, instead of the retry action.
     */
    interface PaddingViewListener {
        fun onDisableNetViewClicked(view: View?)
        fun onNewStyleBtnClicked(view: View?)
    }

    companion object {
        /**
         * Set when the app runs against the pre-release hosts; the error states then say so.
         */
        private var environmentSwitch = false

        @JvmStatic
        fun setEnvironmentSwitch(enabled: Boolean) {
            environmentSwitch = enabled
        }
    }

    private var contentView: View? = null
    private var stateView: View? = null
    private var loadingView: View? = null
    private var retryListener: ((View) -> Unit)? = null
    private var loginListener: ((View) -> Unit)? = null
    private var emptyListener: ((View) -> Unit)? = null
    private var showLoginGuide = true
    private var paddingViewListener: PaddingViewListener? = null
    private var noDataText: String = context.getString(R.string.state_empty)

    /**
     * Callers name the retry and login actions differently; each pair means the same action.
     */
    fun config(
        retryListener: ((View) -> Unit)? = null,
        retryClick: ((View) -> Unit)? = null,
        loginListener: ((View) -> Unit)? = null,
        loginGuideClick: ((View) -> Unit)? = null,
        onLoginGuideClickListener: ((View) -> Unit)? = null,
        emptyListener: ((View) -> Unit)? = null,
        showLoginGuide: Boolean = true
    ): StateLayout {
        // The first non-null value of each group wins: passing only retryClick makes it the retry
        // action, and passing both keeps retryListener.
        this.retryListener = retryListener ?: retryClick
        this.loginListener = loginListener ?: loginGuideClick ?: onLoginGuideClickListener
        this.emptyListener = emptyListener
        this.showLoginGuide = showLoginGuide
        return this
    }

    /**
     * Puts this layout where view was, with its layout params, and holds view as the content.
     */
    fun wrap(view: View): StateLayout {
        // A view without a parent is simply added as content. A view with a parent is replaced by
        // this layout at the same index with the same layout params, so the surrounding layout
        // keeps its order.
        val parent = view.parent as? ViewGroup
        if (parent != null) {
            val index = parent.indexOfChild(view)
            val params = view.layoutParams
            parent.removeView(view)
            parent.addView(this, index, params)
        }
        contentView = view
        // The content always fills this layout, whatever params it had in its old parent.
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        return this
    }

    fun setPaddingViewListener(listener: PaddingViewListener) {
        paddingViewListener = listener
    }

    fun setNoDataText(text: String) {
        noDataText = text
    }

    /**
     * True while a state other than the content is shown.
     */
    fun isShowingState(): Boolean = stateView != null || loadingView != null

    fun showContent() {
        clearStates()
        contentView?.visibility = View.VISIBLE
    }

    fun showLoading() {
        clearStates()
        // INVISIBLE rather than GONE keeps the content's size in layout under the overlay.
        contentView?.visibility = View.INVISIBLE
        val progress = ProgressBar(context)
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        loadingView = progress
    }

    /**
     * Leaves the content invisible; only showContent makes it visible again.
     */
    fun stopLoading() {
        loadingView?.let { removeView(it) }
        loadingView = null
    }

    fun showEmpty() {
        showState(noDataText, null) { emptyListener?.invoke(it) }
    }

    fun showNetError() {
        showState(withEnvironment(R.string.state_net_error), context.getString(R.string.state_retry)) {
            // A set PaddingViewListener takes the click and the retry action is skipped. The call
            // returns Unit, so the elvis falls through to retry only when no PaddingViewListener
            // is set.
            paddingViewListener?.onDisableNetViewClicked(it) ?: retryListener?.invoke(it)
        }
    }

    fun showError() {
        showState(withEnvironment(R.string.state_error), context.getString(R.string.state_retry)) {
            paddingViewListener?.onNewStyleBtnClicked(it) ?: retryListener?.invoke(it)
        }
    }

    fun showLoginView() {
        // Without the guide no button is added, so the login message itself becomes the focusable,
        // clickable target.
        val button = if (showLoginGuide) context.getString(R.string.state_login_button) else null
        showState(context.getString(R.string.state_login), button) { loginListener?.invoke(it) }
    }

    private fun withEnvironment(textRes: Int): String {
        val text = context.getString(textRes)
        return if (environmentSwitch) text + context.getString(R.string.state_environment) else text
    }

    /**
     * A message with an optional button; without a button the message itself takes the click.
     */
    private fun showState(message: String, buttonText: String?, onClick: (View) -> Unit) {
        clearStates()
        contentView?.visibility = View.INVISIBLE
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER
        val messageView = TextView(context)
        messageView.text = message
        messageView.setTextColor(Color.WHITE)
        messageView.gravity = Gravity.CENTER
        box.addView(messageView, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val padding = (resources.displayMetrics.density * 12).toInt()
        val clickable = if (buttonText != null) {
            val button = TextView(context)
            button.text = buttonText
            button.setTextColor(Color.WHITE)
            button.gravity = Gravity.CENTER
            val params = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            params.topMargin = padding
            box.addView(button, params)
            button
        } else {
            messageView
        }
        // the focusable one shows when it has focus
        clickable.setBackgroundResource(R.drawable.selector_state_button)
        clickable.setPadding(padding * 2, padding, padding * 2, padding)
        clickable.isFocusable = true
        clickable.setOnClickListener(onClick)
        addView(box, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Recorded so that isShowingState reports it and the next clearStates removes it.
        stateView = box
        // Focus moves to the clickable view, so a key press can trigger it without navigating to
        // it first.
        clickable.requestFocus()
    }

    private fun clearStates() {
        // Every state starts here, which is why loading and message overlays never stack.
        stopLoading()
        stateView?.let { removeView(it) }
        stateView = null
    }
}
