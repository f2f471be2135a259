package com.dalredor.pedigree.core;

/**
 * Event kinds; each publish kind has a matching delete kind.
 */
public enum EventType {
    INS_PUBLISH, // 发布一条ins
    INS_PUBLISH_PROGRESS, // 发布一条ins - 上传进度
    INS_DEL, // 删除一条ins
    NEW_INS, // 新ins

    DIG_PUBLISH, // 发布一条ins点赞
    DIG_DEL, // 删除一条ins点赞
    COMMENT_PUBLISH, // 发布一条评论
    COMMENT_DEL // 删除评论
}
