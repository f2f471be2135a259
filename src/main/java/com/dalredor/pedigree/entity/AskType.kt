package com.dalredor.pedigree.entity

/**
 * Kinds of question ("ask") the server queues for the user; type is compared with AskEntity.type.
 */
enum class AskType(val type: Int) {
    /** Confirm the user's name by filling in the masked character of the question. */
    MAKE_SURE_NAME(1),
    /** The user has no member entry yet: ask for name and gender. */
    NO_MEMBER(2),
    /** The user has no avatar yet: ask for one. */
    NO_AVATAR(3),
    /** Offer to open the user's member detail page. */
    Go_Member_Detail(4)
}
