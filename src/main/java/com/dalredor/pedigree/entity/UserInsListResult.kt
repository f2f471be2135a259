/*
 * Pairs a mutable InsSimpleEntity list with user_info, which stays null unless assigned.
 */
package com.dalredor.pedigree.entity

import com.dalredor.pedigree.entity.db.UserInfoDBEntity

data class UserInsListResult(
    var list: MutableList<InsSimpleEntity> = arrayListOf(),
    var user_info: UserInfoDBEntity? = null
)
