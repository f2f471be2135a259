/*
 * Implements ViewBinding by returning a LinearLayout root held in a private field; no other views
 * or data are exposed.
 */
package com.dalredor.pedigree.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VInsCommentInputBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
