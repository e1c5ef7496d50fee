/*
 * Binds the apply header: a ConstraintLayout with two LinearLayouts, infoLl and numLl, and three
 * step text views. inflate creates the tree, attaches it when asked, and delegates to bind. bind
 * resolves the five children in field order and builds the binding; unlike the item bindings there
 * is no root field, so getRoot is the only handle on the ConstraintLayout.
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

public final class DcLayoutApplyHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout infoLl;

  @NonNull
  public final LinearLayout numLl;

  @NonNull
  public final AppCompatTextView stepOneTv;

  @NonNull
  public final AppCompatTextView stepThreeTv;

  @NonNull
  public final AppCompatTextView stepTwoTv;

  /**
   * stepThreeTv comes before stepTwoTv here, as in the fields. Both are AppCompatTextView, so
   * swapping these arguments would compile yet bind each field to the other view.
   */
  private DcLayoutApplyHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout infoLl, @NonNull LinearLayout numLl,
      @NonNull AppCompatTextView stepOneTv, @NonNull AppCompatTextView stepThreeTv,
      @NonNull AppCompatTextView stepTwoTv) {
    this.rootView = rootView;
    this.infoLl = infoLl;
    this.numLl = numLl;
    this.stepOneTv = stepOneTv;
    this.stepThreeTv = stepThreeTv;
    this.stepTwoTv = stepTwoTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcLayoutApplyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcLayoutApplyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the view is added only once, by the flag check below.
    View root = inflater.inflate(R.layout.dc_layout_apply_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcLayoutApplyHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go info_ll, num_ll, step_one_tv, step_three_tv, step_two_tv. With both step_three_tv
    // and step_two_tv absent, the message names step_three_tv, because the block exits at the
    // first null.
    missingId: {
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

      id = R.id.step_two_tv;
      AppCompatTextView stepTwoTv = ViewBindings.findChildViewById(rootView, id);
      if (stepTwoTv == null) {
        break missingId;
      }

      // The cast is the only check on the root's type. A non-ConstraintLayout root throws
      // ClassCastException here, after all five lookups have passed.
      return new DcLayoutApplyHeaderBinding((ConstraintLayout) rootView, infoLl, numLl, stepOneTv,
          stepThreeTv, stepTwoTv);
    }
    // Reached only through a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
