/*
 * Declares a bindable server entity for an item, and keeps only the root RelativeLayout out of the
 * many views its constructor receives. The subclass must implement setEntity to apply the entity
 * to its views.
 */
package com.dalredor.pedigree.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.nightonke.boommenu.BoomMenuButton;
import com.dalredor.module.widget.shinebuttonlib.ShineButton;
import com.dalredor.pedigree.entity.InsServerEntity;

import me.relex.circleindicator.CircleIndicator;

public abstract class VInsItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @Bindable
  protected InsServerEntity entity;

  /**
   * Sixteen views arrive in a fixed order, and only the thirteenth, rootLayout, is stored. Callers
   * must pass the root in that position.
   */
  protected VInsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bannerBg, LinearLayout infoNativeAdContainer, ImageButton ivBanner,
      TextView contributeUserName, LinearLayout clContributeItem,
      LinearLayout modelInfoNativeAdContainer, RelativeLayout pagerContainer, ShineButton sbLUp,
      ImageButton ibComment, CircleIndicator indicator, RelativeLayout nativeAdContainer,
      ViewPager viewpager, RelativeLayout rootLayout, LinearLayout llNativeAd, TextView tvLikeUpCount,
      BoomMenuButton bmbShare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }

  public abstract void setEntity(@Nullable InsServerEntity entity);
}
