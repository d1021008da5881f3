/*
 * Extension functions that start Glide loads into ImageViews and View backgrounds, each first
 * checking isActivityDestroyed so that no load starts for a finishing or destroyed Activity. The
 * circle, rounded-corner, placeholder and RGB_565 loaders pass the address through
 * resolveImageUrl, which may swap its host when NetworkOptManager reports network optimization.
 * The GIF and background loaders use the address unchanged. Background loaders use an anonymous
 * ViewTarget that assigns the drawable to View.background, since Glide's into takes either an
 * ImageView or a Target.
 */
package com.tellatec.helper

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.tellatec.archservice.R
import com.tellatec.uicomponent.utils.NetworkOptManager
import component.toolkit.utils.LogUtils
import java.net.URL

/**
 * @description ImageView加载圆形图片
 * @param imgUrl 图片地址
 */
fun ImageView.loadCircleImage(imgUrl: String?) {
    // Empty or null URLs are skipped, as is a context that is a finishing or destroyed Activity.
    if (!TextUtils.isEmpty(imgUrl) && !isActivityDestroyed(context)) {
        val requestOptions = RequestOptions.bitmapTransform(CircleCrop())
        Glide.with(context).load(resolveImageUrl(imgUrl)).apply(requestOptions).into(this)
    }
}

/**
 * @description ImageView加载gif图片
 * @param imgUrl 图片地址
 */
fun ImageView.loadGif(imgUrl: String?) {
    if (!TextUtils.isEmpty(imgUrl) && !isActivityDestroyed(context)) {
        // This loader passes the URL as given, without resolveImageUrl; RESOURCE keeps only the
        // decoded result in the disk cache.
        Glide.with(context).asGif().load(imgUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(this)
    }
}

/**
 * @description ImageView加载资源文件中图片
 * @param resId 资源文件的id
 */
fun ImageView.loadResourceImage(resId: Int) {
    if (!isActivityDestroyed(context)) {
        Glide.with(context).load(resId).into(this)
    }
}

/**
 * @description 指定radius的圆角
 * @param imgUrl 图片地址
 * @param radius 圆角半径
 */
fun ImageView.loadCroppedImage(imgUrl: String?, radius: Int) {
    if (!TextUtils.isEmpty(imgUrl) && !isActivityDestroyed(context)) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image;
        // after the image is set, the view's background colour is replaced with transparent.
        Glide.with(context).load(resolveImageUrl(imgUrl)).apply(
            RequestOptions().transform(CenterCrop(), RoundedCorners(radius))
        ).into(object : DrawableImageViewTarget(this) {
            override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                super.onResourceReady(drawable, transition)
                setBackgroundColor(context.resources.getColor(R.color.transparent))
            }
        })
    }
}

/**
 * @description ImageView加载图片，以当前显示的图片占位
 * @param imgUrl 图片地址
 */
fun ImageView.loadWithPlaceholder(imgUrl: String?) {
    if (!TextUtils.isEmpty(imgUrl) && !isActivityDestroyed(context)) {
        // The ImageView's current drawable serves as the placeholder, so the old image stays
        // visible until the new one arrives.
        Glide.with(context).load(resolveImageUrl(imgUrl)).placeholder(drawable).into(this)
    }
}

/**
 * @description 加载rgb565图片
 * @param imgUrl 图片地址
 */
fun ImageView.loadBitmapRgb565(imgUrl: String?) {
    if (!TextUtils.isEmpty(imgUrl) && !isActivityDestroyed(context)) {
        // Loads at original size rather than view size, prefers RGB_565 at 2 bytes per pixel
        // instead of 4, skips the memory cache, and keeps both source and result on disk.
        Glide.with(context).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .format(DecodeFormat.PREFER_RGB_565).skipMemoryCache(true)
            .load(resolveImageUrl(imgUrl))
            .into(this)
    }
}

/**
 * @description 设置View的背景
 * @param resId 资源文件的id
 * @param radius 圆角半径
 */
fun View.setRoundedBackgroundRes(resId: Int?, radius: Int) {
    if (!isActivityDestroyed(context)) {
        // resId is nullable and is handed straight to Glide with no null check here.
        Glide.with(context).load(resId).apply(
            RequestOptions().transform(CenterCrop(), RoundedCorners(radius))
        ).into(object : ViewTarget<View, Drawable>(this@setRoundedBackgroundRes) {
            override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                this@setRoundedBackgroundRes.background = drawable
            }
        })
    }
}

/**
 * @description 给View设置背景
 * @param imgUrl 图片地址
 * @param radius 圆角半径
 */
fun View.setRoundedBackgroundUrl(imgUrl: String?, radius: Int) {
    if (!isActivityDestroyed(context)) {
        // Unlike the ImageView loaders, this has no empty-URL check and does not rewrite the host.
        Glide.with(context).load(imgUrl).apply(
            RequestOptions().transform(CenterCrop(), RoundedCorners(radius))
        ).into(object : ViewTarget<View, Drawable>(this@setRoundedBackgroundUrl) {
            override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                this@setRoundedBackgroundUrl.background = drawable
            }
        })
    }
}

/**
 * @description 检查当前Activity的销毁状态
 */
fun isActivityDestroyed(context: Context): Boolean {
    return if (context is Activity) {
        // Non-Activity contexts such as an Application count as alive; isDestroyed exists only
        // from API 17, so older versions check isFinishing alone.
        return (context.isFinishing || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.isDestroyed)
    } else {
        false
    }
}

/**
 * @description 解析图片url地址，（主要目的指定经过域名加速优化后的图片地址）
 * 开启网络优化时，把图片地址的域名替换为用来加速的图片域名
 */
private fun resolveImageUrl(originImgUrl: String?): String {
    var imgUrl = originImgUrl
    if (TextUtils.isEmpty(imgUrl)) return ""
    // URL.authority is the host plus any port, and replace swaps every occurrence of that text,
    // e.g. a repeat of the host inside the path too; a malformed URL throws from URL() to the
    // caller.
    if (NetworkOptManager.hasOptimized()) {
        val originDomain = URL(originImgUrl).authority
        imgUrl = originImgUrl?.replace(originDomain, "static.cdn.example")
        LogUtils.log("----网络测试----替换后的图片地址---$imgUrl")
    }
    return imgUrl!!
}
