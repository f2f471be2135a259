package com.dalredor.pedigree.entity

/**
 * パブリッシュステータス
 */
data class InsPublishResult(
    var item: InsCommentBaseItemEntity? = null,
    var tb: String = ""
)
