/*
 * Carries InsCommentItemEntity items in a mutable list plus tb, both empty by default.
 */
package com.dalredor.pedigree.entity

data class InsCommentResult(
    var list: MutableList<InsCommentItemEntity> = arrayListOf(),
    var tb: String = ""
)
