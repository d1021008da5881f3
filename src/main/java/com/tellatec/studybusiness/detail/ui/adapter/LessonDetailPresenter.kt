/*
 * Binds lesson episode entries to fixed-size cards in a Leanback row. For each item it sets focus
 * neighbours, edge margins, a playing animation and a status icon. The owner sets configure,
 * setFullScreen and setLandscape, and this shared state is read on every bind and inside each
 * focus listener, so later changes reach only views bound or refocused afterwards. Icons come from
 * three helpers: selected episodes use a normal or focused selected variant, and others use the
 * study-status variant. All three check mode first, then playStatus with the entity's look flag
 * and vipStatus.
 */
package com.tellatec.studybusiness.detail.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.leanback.widget.Presenter
import com.tellatec.helper.dpToPx
import com.tellatec.helper.loadGif
import com.tellatec.helper.setRoundedBackgroundRes
import com.tellatec.studybusiness.R
import com.tellatec.studybusiness.detail.data.model.LessonDetailEpisodeEntity
import com.tellatec.studybusiness.utils.StudyUtils
import component.toolkit.utils.DensityUtils
import component.toolkit.utils.LogUtils

class LessonDetailPresenter : Presenter() {
    /**
     * Episode total from configure; the item whose position equals episodeCount - 1 gets the wide
     * end margin. With the default 0 that target is -1, so only position 0 is widened.
     */
    private var episodeCount: Int = 0
    private var playStatus: String? = ""
    private var isFullScreen: Boolean = false
    private var isLandscape: Boolean = false
    /**
     * Scale applied while a card holds focus; losing focus animates back to 1.
     */
    private var focusScale: Float = 1.1f
    private var mode: String? = ""
    private var vipStatus: String? = ""
    /**
     * Stays null until setOnItemClickListener is called, and clicks before then do nothing.
     */
    private var onItemClickListener: OnEpisodeItemClick? = null

    interface OnEpisodeItemClick {
        fun onItemClick(table: LessonDetailEpisodeEntity)
    }

