/*
 * Injects MemberDetailAt's route parameter. inject casts the target to MemberDetailAt and sets
 * memberId from the intent's "member_id" long extra, keeping the field's current value when the
 * extra is absent. It also looks up ARouter's SerializationService.
 */
package com.dalredor.pedigree.page.pedigree

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `MemberDetailAt$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MemberDetailAt
        substitute.memberId =
            substitute.getIntent().getLongExtra("member_id", substitute.memberId)
    }
}
