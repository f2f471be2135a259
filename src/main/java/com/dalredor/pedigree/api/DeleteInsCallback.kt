package com.dalredor.pedigree.api

import com.dalredor.module.network.client.ApiObserver
import com.dalredor.module.network.client.error.ApiException
import com.dalredor.module.tools.network.retrofit.data.Optional
import com.dalredor.module.views.widget.ToastUtil

/**
 * A successful delete is ignored; a failed one shows the server's message.
 */
class DeleteInsCallback : ApiObserver<Optional<String>>() {
    override fun onSuccess(data: Optional<String>) {
    }

    override fun onFailure(e: ApiException) {
        ToastUtil.show(e.errorMsg)
    }

}
