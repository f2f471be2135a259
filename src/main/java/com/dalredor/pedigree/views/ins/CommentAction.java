/*
 * Receives a comment's delete tap with its list position, post and comment ids.
 */
package com.dalredor.pedigree.views.ins;

public interface CommentAction {
    void onDeleteClick(int position, long postId, long commentId);
}
