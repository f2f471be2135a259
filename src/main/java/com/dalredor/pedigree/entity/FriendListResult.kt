package com.dalredor.pedigree.entity

import com.dalredor.pedigree.entity.show.UserItemShowEntity

/**
 * 好友一覧
 */
data class FriendListResult(
    var list: MutableList<UserItemShowEntity> = arrayListOf(),
    var tb: String = ""
)
