/*
 * Callback contract through which a download reports failure, byte progress and the finished file
 * to its view.
 */
package com.tellatec.updateservice.view

import java.io.File

interface IDownloadView {

    fun onDownloadError(errorCode: Int, errorMsg: String)

    fun onDownloadProgress(downloadedSize: Long, totalSize: Long)

    fun onDownloadComplete(filePath: String, file: File)
}
