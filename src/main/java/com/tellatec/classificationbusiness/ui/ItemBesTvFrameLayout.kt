/*
 * A focusable card that inflates an image-and-text layout into itself, loads its image from a URL
 * and shows its title only while focused. It listens to its own focus changes: on gaining focus it
 * shows the title and scales up to focusScale, and on losing focus it hides the title and scales
 * back to 1.0.
 */
package com.tellatec.classificationbusiness.ui

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.tellatec.classificationbusiness.R
import com.tellatec.helper.hideView
import com.tellatec.helper.loadWithPlaceholder
import com.tellatec.helper.showView

class ItemBesTvFrameLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs), View.OnFocusChangeListener {
    private var imageView: ImageView
    private var titleView: TextView

    /**
     * Scale applied while focused; 1.1 makes the card 10% larger.
     */
    private var focusScale = 1.1f


    init {
        isFocusableInTouchMode = true
        // The focusable property with FOCUSABLE exists only from API 26; on older versions, making
        // the view focusable in touch mode also makes it focusable.
        if (Build.VERSION.SDK_INT >= 26) {
            focusable = View.FOCUSABLE
        }
        onFocusChangeListener = this
        val root = LayoutInflater.from(context).inflate(R.layout.card_item_image_text, this)
        imageView = root.findViewById(R.id.card_item_image)
        titleView = root.findViewById(R.id.card_item_text)
        // The title starts hidden, and only focus shows it.
        hideView(titleView)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val viewPropertyAnimatorCompat =
            if (hasFocus) {
                showView(titleView)
                ViewCompat.animate(v!!)
                    .scaleX(focusScale)
                    .scaleY(focusScale)
            } else {
                hideView(titleView)
                ViewCompat.animate(v!!)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
            }
        // Both paths also set alpha to 1.0; start runs the chosen animation on v, which is this
        // view because the listener is registered on itself.
        viewPropertyAnimatorCompat.alpha(1.0f).start()
    }

    fun setScale(scale: Float) {
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setImgUrl(url: String) {
        imageView.loadWithPlaceholder(url)
    }

}
