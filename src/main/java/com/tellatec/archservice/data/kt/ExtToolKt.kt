/*
 * Unwraps a BaseModel, returning its data on the success code and throwing otherwise.
 */
package com.tellatec.archservice.data.kt

import com.tellatec.archservice.data.net.DCode
import com.tellatec.archservice.data.net.DException
import com.tellatec.archservice.data.ov.BaseModel

/**
 * Any other code, including an error, throws DException carrying the code and message.
 */
fun <T> BaseModel<T>.extractData(): T? {
    return if (code == DCode.getSuccessCode()) {
        data
    } else {
        throw DException(code, msg)
    }
}

/**
 * The same as [extractData], called as a plain function.
 */
@JvmName("extractDataOf")
fun <T> extractData(model: BaseModel<T>): T? = model.extractData()
