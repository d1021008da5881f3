/*
 * Saves a bitmap as a JPEG into the public DCIM/Camera folder and tells the media scanner about
 * it. From Android M onward, checkPermissionAndSave calls saveToAlbum only when both storage
 * permissions are granted, and otherwise just requests them. saveToAlbum picks a timestamped
 * target file on the calling thread. A new thread then compresses the bitmap into the app cache,
 * copies that file to the target and deletes the cache copy, and on success shows a toast on the
 * UI thread and broadcasts the scan intent. Failures at each step are logged rather than thrown to
 * the caller.
 */
package com.tellatec.uicomponent.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import component.toolkit.utils.App
import component.toolkit.utils.FileUtils
import component.toolkit.utils.LogUtils
import component.toolkit.utils.ToastUtils

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class SaveCodePicUtil {

    private val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    fun checkPermissionAndSave(mContext: Activity, mQRCodeBitmap: Bitmap) {
        //检查版本是否大于M
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val check1 = ContextCompat.checkSelfPermission(mContext, permissions[0])
            val check2 = ContextCompat.checkSelfPermission(mContext, permissions[1])

            // Both permissions must be granted; if either is missing the method requests them with
            // code 321 and returns without saving, and nothing in this class saves once the user
            // answers.
            if (check1 == PackageManager.PERMISSION_GRANTED && check2 == PackageManager.PERMISSION_GRANTED) {
                saveToAlbum(mContext, mQRCodeBitmap)
            } else {
                //直接申请权限
                ActivityCompat.requestPermissions(mContext, permissions, 321)
            }
        } else {
            // permissions are granted at install time below M
            saveToAlbum(mContext, mQRCodeBitmap)
        }

    }

    @SuppressLint("CheckResult")
    fun saveToAlbum(mContext: Activity, mQRCodeBitmap: Bitmap) {
        //存储到相册
        val pathMedia =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + File.separator + "Camera" + File.separator
        //建一个子文件夹
        val diaFile = File(pathMedia)
        if (!diaFile.exists()) {
            diaFile.mkdirs()
        }
        // The name is dbj- plus the current epoch milliseconds, as in dbj-<millis>.jpg, so saves
        // made in different milliseconds get different files.
        val file = File(diaFile, "dbj" + "-" + System.currentTimeMillis() + ".jpg")

        if (!file.exists()) {
            try {
                // A failure here is only logged; the later copy still targets this file.
                file.createNewFile()

            } catch (e: IOException) {
                e.printStackTrace()
                LogUtils.e("-----长按保存图片----createNewFile---异常---" + e.message)
            }
        }

        // Compression and copying run off the calling thread, so this method returns before the
        // file is written.
        Thread { saveBitmapToFileAndNotify(mQRCodeBitmap, file, mContext) }.start()

    }

    private fun saveBitmapToFileAndNotify(mQRCodeBitmap: Bitmap, file: File, mContext: Activity) {
        try {
            val file1 = saveBitmapToCache(mQRCodeBitmap)
            val copy = FileUtils.copyFile(file1, file)
            // The cache copy is deleted whether or not the copy succeeded.
            file1.delete()
            if (copy) {
                // This runs on the worker thread, so the toast is posted to the activity's UI
                // thread.
                mContext.runOnUiThread { showSavedToast() }
                LogUtils.e("-----长按保存图片----成功---")
                val uri = Uri.fromFile(file)
                mContext.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                        , uri
                    )
                )//更新相册
            } else {
                LogUtils.e("-----长按保存图片----失败！！！---")

            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("-----长按保存图片----downloadImage---ExecutionException---" + e.message)
        }
    }

    private fun showSavedToast() {
        ToastUtils.show("图片已保存到系统相册！")
    }

    private fun saveBitmapToCache(bitmap: Bitmap?): File {
        val path = App.getInstance().context.cacheDir.path + "/" + "${System.currentTimeMillis()}" + ".jpg"
        val file = File(path)
        try {
            val bos = BufferedOutputStream(FileOutputStream(file))
            try {
                // A null bitmap skips compress, so no exception is thrown and an empty file is
                // returned; only an explicit false result counts as failure.
                if (bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, bos) == false) {
                    throw IOException("compress failed")
                }
                bos.flush()
            } finally {
                bos.close()
            }
        } catch (e: IOException) {
            // The incomplete file is removed and the IOException is passed on to the caller.
            e.printStackTrace()
            file.delete()
            throw e
        }
        return file
    }
}
