package com.dalredor.pedigree.entity

/**
 * 新着記事
 */
data class NewInsResult(
    var item: InsServerEntity? = null
)
