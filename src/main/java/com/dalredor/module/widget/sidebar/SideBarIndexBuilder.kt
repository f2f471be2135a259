package com.dalredor.module.widget.sidebar

import net.sourceforge.pinyin4j.PinyinHelper

/**
 * The A–Z index of a list of names, in list order: each name's initial (the pinyin initial of a
 * Chinese first character, "#" when there is none) and the first position of each initial.
 */
class SideBarIndexBuilder {
    private val initials = mutableListOf<String>()
    private val letters = mutableListOf<String>()
    private val positions = mutableListOf<Int>()

    fun addName(name: String?) {
        val first = name?.firstOrNull()
        // toHanyuPinyinStringArray gives null for a non-Chinese character, and then the character
        // itself is used.
        val pinyin = first?.let { PinyinHelper.toHanyuPinyinStringArray(it)?.firstOrNull() }
        // Examples: 张 gives zhang1, so Z. "bob" gives B. "3x", "" and null give "#".
        val initial = (pinyin?.first() ?: first ?: '#').uppercaseChar()
        initials.add(if (initial in 'A'..'Z') initial.toString() else "#")
    }

    /** Collects the letters; sorted puts them in A–Z order with "#" last, else in list order. */
    fun build(sorted: Boolean) {
        letters.clear()
        positions.clear()
        initials.forEachIndexed { index, letter ->
            if (letter !in letters) {
                letters.add(letter)
                positions.add(index)
            }
        }
        if (sorted) {
            // '[' comes right after 'Z' in character order, so "#" sorts last.
            val order = letters.indices.sortedBy { if (letters[it] == "#") "[" else letters[it] }
            val sortedLetters = order.map { letters[it] }
            val sortedPositions = order.map { positions[it] }
            letters.clear(); letters.addAll(sortedLetters)
            positions.clear(); positions.addAll(sortedPositions)
        }
    }

    fun getLetters(): List<String> = letters

    fun getPositions(): List<Int> = positions
}
