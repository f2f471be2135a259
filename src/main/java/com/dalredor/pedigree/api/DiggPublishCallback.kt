/*
 * Observer for the digg-add request: a success only writes one debug log line, and a failure is
 * ignored, so the user sees nothing either way.
 */
package com.dalredor.pedigree.api

import com.blankj.utilcode.util.LogUtils
import com.dalredor.module.network.client.ApiObserver
import com.dalredor.module.network.client.error.ApiException
import com.dalredor.module.tools.network.retrofit.data.Optional

class DiggPublishCallback: ApiObserver<Optional<String>>() {
    override fun onSuccess(data: Optional<String>) {
        LogUtils.d("发布成功")
    }

    override fun onFailure(e: ApiException) {
    }
}
