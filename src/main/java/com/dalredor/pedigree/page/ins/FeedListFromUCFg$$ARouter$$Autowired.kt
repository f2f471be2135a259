package com.dalredor.pedigree.page.ins

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Copies the route's arguments into FeedListFromUCFg's @Autowired fields; a missing argument keeps
 * the field's current value.
 */
class `FeedListFromUCFg$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as FeedListFromUCFg
        // With no arguments bundle, all three fields keep their current values.
        val arguments = substitute.arguments ?: return
        substitute.mediaPosition = arguments.getInt("kdUFLMediaPosition", substitute.mediaPosition)
        // The "kbUserId" and "kbUserCenterTagTimestamp" keys are the same ones UserCenterFg reads.
        substitute.userId = arguments.getLong("kbUserId", substitute.userId)
        substitute.userCenterTagTimestamp = arguments.getLong("kbUserCenterTagTimestamp", substitute.userCenterTagTimestamp)
    }
}
