/*
 * A settings-style list renders four kinds of rows (image, editable text, selectable value and
 * read-only value), chosen from each model's userInfoEnum. Binding a row does three things: it
 * picks a rounded or plain background by the row's place in the list, hides the divider on the
 * last row, and fills the content. The shared helpers dispatch on the concrete holder class, and
 * each helper handles only the row kinds it needs. Image and select rows send taps to the model's
 * own action. Edit rows attach the model's TextWatcher and detach the watcher left by a recycled
 * holder, so typed text reaches only the item being shown.
 */
package com.tellatec.passservice.user.ui

import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.tellatec.passservice.R
import com.tellatec.passservice.user.data.model.UserInfoEnum
import com.tellatec.passservice.user.data.model.UserItemModel
import component.toolkit.utils.DensityUtils

/**
 * 用户信息展示
 */
class UserAdapter(private val items: List<UserItemModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; the two must
     * stay in step.
     */
    private val imageType = 1
    private val editType = 2
    private val selectType = 3
    private val showType = 4

    class UserImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 名称
        val key: AppCompatTextView = itemView.findViewById(R.id.user_item_image_key)

        // 头像
        val image: AppCompatImageView = itemView.findViewById(R.id.user_item_image_image)

        // 分割线
        val divider: View = itemView.findViewById(R.id.user_item_image_divider)

        //容器
        val clickLayout: View = itemView.findViewById(R.id.user_item_image_click_layout)
    }

    class UserEditViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 名称
        val key: AppCompatTextView = itemView.findViewById(R.id.user_item_edit_key)

        // 编辑
        val value: AppCompatEditText = itemView.findViewById(R.id.user_item_edit_value)

        // 当前监听
        var textWatcher: TextWatcher? = null

        // 分割线
        val divider: View = itemView.findViewById(R.id.user_item_edit_divider)

        // 容器
        val clickLayout: View = itemView.findViewById(R.id.user_item_edit_click_layout)
    }

    class UserSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 名称
        val key: AppCompatTextView = itemView.findViewById(R.id.user_item_select_key)

        // 选择
        val value: AppCompatTextView = itemView.findViewById(R.id.user_item_select_value)

        // 箭头
        val arrow: AppCompatImageView = itemView.findViewById(R.id.user_item_select_arrow)

        // 分割线
        val divider: View = itemView.findViewById(R.id.user_item_select_divider)

        // 容器
        val clickLayout: View = itemView.findViewById(R.id.user_item_select_click_layout)
    }

    class UserShowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 名称
        val key: AppCompatTextView = itemView.findViewById(R.id.user_item_show_key)

        // 内容
        val value: AppCompatTextView = itemView.findViewById(R.id.user_item_show_value)

        //分割线
        val divider: View = itemView.findViewById(R.id.user_item_show_divider)

        //容器
        val clickLayout: View = itemView.findViewById(R.id.user_item_show_click_layout)
    }

    /**
     * Each enum value maps to one view type; a model with no userInfoEnum throws, so every item
     * must set it.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item.userInfoEnum) {
            UserInfoEnum.IMAGE -> imageType
            UserInfoEnum.EDIT -> editType
            UserInfoEnum.SELECT -> selectType
            UserInfoEnum.SHOW -> showType
            null -> throw NoWhenBranchMatchedException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        //获取值
        val item = items[position]

        //背景
        val backgroundDrawableRes = when {
            // Example: 1 item gives a fully rounded background; 2 items give row 0 the top shape
            // and row 1 the bottom shape; 4 items give row 0 top, row 3 bottom and rows 1 and 2
            // plain.
            items.size < 2 -> {
                R.drawable.bg_common_white_10
            }
            items.size == 2 -> {
                if (position == 0)
                    R.drawable.bg_common_white_10_top
                else
                    R.drawable.bg_common_white_10_bottom
            }
            else -> {
                if (position == 0)
                    R.drawable.bg_common_white_10_top
                else if (position == items.size - 1)
                    R.drawable.bg_common_white_10_bottom
                else
                    R.drawable.bg_common_white
            }
        }

        //设置点击容器
        setItemBackground(holder, backgroundDrawableRes)

        //是否显示分割线
        setItemVisibility(holder, if (position == items.size - 1) View.GONE else View.VISIBLE)

        //设置内容
        bindItem(holder, item)
    }

    /**
     * Any type other than image, edit or show, including selectType, falls through to the select
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            imageType -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_user_image_view,
                    parent, false
                )
                UserImageViewHolder(view)
            }
            editType -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_user_edit_view,
                    parent, false
                )
                UserEditViewHolder(view)
            }
            showType -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_user_show_view,
                    parent, false
                )
                UserShowViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_user_select_view,
                    parent, false
                )
                UserSelectViewHolder(view)
            }
        }
    }

    /**
     * 设置容器内信息
     */
    private fun bindItem(holder: RecyclerView.ViewHolder, item: UserItemModel) {
        // Holders are matched by class, so each branch reads only the views that its layout
        // provides.
        when (holder) {
            is UserImageViewHolder -> {
                holder.key.text = item.key
                // The model's value is used as the image source; CenterCrop runs before
                // RoundedCorners, so corners are rounded on the already cropped image, with a
                // radius of 17dp converted to pixels.
                Glide.with(holder.image.context).load(item.value)
                    .apply(
                        RequestOptions().transform(
                            CenterCrop(),
                            RoundedCorners(DensityUtils.dpToPx(17f))
                        )
                    )
                    .into(holder.image)

                // The whole row container reacts to taps, not just the image.
                holder.clickLayout.setOnClickListener { v ->
                    applyImageAction(
                        item,
                        v
                    )
                }
            }
            is UserSelectViewHolder -> {
                holder.key.text = item.key
                holder.value.text = item.value
                holder.clickLayout.setOnClickListener { v ->
                    applySelectAction(
                        item,
                        v
                    )
                }
            }
            is UserEditViewHolder -> {
                holder.key.text = item.key
                // A recycled holder still carries the previous item's watcher; removing it before
                // setText stops that watcher from seeing this item's text.
                holder.textWatcher?.let { holder.value.removeTextChangedListener(it) }
                holder.value.setText(item.value)
                // The new watcher is added after setText, so it is not triggered by the initial
                // value, only by later edits.
                holder.value.addTextChangedListener(item.textWatcher)
                holder.textWatcher = item.textWatcher
            }
            is UserShowViewHolder -> {
                holder.key.text = item.key
                holder.value.text = item.value
            }
        }
    }

    /**
     * 设置用户image监听
     */
    private fun applyImageAction(itemModel: UserItemModel, view: View) {
        // The tap is handed to the model's action; the adapter holds no click logic of its own.
        itemModel.action.apply()
    }

    /**
     * 设置用户select监听
     */
    private fun applySelectAction(itemModel: UserItemModel, view: View) {
        // Same delegation as image rows: the select row's meaning comes entirely from its model.
        itemModel.action.apply()
    }

    /**
     * 设置Item容器背景
     */
    private fun setItemBackground(holder: RecyclerView.ViewHolder, backgroundRes: Int) {
        // Only image and select rows get the position-based shape; edit and show rows keep the
        // background from their layouts.
        when (holder) {
            is UserImageViewHolder -> {
                holder.clickLayout.setBackgroundResource(backgroundRes)
            }
            is UserEditViewHolder -> {
            }
            is UserSelectViewHolder -> {
                holder.clickLayout.setBackgroundResource(backgroundRes)
            }
            is UserShowViewHolder -> {
            }
        }
    }

    /**
     * 设置Item分割线
     */
    private fun setItemVisibility(holder: RecyclerView.ViewHolder, visibility: Int) {
        // Every row kind has a divider, so all four branches apply the visibility that
        // onBindViewHolder worked out for the last row.
        when (holder) {
            is UserImageViewHolder -> {
                holder.divider.visibility = visibility
            }
            is UserEditViewHolder -> {
                holder.divider.visibility = visibility
            }
            is UserSelectViewHolder -> {
                holder.divider.visibility = visibility
            }
            is UserShowViewHolder -> {
                holder.divider.visibility = visibility
            }
        }
    }

    /**
     * The count follows the list passed to the constructor.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
