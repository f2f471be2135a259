package com.dalredor.pedigree.page.account

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Copies the route's arguments into UserCenterFg's @Autowired fields; a missing argument keeps the
 * field's current value.
 */
class `UserCenterFg$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as UserCenterFg
        // Without an arguments bundle, all three fields keep their current values.
        val arguments = substitute.arguments ?: return
        substitute.isStackFragment = arguments.getBoolean("is_Stack_fragment", substitute.isStackFragment)
        // Keys must match the sender's exactly; a missing or differently typed one keeps the
        // field's value.
        substitute.userId = arguments.getLong("kbUserId", substitute.userId)
        substitute.userCenterTagTimestamp = arguments.getLong("kbUserCenterTagTimestamp", substitute.userCenterTagTimestamp)
    }
}
