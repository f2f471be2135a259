/*
 * Wraps one mutable list of InsServerEntity items, which starts empty by default.
 */
package com.dalredor.pedigree.entity

data class InsListResult(
    var list: MutableList<InsServerEntity> = arrayListOf()
)
