/*
 * Turns an inflated view plus a layout resource id into the generated binding class for that
 * layout, and maps binding tags and variable ids back to names. getDataBinder translates the
 * resource id through LAYOUT_CODES into a local code from 1 to 18. It checks that the view's tag
 * names the same layout, then builds the matching BindingImpl; unknown layouts get null.
 * getLayoutId and convertBrIdToString read the two nested lookup tables. collectDependencies names
 * the library mappers consulted alongside this one.
 */
package com.dalredor.pedigree;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalredor.pedigree.databinding.CSeparateLineBindingImpl;
import com.dalredor.pedigree.databinding.PUserCenterBindingImpl;
import com.dalredor.pedigree.databinding.VCommentItemBindingImpl;
import com.dalredor.pedigree.databinding.VCommentReplyItemBindingImpl;
import com.dalredor.pedigree.databinding.VFeedItemBindingImpl;
import com.dalredor.pedigree.databinding.VInsCommentItemBindingImpl;
import com.dalredor.pedigree.databinding.VInsCommentReplyItemBindingImpl;
import com.dalredor.pedigree.databinding.VInsItemBindingImpl;
import com.dalredor.pedigree.databinding.VInsItemSquareImageBindingImpl;
import com.dalredor.pedigree.databinding.VInsPublishBindingImpl;
import com.dalredor.pedigree.databinding.VPlistItemV2BindingImpl;
import com.dalredor.pedigree.databinding.VPmdInfoBindingImpl;
import com.dalredor.pedigree.databinding.VPmdRelateItemBindingImpl;
import com.dalredor.pedigree.databinding.VPviewMitemBindingImpl;
import com.dalredor.pedigree.databinding.VSettingItemT1BindingImpl;
import com.dalredor.pedigree.databinding.VSettingVersionBindingImpl;
import com.dalredor.pedigree.databinding.VUserInfoCardBindingImpl;
import com.dalredor.pedigree.databinding.VUserItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout ids and values are the local codes used by the switch in getDataBinder.
   * Capacity 18 matches the entries below, and each code must stay unique and equal its case
   * label.
   */
  private static final SparseIntArray LAYOUT_CODES = new SparseIntArray(18);

  static {
    // Adding a layout takes three matching edits: an entry here, a case in getDataBinder and its
    // tag in InnerLayoutIdLookup.
    LAYOUT_CODES.put(R.layout.c_separate_line, 1);
    LAYOUT_CODES.put(R.layout.p_user_center, 2);
    LAYOUT_CODES.put(R.layout.v_comment_item, 3);
    LAYOUT_CODES.put(R.layout.v_comment_reply_item, 4);
    LAYOUT_CODES.put(R.layout.v_feed_item, 5);
    LAYOUT_CODES.put(R.layout.v_ins_comment_item, 6);
    LAYOUT_CODES.put(R.layout.v_ins_comment_reply_item, 7);
    LAYOUT_CODES.put(R.layout.v_ins_item, 8);
    LAYOUT_CODES.put(R.layout.v_ins_item_square_image, 9);
    LAYOUT_CODES.put(R.layout.v_ins_publish, 10);
    LAYOUT_CODES.put(R.layout.v_plist_item_v2, 11);
    LAYOUT_CODES.put(R.layout.v_pmd_info, 12);
    LAYOUT_CODES.put(R.layout.v_pmd_relate_item, 13);
    LAYOUT_CODES.put(R.layout.v_pview_mitem, 14);
    LAYOUT_CODES.put(R.layout.v_setting_item_t1, 15);
    LAYOUT_CODES.put(R.layout.v_setting_version, 16);
    LAYOUT_CODES.put(R.layout.v_user_info_card, 17);
    LAYOUT_CODES.put(R.layout.v_user_item, 18);
  }

  /**
   * Lists the other mappers, from the data-binding base adapters and the shared module, so that
   * bindings of their layouts resolve through them rather than here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below. BRVAH 3.0.14 as served has no mapper
    // (com.chad.library.DataBinderMapperImpl), so none is added for it.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dalredor.module.DataBinderMapperImpl());
    return result;
  }

  /**
   * Example: for R.layout.v_feed_item, LAYOUT_CODES gives 5, so the view's tag must equal
   * "layout/v_feed_item_0", and a VFeedItemBindingImpl is built around the view with the given
   * component.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it lacks, so any layout not listed skips the block
    // and ends in null.
    int localizedLayoutId = LAYOUT_CODES.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose view carries no tag cannot be checked, so it fails at once instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only one tag value. Any other tag, such as one from a different layout,
      // raises IllegalArgumentException naming the expected layout and the tag received.
      switch(localizedLayoutId) {
        case  1: {
          // equals is called on the constant, so the comparison works for any tag object, not only
          // strings.
          if ("layout/c_separate_line_0".equals(tag)) {
            return new CSeparateLineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c_separate_line is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/p_user_center_0".equals(tag)) {
            return new PUserCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for p_user_center is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/v_comment_item_0".equals(tag)) {
            return new VCommentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_comment_item is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/v_comment_reply_item_0".equals(tag)) {
            return new VCommentReplyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_comment_reply_item is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/v_feed_item_0".equals(tag)) {
            return new VFeedItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_feed_item is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/v_ins_comment_item_0".equals(tag)) {
            return new VInsCommentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_ins_comment_item is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/v_ins_comment_reply_item_0".equals(tag)) {
            return new VInsCommentReplyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_ins_comment_reply_item is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/v_ins_item_0".equals(tag)) {
            return new VInsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_ins_item is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/v_ins_item_square_image_0".equals(tag)) {
            return new VInsItemSquareImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_ins_item_square_image is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/v_ins_publish_0".equals(tag)) {
            return new VInsPublishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_ins_publish is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/v_plist_item_v2_0".equals(tag)) {
            return new VPlistItemV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_plist_item_v2 is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/v_pmd_info_0".equals(tag)) {
            return new VPmdInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_pmd_info is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/v_pmd_relate_item_0".equals(tag)) {
            return new VPmdRelateItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_pmd_relate_item is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/v_pview_mitem_0".equals(tag)) {
            return new VPviewMitemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_pview_mitem is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/v_setting_item_t1_0".equals(tag)) {
            return new VSettingItemT1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_setting_item_t1 is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/v_setting_version_0".equals(tag)) {
            return new VSettingVersionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_setting_version is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/v_user_info_card_0".equals(tag)) {
            return new VUserInfoCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_user_info_card is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/v_user_item_0".equals(tag)) {
            return new VUserItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_user_item is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper does not handle the layout, which leaves the merged data-binding
    // lookup free to try the dependency mappers.
    return null;
  }

  /**
   * Variant for layouts inflated as several root views; it reads only the first view's tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has no view to bind, so it yields null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_CODES.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so even a known layout passed as a view array ends in null after
      // the tag check.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Maps a tag such as "layout/v_user_item_0" back to R.layout.v_user_item. Null or unknown tags
   * give 0, the same value LAYOUT_CODES yields for missing keys.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, since unboxing a missing entry would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for a binding variable id; for example, 2 gives "viewModel". Ids outside 0 to
   * 2 give null from the SparseArray.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holder class, so the table is built only on the first use of convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // Id 0, "_all", is the id the data-binding library uses to mean every variable.
      sKeys.put(0, "_all");
      sKeys.put(1, "info");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * Inverse of the LAYOUT_CODES keys, from tag string to R.layout id. It must list the same 18
   * layouts, with tags equal to those tested in getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/c_separate_line_0", R.layout.c_separate_line);
      sKeys.put("layout/p_user_center_0", R.layout.p_user_center);
      sKeys.put("layout/v_comment_item_0", R.layout.v_comment_item);
      sKeys.put("layout/v_comment_reply_item_0", R.layout.v_comment_reply_item);
      sKeys.put("layout/v_feed_item_0", R.layout.v_feed_item);
      sKeys.put("layout/v_ins_comment_item_0", R.layout.v_ins_comment_item);
      sKeys.put("layout/v_ins_comment_reply_item_0", R.layout.v_ins_comment_reply_item);
      sKeys.put("layout/v_ins_item_0", R.layout.v_ins_item);
      sKeys.put("layout/v_ins_item_square_image_0", R.layout.v_ins_item_square_image);
      sKeys.put("layout/v_ins_publish_0", R.layout.v_ins_publish);
      sKeys.put("layout/v_plist_item_v2_0", R.layout.v_plist_item_v2);
      sKeys.put("layout/v_pmd_info_0", R.layout.v_pmd_info);
      sKeys.put("layout/v_pmd_relate_item_0", R.layout.v_pmd_relate_item);
      sKeys.put("layout/v_pview_mitem_0", R.layout.v_pview_mitem);
      sKeys.put("layout/v_setting_item_t1_0", R.layout.v_setting_item_t1);
      sKeys.put("layout/v_setting_version_0", R.layout.v_setting_version);
      sKeys.put("layout/v_user_info_card_0", R.layout.v_user_info_card);
      sKeys.put("layout/v_user_item_0", R.layout.v_user_item);
    }
  }
}
