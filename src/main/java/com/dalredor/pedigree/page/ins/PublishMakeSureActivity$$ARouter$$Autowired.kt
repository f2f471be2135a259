/*
 * Copies the serializable "medias" extra from the target activity's launching intent into its
 * medias field, after fetching a SerializationService from ARouter; the target must be a
 * PublishMakeSureActivity or the cast throws.
 */
package com.dalredor.pedigree.page.ins

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.luck.picture.lib.entity.LocalMedia

class `PublishMakeSureActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute: PublishMakeSureActivity = target as PublishMakeSureActivity
        // A missing extra yields null rather than an exception, since the cast is to a nullable
        // list.
        substitute.medias =
            substitute.getIntent().getSerializableExtra("medias") as ArrayList<LocalMedia>?
    }
}
