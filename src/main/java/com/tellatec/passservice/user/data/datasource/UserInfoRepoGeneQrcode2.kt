/*
 * Adds QR-code generation to UserInfoRepo by running LoginDataSource.generateQrcode on
 * Dispatchers.IO and returning its response, which may be null.
 */
package com.tellatec.passservice.user.data.datasource

import com.tellatec.passservice.login.data.datasource.LoginDataSource
import com.tellatec.passservice.login.data.model.GeneQrcodeLResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//用户二维码
suspend fun UserInfoRepo.geneQrcode(params: Map<String,String>): GeneQrcodeLResponse? {
    return withContext(Dispatchers.IO) {
        LoginDataSource.generateQrcode(params)
    }
}
