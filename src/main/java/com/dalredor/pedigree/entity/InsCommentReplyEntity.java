/*
 * Reply row that adds nothing to the base, so its type defaults to INS_COMMENT_REPLY_CT.
 */
package com.dalredor.pedigree.entity;

public final class InsCommentReplyEntity extends InsCommentBaseItemEntity {
}
