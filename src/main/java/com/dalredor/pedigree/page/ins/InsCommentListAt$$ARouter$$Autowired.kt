package com.dalredor.pedigree.page.ins

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.dalredor.pedigree.entity.InsServerEntity

/**
 * Reads the "kdInsEntity" extra, an object the sender serialized through ARouter's
 * SerializationService, into insEntity. Without that service the field keeps its value.
 */
class `InsCommentListAt$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        // The service is looked up on each inject; when no SerializationService is registered it
        // is null and insEntity keeps its value.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as InsCommentListAt
        // With no extra, nothing is parsed and the service goes unused.
        val json = substitute.intent.getStringExtra("kdInsEntity") ?: return
        serializationService?.let {
            substitute.insEntity = it.parseObject(json, InsServerEntity::class.java)
        }
    }
}
