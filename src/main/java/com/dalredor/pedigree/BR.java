package com.dalredor.pedigree;

/**
 * Variable ids of the data-bound layouts. The values are the ones Flags and
 * DataBinderMapperImpl's InnerBrLookup give (0 "_all", 1 "info", 2 "viewModel"): every item
 * layout has one variable, and it takes id 1 (VInsItem's entity, VPlistItemV2's pedigreeItem,
 * VPmdInfo's member).
 */
public class BR {
  public static final int _all = 0;

  /**
   * entity and userItem alias this id, so setVariable with info binds the item variable of every
   * such layout.
   */
  public static final int info = Flags.FLAG_ONE;

  public static final int viewModel = Flags.FLAG_TWO;

  /** The item variable of v_comment_item, v_comment_reply_item and v_feed_item. */
  public static final int entity = info;

  /** The item variable of v_user_item. */
  public static final int userItem = info;
}
