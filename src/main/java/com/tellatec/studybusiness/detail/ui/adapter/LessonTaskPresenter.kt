/*
 * Binds lesson task entries to fixed-width, 40dp-high cards in a Leanback row. Each bind sets
 * focus neighbours, margins by task type, a status icon, and click and focus listeners.
 * setFullScreen is read only while binding, so it must be set before the row binds. The focus
 * listener changes background and scale but never the icon, and clicks go to the registered
 * OnTaskItemClick.
 */
package com.tellatec.studybusiness.detail.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.leanback.widget.Presenter
import com.tellatec.helper.dpToPx
import com.tellatec.helper.loadGif
import com.tellatec.helper.setRoundedBackgroundRes
import com.tellatec.studybusiness.R
import com.tellatec.studybusiness.detail.data.model.LessonDetailTaskEntity
import com.tellatec.studybusiness.utils.StudyUtils
import component.toolkit.utils.DensityUtils

class LessonTaskPresenter : Presenter() {
    /**
     * Scale used while a card holds focus; losing focus animates back to 1.
     */
    private var focusScale: Float = 1.1f
    private var onItemClickListener: OnTaskItemClick? = null
    private var isFullScreen: Boolean = false

    interface OnTaskItemClick {
        fun onItemClick(table: LessonDetailTaskEntity)
    }

    /**
     * Inflates item_detail_level without attaching, since the row attaches the view.
     */
    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        val context = parent?.context
        val view = LayoutInflater.from(context).inflate(R.layout.item_detail_level, parent, false)
        return Presenter.ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder?, item: Any?) {
        if (item is LessonDetailTaskEntity) {
            val taskEntity = item
            // Installed on every bind, so the listener always refers to the current entity.
            collectFocusChange(holder, taskEntity)

            // 设置焦点
            if (isFullScreen) {
                // Up always targets the same fixed id; only the down target depends on full
                // screen.
                holder?.view?.nextFocusUpId = 4096
                holder?.view?.nextFocusDownId = 4096
            } else {
                holder?.view?.nextFocusUpId = 4096
                holder?.view?.nextFocusDownId = R.id.lesson_detail_full_screen_img
            }
            // Margins depend on type, not position: type "1" gets the 40dp start inset, type "4"
            // the 40dp end inset, and others 10dp all round. Example: a type "4" task ends up with
            // (10,10,40,10).
            val itemWidth = StudyUtils.getGridItemWidth()
            val layout = ViewGroup.MarginLayoutParams(itemWidth, DensityUtils.dpToPx(40f))
            val marginSize = DensityUtils.dpToPx(10f)
            layout.setMargins(marginSize, marginSize, marginSize, marginSize)
            val startEndMarginSize = DensityUtils.dpToPx(40f)
            val endMarginSize = DensityUtils.dpToPx(10f)
            val type = taskEntity.type
            if (type == "1") {
                layout.setMargins(startEndMarginSize, endMarginSize, endMarginSize, endMarginSize)
            } else if (type == "4") {
                layout.setMargins(endMarginSize, endMarginSize, startEndMarginSize, endMarginSize)
            } else {
                layout.setMargins(endMarginSize, endMarginSize, endMarginSize, endMarginSize)
            }
            holder?.view?.layoutParams = layout

            val titleView = holder?.view?.findViewById<TextView>(R.id.item_detail_level_title)
            val statusImgView = holder?.view?.findViewById<ImageView>(R.id.item_detail_level_img)
            val bottomLeftView =
                holder?.view?.findViewById<View>(R.id.item_detail_level_center)

            titleView?.text = taskEntity.name

            // A selected task shows the playing gif whatever its type.
            if (taskEntity.isSelected) {
                statusImgView?.visibility = View.VISIBLE
                statusImgView?.loadGif("file:///android_asset/lesson_detail_playing.gif")
            } else {
                // 类型1、2仅在已完成时显示状态图标
                if ("1" == taskEntity.type || "2" == taskEntity.type) {
                    // Every unselected path either sets the finish image or hides the view, so a
                    // recycled card never keeps the gif.
                    if (taskEntity.studyStatus == "3") { //已完成
                        statusImgView?.visibility = View.VISIBLE
                        statusImgView?.setImageResource(R.drawable.lesson_detail_level_finish)
                    } else {
                        statusImgView?.visibility = View.GONE
                    }
                } else {
                    statusImgView?.visibility = View.GONE
                }
            }
            // Replaced per bind so the click reports the entity currently bound.
            holder?.view?.setOnClickListener {
                onItemClickListener?.onItemClick(item)
            }
        }
    }

    /**
     * Takes effect at the next bind, when the focus targets are chosen.
     */
    fun setFullScreen(isFullScreen: Boolean) {
        this.isFullScreen = isFullScreen
    }

    /**
     * Both branches yield the same animator type, so the trailing alpha(1f).start() applies to
     * whichever branch ran. Gaining focus sets the rounded focus background and focusScale, and
     * losing it restores the normal background and scale 1.
     */
    private fun collectFocusChange(
        holder: ViewHolder?,
        taskEntity: LessonDetailTaskEntity,
    ) {
        holder?.view?.setOnFocusChangeListener { v, hasFocus ->
            val contentLayout1 = v?.findViewById<FrameLayout>(R.id.item_detail_level_bg_bg)
            if (hasFocus) {
                contentLayout1?.setRoundedBackgroundRes(
                    R.drawable.lesson_detail_task_focus,
                    10f.dpToPx()
                )
                ViewCompat.animate(v!!).scaleX(focusScale).scaleY(focusScale)
            } else {
                contentLayout1?.background =
                    v?.context?.resources?.getDrawable(R.drawable.bg_detail_level_normal)
                ViewCompat.animate(v!!).scaleX(1f).scaleY(1f)
            }.alpha(1f).start()
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }

    fun setVipType(price: Int, isVIP: String = "1") {
    }

    /**
     * Until this is called, clicks are ignored.
     */
    fun setOnItemClickListener(itemClickListener: OnTaskItemClick) {
        this.onItemClickListener = itemClickListener
    }
}
