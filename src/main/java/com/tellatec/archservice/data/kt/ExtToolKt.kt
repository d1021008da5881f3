package com.tellatec.archservice.data.kt

import com.tellatec.archservice.data.net.DCode
import com.tellatec.archservice.data.net.DException
import com.tellatec.archservice.data.ov.BaseModel

/**
 * Any code other than DCode.successCode throws DException with code and msg.
 */
fun <T> BaseModel<T>.extractData(): T? {
    return if (code == DCode.successCode) {
        data
    } else {
        throw DException(code, msg)
    }
}
