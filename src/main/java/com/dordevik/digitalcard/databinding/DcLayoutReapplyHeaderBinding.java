/*
 * Binds the reapply header: a ConstraintLayout holding a plain divider View, two LinearLayouts and
 * two step text views, step one and step three. inflate builds and optionally attaches the tree,
 * then calls bind. bind resolves the five children in order and stops at the first missing one.
 * There is no root field, so getRoot gives the only access to the ConstraintLayout.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcLayoutReapplyHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final LinearLayout infoLl;

  @NonNull
  public final LinearLayout numLl;

  @NonNull
  public final AppCompatTextView stepOneTv;

  @NonNull
  public final AppCompatTextView stepThreeTv;

  /**
   * stepOneTv and stepThreeTv share a type, so their order here must match the field assignments.
   * Reordering them would bind the wrong text views with no compile error.
   */
  private DcLayoutReapplyHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View headerDivider, @NonNull LinearLayout infoLl, @NonNull LinearLayout numLl,
      @NonNull AppCompatTextView stepOneTv, @NonNull AppCompatTextView stepThreeTv) {
    this.rootView = rootView;
    this.headerDivider = headerDivider;
    this.infoLl = infoLl;
    this.numLl = numLl;
    this.stepOneTv = stepOneTv;
    this.stepThreeTv = stepThreeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcLayoutReapplyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcLayoutReapplyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attachment to the attachToParent check, so parent only supplies layout
    // parameters when the caller attaches the view itself.
    View root = inflater.inflate(R.layout.dc_layout_reapply_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcLayoutReapplyHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run header_divider, info_ll, num_ll, step_one_tv, step_three_tv. id always holds the
    // current one, so a break leaves it pointing at the first view not found.
    missingId: {
      id = R.id.header_divider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.info_ll;
      LinearLayout infoLl = ViewBindings.findChildViewById(rootView, id);
      if (infoLl == null) {
        break missingId;
      }

      id = R.id.num_ll;
      LinearLayout numLl = ViewBindings.findChildViewById(rootView, id);
      if (numLl == null) {
        break missingId;
      }

      id = R.id.step_one_tv;
      AppCompatTextView stepOneTv = ViewBindings.findChildViewById(rootView, id);
      if (stepOneTv == null) {
        break missingId;
      }

      id = R.id.step_three_tv;
      AppCompatTextView stepThreeTv = ViewBindings.findChildViewById(rootView, id);
      if (stepThreeTv == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all lookups succeed. A wrong root type
      // therefore throws ClassCastException rather than the missing-view exception.
      return new DcLayoutReapplyHeaderBinding((ConstraintLayout) rootView, headerDivider, infoLl,
          numLl, stepOneTv, stepThreeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
