/*
 * Data-binding adapters that layout attributes call to fill and show or hide views. They cover
 * name initials, colour by type, relative time, play or like counts, line visibility by status,
 * and generation labels in Chinese numerals.
 */
package com.dalredor.pedigree.navigation;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.dalredor.module.tools.utils.TimeUtils;
import com.dalredor.pedigree.core.AppState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ViewBindingAdapters {

  /**
   * Index 0 is empty, so the index equals the number for 1 to 20. The size, 21, sets the upper
   * bound in setTreeLevelText.
   */
  private final static List<String> CHINESE_NUMERALS = CollectionsKt.listOf(
      "", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十",
      "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十");

  /** 显示字符的占位图片 */
  @BindingAdapter("avatar_name")
  public static final void setNameInitial(TextView textView, String name) {
    // A null or empty name clears the text. Otherwise only the first character is shown.
    if (name == null || name.length() == 0) {
      textView.setText("");
    } else {
      String first = String.valueOf(StringsKt.first(name));
      textView.setText(first);
    }
  }

  /** 显示字符的占位图片 */
  @BindingAdapter(value = {"pmd_avatar", "pmd_name"})
  public static final void setPmdName(TextView textView, String avatar, String name) {
    // The initial shows only when there is no avatar and a name exists. For example, avatar ""
    // with name "Li" shows "L". If either condition fails, the view is GONE.
    if ((avatar == null || avatar.length() == 0) && !(name == null || name.length() == 0)) {
      String first = String.valueOf(StringsKt.first(name));
      textView.setText(first);
      textView.setVisibility(View.VISIBLE);
    } else {
      textView.setVisibility(View.GONE);
    }
  }



  @BindingAdapter(value = {"qp_color_type", "qp_param"})
  public static final void setQpColor(View view, String qpColorType, String qpParam) {
    // Only "danger" and "gray" pass. Any other value, including null, falls back to "gray", so the
    // color lookup is "qp_gray".
    List<String> promotionColors = CollectionsKt.listOf("danger", "gray");
    if (!promotionColors.contains(qpColorType)) {
      qpColorType = "gray";
    }
    int colorRes = ResourceUtils.getColorIdByName("qp_" + qpColorType);
    // "textColor" only works on a TextView. On any other view no later branch matches this
    // qpParam, so nothing changes.
    if (Intrinsics.areEqual(qpParam, "textColor") && view instanceof TextView) {
      ((TextView) view).setTextColor(
          ColorUtils.getColor(colorRes));
    } else if (Intrinsics.areEqual(qpParam, "backgroundColor")) {
      view.setBackgroundResource(colorRes);
    } else if (Intrinsics.areEqual(qpParam, "background")) {
      // The border drawable is looked up by name from the same colour type, for example
      // "bg_border_danger".
      int bgRes = ResourceUtils.getDrawableIdByName("bg_border_" + qpColorType);
      view.setBackgroundResource(bgRes);
    } else if (Intrinsics.areEqual(qpParam, "borderColor")) {
    }
  }


  /** 显示日期时间 */
  @BindingAdapter(value = {"ii_dateline"})
  @SuppressLint("SetTextI18n")
  public static final void setDatelineText(TextView textView, long dateline) {
    // Both values are in seconds, measured against the app start time rather than the current
    // clock. For a 30-second gap it shows "刚刚". For 864000 seconds (10 days) it shows MM-dd. For
    // 7200 seconds it shows the relative time with "前". A gap of more than 365 days also takes the
    // relative branch.
    long diffSec = AppState.Companion.getStartTimeSeconds() - dateline;
    if (diffSec < 60) {
      //小于1分钟
      textView.setText("刚刚");
    }else if(diffSec >= 7 * 24 * 60 * 60 && diffSec <= 365 *  24 * 60 * 60) {
      //大于等于一周且不超过一年
      SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
      // dateline is in seconds, and Date needs milliseconds.
      String datelineStr = sdf.format(new Date(dateline * 1000));
      textView.setText(datelineStr);
    } else {
      String distanceTime = TimeUtils.INSTANCE.formatRelativeTime(AppState.Companion.getStartTimeSeconds() - dateline);
      textView.setText(distanceTime + "前");
    }
  }

  @BindingAdapter(value = {"ii_dig_count", "ii_play_times"})
  @SuppressLint("SetTextI18n")
  public static final void setPlayOrDigCount(TextView textView, long digCount, long playTimes) {
    // The larger count wins, and a tie goes to likes. With dig 5 and play 10 it shows "10次播放".
    // With dig 5 and play 5 it shows "5次点赞". With both 0 the view is GONE.
    if (playTimes > digCount) {
      textView.setText(playTimes + "次播放");
      textView.setVisibility(View.VISIBLE);
    } else  if (digCount > 0){
      textView.setText(digCount + "次点赞");
      textView.setVisibility(View.VISIBLE);
    } else {
      textView.setVisibility(View.GONE);
    }
  }

  @BindingAdapter(value = {"pf_bline_item_status"})
  public static final void setBlineVisibility(View view, int status) {
    // Status 2 or 3 removes the view and its space (GONE); any other status shows it.
    if (status == 2 || status == 3) {
      view.setVisibility(View.GONE);
    } else {
      view.setVisibility(View.VISIBLE);
    }
  }


  @BindingAdapter(value = {"pf_tline_item_status"})
  public static final void setTlineVisibility(View view, int status) {
    // Status 1 or 3 hides the view but keeps its space (INVISIBLE), unlike the GONE used for the
    // other line.
    if (status == 1 || status == 3) {
      view.setVisibility(View.INVISIBLE);
    } else {
      view.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 阿拉伯数字转为中文数字
   */
  @BindingAdapter(value = {"tree_level"})
  public static final void setTreeLevelText(TextView textView, int level) {
    // -2 shows "亲属" with no suffix. Levels 1 to 20 use the numeral list, so 3 gives "三代". Any
    // other value keeps its digits, so 0 gives "0代" and 25 gives "25代".
    String chinese = String.valueOf(level);
    if (level == -2) {
        textView.setText("亲属");
        return;
    }
    if (level > 0 && level < CHINESE_NUMERALS.size()) {
      chinese = CHINESE_NUMERALS.get(level);
    }
    chinese = chinese + "代";
    textView.setText(chinese);
  }

}