    /**
     * Inflates against the parent without attaching, since the row attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val context = parent?.context
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_detail_episode, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder?, item: Any?) {
        if (item is LessonDetailEpisodeEntity) {
            LogUtils.log("---------onBindViewHolder--------xxxx----")
            // 设置焦点
            if (isFullScreen) {
                // In full screen, up and down both go to one id chosen by orientation. Otherwise
                // up goes to the full-screen image, and down goes to that image only in portrait.
                if (isLandscape) {
                    holder?.view?.nextFocusUpId = 4097
                    holder?.view?.nextFocusDownId = 4097
                } else {
                    holder?.view?.nextFocusUpId = 4096
                    holder?.view?.nextFocusDownId = 4096
                }
            } else {
                if (isLandscape) {
                    holder?.view?.nextFocusUpId = R.id.lesson_detail_full_screen_img
                    holder?.view?.nextFocusDownId = 4097
                } else {
                    holder?.view?.nextFocusUpId = R.id.lesson_detail_full_screen_img
                    holder?.view?.nextFocusDownId = R.id.lesson_detail_full_screen_img
                }
            }
            // Cards share the grid width and are 80dp high. The first gets a 40dp start inset, the
            // last a 40dp end inset, and every other side is 10dp. Example with episodeCount 5:
            // position 0 gets (40,10,10,10), position 4 gets (10,10,40,10), and positions 1 to 3
            // get 10 on all sides.
            val itemWidth = StudyUtils.getGridItemWidth()
            val layout = ViewGroup.MarginLayoutParams(itemWidth, DensityUtils.dpToPx(80f))
            val startEndMarginSize = DensityUtils.dpToPx(40f)
            val marginSize = DensityUtils.dpToPx(10f)
            val episodeEntity = item
            if (episodeEntity.position == 0) {
                layout.setMargins(startEndMarginSize, marginSize, marginSize, marginSize)
            } else if (episodeEntity.position == episodeCount - 1) {
                layout.setMargins(marginSize, marginSize, startEndMarginSize, marginSize)
            } else {
                layout.setMargins(marginSize, marginSize, marginSize, marginSize)
            }
            // A fresh params object is set on every bind, so margins from an earlier item never
            // carry over to a recycled view.
            holder?.view?.layoutParams = layout

            val titleView = holder?.view?.findViewById<TextView>(R.id.item_detail_episode_title)
            val subTitleView =
                holder?.view?.findViewById<TextView>(R.id.item_detail_episode_sub_title)
            val statusImgView =
                holder?.view?.findViewById<ImageView>(R.id.item_detail_episode_status_img)
            val playingImgView =
                holder?.view?.findViewById<ImageView>(R.id.item_detail_episode_playing_img)

            titleView?.text = episodeEntity.name
            subTitleView?.text = episodeEntity.subTitle

            LogUtils.log("---------onBindViewHolder-------selected----${item.position}-----${item.isSelected}")
            // The selected episode shows the playing gif. Its icon depends on whether the view is
            // focused at bind time, so a rebind of the focused card keeps the focused variant.
            if (item.isSelected) {
                playingImgView?.visibility = View.VISIBLE
                playingImgView?.let {
                    it.loadGif("file:///android_asset/lesson_detail_playing.gif")
                }
                val isFocus = holder?.view?.isFocused ?: false
                if (isFocus) {
                    updateSelectedIconFocused(episodeEntity, statusImgView)
                } else {
                    updateSelectedIconNormal(episodeEntity, statusImgView)
                }
            } else {
                // Hiding the gif here clears it from a view that last showed the selected episode.
                playingImgView?.visibility = View.GONE
                updateStudyStatusIcon(episodeEntity, statusImgView)
            }
            // Replaced on each bind so the click reports the item currently bound, not an earlier
            // one.
            holder?.view?.setOnClickListener {
                onItemClickListener?.onItemClick(item)
            }
            // The focus listener captures this entity, so it must be reinstalled on every bind.
            collectFocusChange(holder, episodeEntity)
        }
    }

    /**
     * Stores values read by the margin and icon logic. It does not rebind, so existing cards keep
     * their icons until bound again or refocused. The empty-string defaults match none of the
     * compared codes.
     */
    fun configure(
        episodeCount: Int,
        mode: String? = "",
        playStatus: String? = "",
        vipStatus: String? = "",
    ) {
        this.episodeCount = episodeCount
        this.mode = mode
        this.playStatus = playStatus
        this.vipStatus = vipStatus
    }

    /**
     * On focus gain the card gets the rounded focus background with 10dp corners and scales to
     * focusScale. On loss it gets the normal background and scale 1. The icon is recomputed
     * because selected cards have separate focused and normal icons.
     */
    private fun collectFocusChange(
        holder: ViewHolder?,
        table: LessonDetailEpisodeEntity,
    ) {
        holder?.view?.setOnFocusChangeListener { v, hasFocus ->
            val contentLayout = v?.findViewById<RelativeLayout>(R.id.item_detail_episode_bg_bg)
            val statusImgView =
                v?.findViewById<ImageView>(R.id.item_detail_episode_status_img)

            if (hasFocus) {
                contentLayout?.setRoundedBackgroundRes(
                    R.drawable.lesson_detail_task_focus,
                    10f.dpToPx()
                )
                ViewCompat.animate(v!!)
                    .scaleX(focusScale).scaleY(focusScale)
                    .alpha(1f).start()
                if (table.isSelected) {
                    updateSelectedIconFocused(table, statusImgView)
                } else {
                    updateStudyStatusIcon(table, statusImgView)
                }
            } else {
                contentLayout?.background =
                    v?.context?.resources?.getDrawable(R.drawable.bg_detail_level_normal)
                ViewCompat.animate(v!!)
                    .scaleX(1f).scaleY(1f)
                    .alpha(1f).start()
                if (table.isSelected) {
                    updateSelectedIconNormal(table, statusImgView)
                } else {
                    updateStudyStatusIcon(table, statusImgView)
                }
            }
        }
    }

