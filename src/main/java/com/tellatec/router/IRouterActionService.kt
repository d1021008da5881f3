package com.tellatec.router

import android.net.Uri
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * An action routed as "/<group>/action"; the link's last path segment comes as the "method" query.
 */
interface IRouterActionService : IProvider {

    fun doAction(uri: Uri)
}
