/*
 * Carries InsCommentReplyEntity items in a mutable list plus tb, both empty by default.
 */
package com.dalredor.pedigree.entity

data class InsCommentReplyResult(
    var list: MutableList<InsCommentReplyEntity> = arrayListOf(),
    var tb: String = ""
)
