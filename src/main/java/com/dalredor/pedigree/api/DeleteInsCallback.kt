package com.dalredor.pedigree.api

import com.dalredor.module.network.client.ApiObserver
import com.dalredor.module.network.client.error.ApiException
import com.dalredor.module.tools.network.retrofit.data.Optional

/**
 * Delete results are ignored on both success and failure.
 */
class DeleteInsCallback : ApiObserver<Optional<String>>() {
    override fun onSuccess(data: Optional<String>) {
    }

    override fun onFailure(e: ApiException) {
    }

}
