package com.dalredor.pedigree.entity

/**
 * インスタ投稿IDのリスト
 */
data class InsIdsListResult(
    var list: MutableList<InsSimpleEntity> = arrayListOf()
)
