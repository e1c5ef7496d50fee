/*
 * Wraps an inflated dc_fragment_import_step_finish layout and exposes fifteen of its descendant
 * views as typed final fields, so callers need no per-view lookups. Construction always runs
 * inflate, then bind, then the private constructor: inflate builds the view tree, bind looks up
 * every required id under the root and stops at the first absent one, and the constructor only
 * stores the results. The root must be a ConstraintLayout, because bind casts it. A built instance
 * holds nothing but these references, and getRoot hands back the root for the host to display.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.common.ui.RippleView;
import com.dordevik.digitalcard.R;

/**
 * Instances come only from bind, since the constructor is private, so every field of a returned
 * object is non-null.
 */
public final class DcFragmentImportStepFinishBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot as ViewBinding requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat bg2;

  @NonNull
  public final LinearLayoutCompat bg3;

  @NonNull
  public final TextView did;

  /**
   * finish and finishBtn are separate views with separate ids: finish is the project's RippleView,
   * finishBtn an AppCompatButton.
   */
  @NonNull
  public final RippleView finish;

  @NonNull
  public final AppCompatButton finishBtn;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final TextView imgTip;

  @NonNull
  public final LinearLayout infoLl;

  @NonNull
  public final ImageView logoIv;

  /**
   * name is the only editable text field among the bound views.
   */
  @NonNull
  public final AppCompatEditText name;

  @NonNull
  public final LinearLayout numLl;

  @NonNull
  public final AppCompatTextView stepOneTv;

  @NonNull
  public final AppCompatTextView stepThreeTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Stores the references with no checks of its own. bind passes them in exactly this parameter
   * order, so reordering parameters means changing that call too.
   */
  private DcFragmentImportStepFinishBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat bg2, @NonNull LinearLayoutCompat bg3, @NonNull TextView did,
      @NonNull RippleView finish, @NonNull AppCompatButton finishBtn, @NonNull ImageView headImg,
      @NonNull View headerDivider, @NonNull TextView imgTip, @NonNull LinearLayout infoLl,
      @NonNull ImageView logoIv, @NonNull AppCompatEditText name, @NonNull LinearLayout numLl,
      @NonNull AppCompatTextView stepOneTv, @NonNull AppCompatTextView stepThreeTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bg2 = bg2;
    this.bg3 = bg3;
    this.did = did;
    this.finish = finish;
    this.finishBtn = finishBtn;
    this.headImg = headImg;
    this.headerDivider = headerDivider;
    this.imgTip = imgTip;
    this.infoLl = infoLl;
    this.logoIv = logoIv;
    this.name = name;
    this.numLl = numLl;
    this.stepOneTv = stepOneTv;
    this.stepThreeTv = stepThreeTv;
    this.titleTv = titleTv;
  }

  /**
   * Returns the same root instance on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes get no parent LayoutParams, because inflation
   * has no parent to build them from.
   */
  @NonNull
  public static DcFragmentImportStepFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentImportStepFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses attachToRoot false even when attaching, so parent only supplies the root's
    // LayoutParams. The root is added explicitly below, and bind receives the root itself rather
    // than the parent.
    View root = inflater.inflate(R.layout.dc_fragment_import_step_finish, parent, false);
    // If attachToParent is true and parent is null, this throws NullPointerException after
    // inflation has already run.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required id among rootView's descendants in a fixed order before building
   * anything.
   */
  @NonNull
  public static DcFragmentImportStepFinishBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the error path while id still holds the id
    // that failed. Success never reaches the end of the block, because the return leaves first.
    missingId: {
      id = R.id.bg2;
      LinearLayoutCompat bg2 = ViewBindings.findChildViewById(rootView, id);
      if (bg2 == null) {
        break missingId;
      }

      id = R.id.bg3;
      LinearLayoutCompat bg3 = ViewBindings.findChildViewById(rootView, id);
      if (bg3 == null) {
        break missingId;
      }

      id = R.id.did;
      TextView did = ViewBindings.findChildViewById(rootView, id);
      if (did == null) {
        break missingId;
      }

      id = R.id.finish;
      RippleView finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.finish_btn;
      AppCompatButton finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.head_img;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.header_divider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.img_tip;
      TextView imgTip = ViewBindings.findChildViewById(rootView, id);
      if (imgTip == null) {
        break missingId;
      }

      id = R.id.info_ll;
      LinearLayout infoLl = ViewBindings.findChildViewById(rootView, id);
      if (infoLl == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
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

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a ConstraintLayout, even if every
      // id was found.
      return new DcFragmentImportStepFinishBinding((ConstraintLayout) rootView, bg2, bg3, did,
          finish, finishBtn, headImg, headerDivider, imgTip, infoLl, logoIv, name, numLl,
          stepOneTv, stepThreeTv, titleTv);
    }
    // Reached only after a break. For example, if head_img is missing, id equals R.id.head_img and
    // the message names that resource. header_divider and later ids are never tried, so only the
    // first missing id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
