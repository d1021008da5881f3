/*
 * Card view for key-driven focus navigation that inflates an image-and-title layout into itself
 * and reacts to its own focus changes. While focused it shows the title and scales up to 1.1; when
 * focus leaves it hides the title and animates back to normal scale. Callers fill the card through
 * setImgUrl and setTitle.
 */
package com.tellatec.studybusiness.studyhome.ui

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import com.tellatec.helper.hideView
import com.tellatec.helper.loadWithPlaceholder
import com.tellatec.helper.showView
import com.tellatec.studybusiness.R

class ItemBesTvFrameLayout(context: Context, set: AttributeSet?) : FrameLayout(context, set),
    View.OnFocusChangeListener {
    /**
     * 伸缩系数
     */
    private var focusScale = 1.1f

    /**
     * imageView视图
     */
    private var imageView: ImageView

    /**
     * 文字视图
     */
    private var titleView: TextView

    init {
        // Sets the view to be focusable and focusable in touch mode. 设置视图需要获取按键事件，一定要设置
        isFocusableInTouchMode = true
        // The int focusable setter only exists from API 26, so older versions rely on the
        // touch-mode flag above, which also makes the view focusable.
        if (Build.VERSION.SDK_INT >= 26) {
            focusable = FOCUSABLE
        }
        onFocusChangeListener = this
        // Sets your custom view from a layout
        val itemView =
            LayoutInflater.from(getContext()).inflate(R.layout.card_item_image_text, this)
        imageView = itemView.findViewById(R.id.card_item_image)
        titleView = itemView.findViewById(R.id.card_item_text)
        // The title starts hidden, so only the image shows until the card first gains focus.
        titleView.hideView()
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        val animator: ViewPropertyAnimatorCompat = if (hasFocus) {
            titleView.showView()
            ViewCompat.animate(view!!).scaleX(focusScale).scaleY(focusScale)
        } else {
            titleView.hideView()
            ViewCompat.animate(view!!).scaleX(1f).scaleY(1f)
        }
        // Alpha is set to 1 on both paths, so the card stays fully opaque whichever scale it
        // animates to.
        animator.alpha(1.0f)
            .start()
    }

    fun setImgUrl(url: String) {
        imageView.loadWithPlaceholder(url)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }
}
