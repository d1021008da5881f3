/*
 * Dialog with an optional custom layout whose views are filled by id. Callers queue texts, char
 * sequences and click listeners through the chained with methods, and onCreate applies them once
 * the layout is set. Views are found through a SparseArray cache, so each id is searched only
 * once. A view that receives a text or a listener is made visible, but an empty string text hides
 * it. dismiss clears the view cache, the string texts and the listeners.
 */
package com.tellatec.uicomponent.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tellatec.uicomponent.R

/**
 * DESC：标题、内容、按钮的弹窗
 */
class NormalDialogExt(context: Context) : DDialog<NormalDialogExt>(context) {

    private var config = Config()
    private val viewCache = SparseArray<View>()
    /**
     * Linked maps keep insertion order, so entries are applied in the order of the with calls; a
     * second call for the same id replaces the first.
     */
    private val textMap: HashMap<Int, String> = LinkedHashMap()
    private val charSequenceMap: HashMap<Int, CharSequence> = LinkedHashMap()
    private val listenerMap: HashMap<Int, View.OnClickListener> = LinkedHashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A layoutRes of -1 means no custom layout was given, so dialog_normal is used;
        // withLayoutRes has to be called before the first show to take effect.
        val layoutId = if (config.layoutRes != -1) config.layoutRes else R.layout.dialog_normal
        setContentView(layoutId)
        window?.let {
            if (getGravity() == Gravity.BOTTOM) {
                it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            if (isFullScreen()) {
                // 设置全屏
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
        // Texts are applied before listeners, so a view that gets both ends up visible: binding a
        // listener sets VISIBLE even after an empty string has hidden the view.
        applyTexts()
        applyClickListeners()
    }

    override fun dismiss() {
        super.dismiss()
        viewCache.clear()
        textMap.clear()
        listenerMap.clear()
    }

    fun withLayoutRes(layoutRes: Int): NormalDialogExt {
        config.layoutRes = layoutRes
        return this
    }

    fun withCancelable(cancelable: Boolean): NormalDialogExt {
        config.isCancelable = cancelable
        return this
    }

    fun withCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): NormalDialogExt {
        config.isCanceledOnTouchOutside = canceledOnTouchOutside
        return this
    }

    fun withText(viewId: Int, text: String): NormalDialogExt {
        textMap[viewId] = text
        return this
    }

    fun withCharSequence(viewId: Int, text: CharSequence): NormalDialogExt {
        charSequenceMap[viewId] = text
        return this
    }

    fun withClickListener(viewId: Int, listener: View.OnClickListener): NormalDialogExt {
        listenerMap[viewId] = listener
        return this
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findViewCached(viewId: Int): T? {
        // SparseArray returns null for an absent id, so the first lookup searches the view tree
        // and stores whatever it finds.
        var v = viewCache[viewId]
        if (v == null) {
            v = findViewById(viewId)
            viewCache.put(viewId, v)
        }
        return v as T?
    }

    private fun applyTexts() {
        textMap.forEach { (viewId, text) ->
            setStringText(viewId, text)
        }
        // Char sequences are applied after strings, so for the same id the char sequence wins.
        charSequenceMap.forEach { (viewId, text) ->
            setCharSequenceText(viewId, text)
        }
    }

    private fun setStringText(viewId: Int, text: String?) {
        val v = findViewCached<View>(viewId)
        if (v is TextView) {
            v.text = text
        }
        v?.visibility = View.VISIBLE
        // Example: withText(id, "") sets empty text and then hides the view, while a non-empty
        // string leaves it visible.
        if (TextUtils.isEmpty(text) && v != null) {
            v.visibility = View.GONE
        }
    }

    private fun setCharSequenceText(viewId: Int, text: CharSequence) {
        val v = findViewCached<View>(viewId)
        if (v is TextView) {
            v.text = text
        }
        v?.visibility = View.VISIBLE
    }

    private fun applyClickListeners() {
        listenerMap.forEach { (viewId, listener) ->
            bindClickListener(viewId, listener)
        }
        setCancelable(config.isCancelable)
        setCanceledOnTouchOutside(config.isCanceledOnTouchOutside)
    }

    private fun bindClickListener(viewId: Int, listener: View.OnClickListener) {
        val v = findViewCached<View?>(viewId)
        v?.setOnClickListener { view -> handleClick(listener, view) }
        v?.visibility = View.VISIBLE
    }

    private fun handleClick(listener: View.OnClickListener, view: View) {
        // 消失弹窗
        if (config.isDismissOnClick && isShowing) {
            dismiss()
        }
        listener.onClick(view)
    }

    /**
     * No with method changes isDismissOnClick, so a bound click always dismisses a showing dialog
     * before calling its listener.
     */
    private class Config {
        var layoutRes = -1
        var isCancelable = true
        var isDismissOnClick = true
        var isCanceledOnTouchOutside = true
    }
}