    /**
     * Checks run in this order: mode "3" wins outright. Next, playStatus "2" or "3" gives the try
     * icon if look is "1", otherwise the vip or pay icon for vipStatus "1" or "2"; any other
     * vipStatus sets no image. Any other playStatus gives the selected icon.
     */
    private fun updateSelectedIconNormal(
        table: LessonDetailEpisodeEntity,
        statusImgView: ImageView?,
    ) {
        if ("3" == mode) {
            statusImgView?.setImageResource(R.drawable.lesson_detail_episode_selected)
            return
        }
        if ("2" == playStatus || "3" == playStatus) {
            if ("1" == table.look) {
                statusImgView?.setImageResource(R.drawable.lesson_detail_episode_try)
            } else {
                if ("1" == vipStatus) {
                    statusImgView?.setImageResource(R.drawable.lesson_detail_episode_vip)
                } else if ("2" == vipStatus) {
                    statusImgView?.setImageResource(R.drawable.lesson_detail_episode_pay)
                }
            }
        } else {
            statusImgView?.setImageResource(R.drawable.lesson_detail_episode_selected)
        }
    }

    /**
     * Uses the same decision order as updateSelectedIconNormal, but the selected and try cases
     * take their _default drawables. The vip and pay icons are the same in both focus states.
     */
    private fun updateSelectedIconFocused(
        table: LessonDetailEpisodeEntity,
        statusImgView: ImageView?,
    ) {
        if ("3" == mode) {
            statusImgView?.setImageResource(R.drawable.lesson_detail_episode_selected_default)
            return
        }
        if ("2" == playStatus || "3" == playStatus) {
            if ("1" == table.look) {
                statusImgView?.setImageResource(R.drawable.lesson_detail_episode_try_default)
            } else {
                if ("1" == vipStatus) {
                    statusImgView?.setImageResource(R.drawable.lesson_detail_episode_vip)
                } else if ("2" == vipStatus) {
                    statusImgView?.setImageResource(R.drawable.lesson_detail_episode_pay)
                }
            }
        } else {
            statusImgView?.setImageResource(R.drawable.lesson_detail_episode_selected_default)
        }
    }

    /**
     * When mode is "3", or playStatus is not "2" or "3", the icon follows studyStatus "1", "2" or
     * "3", and other values set nothing. Example: mode "", playStatus "1", studyStatus "2" shows
     * not_finish. The same entity with playStatus "2", look "0" and vipStatus "2" shows pay.
     */
    private fun updateStudyStatusIcon(
        table: LessonDetailEpisodeEntity,
        statusImgView: ImageView?,
    ) {
        if ("3" == mode) {
            when (table.studyStatus) {
                "1" -> {
                    statusImgView?.setImageResource(R.drawable.lesson_detail_episode_not_start)
                }
                "2" -> {
                    statusImgView?.setImageResource(R.drawable.lesson_detail_episode_not_finish)
                }
                "3" -> {
                    statusImgView?.setImageResource(R.drawable.lesson_detail_episode_finish)
                }
            }
            return
        }
        if ("2" == playStatus || "3" == playStatus) {
            if ("1" == table.look) {
                statusImgView?.setImageResource(R.drawable.lesson_detail_episode_try)
            } else {
                if ("1" == vipStatus) {
                    statusImgView?.setImageResource(R.drawable.lesson_detail_episode_vip)
                } else if ("2" == vipStatus) {
                    statusImgView?.setImageResource(R.drawable.lesson_detail_episode_pay)
                }
            }
        } else {
            when (table.studyStatus) {
                "1" -> {
                    statusImgView?.setImageResource(R.drawable.lesson_detail_episode_not_start)
                }
                "2" -> {
                    statusImgView?.setImageResource(R.drawable.lesson_detail_episode_not_finish)
                }
                "3" -> {
                    statusImgView?.setImageResource(R.drawable.lesson_detail_episode_finish)
                }
            }
        }

    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }

    /**
     * Read only during bind, so the row must be rebound for focus targets to change.
     */
    fun setFullScreen(isFullScreen: Boolean) {
        this.isFullScreen = isFullScreen
    }

    /**
     * Read only during bind, together with isFullScreen, to pick the focus targets.
     */
    fun setLandscape(w: Boolean) {
        this.isLandscape = w
    }

    fun setOnItemClickListener(itemClickListener: OnEpisodeItemClick) {
        this.onItemClickListener = itemClickListener
    }
}
