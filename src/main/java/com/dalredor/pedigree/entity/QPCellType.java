package com.dalredor.pedigree.entity;

/**
 * Cell types for the multi-type lists; entities store ordinal(), so add new values only at the end
 * and never reorder or delete.
 */
public enum QPCellType {
    /**
     * 默认分割线
     */
    DEFAULT_CT,
    /**
     * 用户行为消息及提醒中心类型
     */
    USER_ACTION_CT,
    /**
     * 家谱Cell
     */
    PEDIGREE_ITEM,
    /**
     * 家族成员Cell
     */
    MEMBER_ITEM,
    /**
     * 加号
     */
    ADD_PEDIGREE,
    /**
     * 顶部卡片
     */
    MY_TOP_CARD,
    /**
     * 好友的家谱
     */
    USER_FRIEND_ITEM,
    /**
     * 个人详情头部信息及工具层
     */
    MD_INFO,
    /**
     * 关联的那些人
     */
    MD_RELATE,
    /**
     * 个人详情分隔线
     */
    MD_SEPARATE_LINE,
    /**
     * 个人详情-头部描述
     */
    MD_HEADER,
    /**
     * +爷爷，+奶奶之类的
     */
    MD_ADD_BTN,
    /**
     * 动态的主类型，包括 纯文本，文本+图片，文本+投票
     */
    INS_PUBLISH_CT,
    /**
     * 话题动态模型
     */
    INS_TID_CT,
    /**
     * 动态详情头部信息层，该UI也应用于选中其他模块的详情调转所用
     */
    INS_DATA_CT,
    /**
     * 家谱动态详情头部信息层，该UI也应用于选中其他模块的详情调转所用
     */
    INS_PEDIGREE_DATA_CT,
    /**
     * 评论类型
     */
    INS_COMMENT_CT,
    /**
     * 评论点击
     */
    INS_COMMENT_REPLY_CT,
    /**
     * 展开
     */
    INS_COMMENT_REPLY_EXPAND_CT,
    /**
     * 微视类型数据模型
     */
    MEDIA_UCENTER_CT,
    /**
     *  我的信息里的用户详情类型
     */
    USER_INFO_CT,
    /**
     *  我的好友：大V
     */
    FRIEND_DB_CT,
    /**
     * 我的信息：性别，生日，星座，手机号
     */
    MY_INFO_CT,
    /**
     * 工具箱上报选项
     */
    TOOLS_REPORT_CT,
    /**
     * 展示Version
     */
    SETTING_VERSION,
    /**
     * 网络类型下拉菜单设置
     */
    SETTING_BTN,
    /**
     * 设置退出登录按钮
     */
    SETTING_EXIT,
    /**
     * A new constant goes before this semicolon, after SETTING_EXIT.
     */
    ;


}
