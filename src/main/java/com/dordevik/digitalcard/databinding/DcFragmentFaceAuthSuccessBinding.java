/*
 * Binds the dc_fragment_face_auth_success layout, whose root is a LinearLayout holding two
 * included header layouts, two buttons, an image and three text views. Each included header is
 * found by id as a plain View and then wrapped in its own binding class, so callers reach the
 * header children through applyHeader and reapplyHeader. Both inflate overloads end in bind, which
 * checks all eight ids in order and throws on the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcFragmentFaceAuthSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding for the included header, built by DcLayoutApplyHeaderBinding.bind on
   * the view found under apply_header.
   */
  @NonNull
  public final DcLayoutApplyHeaderBinding applyHeader;

  @NonNull
  public final AppCompatButton authBtn;

  @NonNull
  public final TextView failTv;

  @NonNull
  public final AppCompatButton finishBtn;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final DcLayoutReapplyHeaderBinding reapplyHeader;

  @NonNull
  public final TextView stateTv;

  @NonNull
  public final TextView tipsTv;

  private DcFragmentFaceAuthSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull DcLayoutApplyHeaderBinding applyHeader, @NonNull AppCompatButton authBtn,
      @NonNull TextView failTv, @NonNull AppCompatButton finishBtn, @NonNull ImageView logoIv,
      @NonNull DcLayoutReapplyHeaderBinding reapplyHeader, @NonNull TextView stateTv,
      @NonNull TextView tipsTv) {
    this.rootView = rootView;
    this.applyHeader = applyHeader;
    this.authBtn = authBtn;
    this.failTv = failTv;
    this.finishBtn = finishBtn;
    this.logoIv = logoIv;
    this.reapplyHeader = reapplyHeader;
    this.stateTv = stateTv;
    this.tipsTv = tipsTv;
  }

  /**
   * The return type is narrowed to LinearLayout, matching the cast in bind, so callers get the
   * root's concrete type without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentFaceAuthSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentFaceAuthSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root itself comes back for bind; a true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dc_fragment_face_auth_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcFragmentFaceAuthSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.apply_header;
      View applyHeader = ViewBindings.findChildViewById(rootView, id);
      if (applyHeader == null) {
        break missingId;
      }
      // The header is wrapped before later ids are checked, so any exception from the nested bind
      // propagates as its own exception rather than through missingId, and the later views are
      // never looked up.
      DcLayoutApplyHeaderBinding binding_applyHeader = DcLayoutApplyHeaderBinding.bind(applyHeader);

      id = R.id.auth_btn;
      AppCompatButton authBtn = ViewBindings.findChildViewById(rootView, id);
      if (authBtn == null) {
        break missingId;
      }

      id = R.id.fail_tv;
      TextView failTv = ViewBindings.findChildViewById(rootView, id);
      if (failTv == null) {
        break missingId;
      }

      id = R.id.finish_btn;
      AppCompatButton finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.reapply_header;
      View reapplyHeader = ViewBindings.findChildViewById(rootView, id);
      if (reapplyHeader == null) {
        break missingId;
      }
      // Same nesting as apply_header: the view found under reapply_header is handed to the
      // included layout's binding.
      DcLayoutReapplyHeaderBinding binding_reapplyHeader = DcLayoutReapplyHeaderBinding.bind(reapplyHeader);

      id = R.id.state_tv;
      TextView stateTv = ViewBindings.findChildViewById(rootView, id);
      if (stateTv == null) {
        break missingId;
      }

      id = R.id.tips_tv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      return new DcFragmentFaceAuthSuccessBinding((LinearLayout) rootView, binding_applyHeader,
          authBtn, failTv, finishBtn, logoIv, binding_reapplyHeader, stateTv, tipsTv);
    }
    // If fail_tv is missing, for example, apply_header and auth_btn resolve and the header binding
    // is built; then id is R.id.fail_tv and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
