/*
 * Binds the dc_fragment_face_auth_tips layout under a LinearLayout root and exposes two text
 * views, a next button and two included headers, each wrapped in its own binding. Callers either
 * inflate the layout or bind an existing tree. bind looks up ids in order, builds each header's
 * binding as soon as its view is found, and throws naming the first id that is absent.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcFragmentFaceAuthTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DcLayoutApplyHeaderBinding applyHeader;

  @NonNull
  public final TextView exitTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final AppCompatButton nextBtn;

  /**
   * Built from the view at reapply_header, the last id checked, so it exists only if every earlier
   * lookup also succeeded.
   */
  @NonNull
  public final DcLayoutReapplyHeaderBinding reapplyHeader;

  private DcFragmentFaceAuthTipsBinding(@NonNull LinearLayout rootView,
      @NonNull DcLayoutApplyHeaderBinding applyHeader, @NonNull TextView exitTv,
      @NonNull TextView nameTv, @NonNull AppCompatButton nextBtn,
      @NonNull DcLayoutReapplyHeaderBinding reapplyHeader) {
    this.rootView = rootView;
    this.applyHeader = applyHeader;
    this.exitTv = exitTv;
    this.nameTv = nameTv;
    this.nextBtn = nextBtn;
    this.reapplyHeader = reapplyHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentFaceAuthTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentFaceAuthTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns this layout's root, not parent, so bind
    // receives the right tree.
    View root = inflater.inflate(R.layout.dc_fragment_face_auth_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Five lookups run: apply_header, exit_tv, name_tv, next_btn, reapply_header. If next_btn is
   * missing, the apply_header binding has already been built and is discarded when the break jumps
   * to the error path.
   */
  @NonNull
  public static DcFragmentFaceAuthTipsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.apply_header;
      View applyHeader = ViewBindings.findChildViewById(rootView, id);
      if (applyHeader == null) {
        break missingId;
      }
      DcLayoutApplyHeaderBinding binding_applyHeader = DcLayoutApplyHeaderBinding.bind(applyHeader);

      id = R.id.exit_tv;
      TextView exitTv = ViewBindings.findChildViewById(rootView, id);
      if (exitTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.next_btn;
      AppCompatButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.reapply_header;
      View reapplyHeader = ViewBindings.findChildViewById(rootView, id);
      if (reapplyHeader == null) {
        break missingId;
      }
      DcLayoutReapplyHeaderBinding binding_reapplyHeader = DcLayoutReapplyHeaderBinding.bind(reapplyHeader);

      // The cast requires the layout root to be a LinearLayout; a different root type fails here
      // with ClassCastException.
      return new DcFragmentFaceAuthTipsBinding((LinearLayout) rootView, binding_applyHeader, exitTv,
          nameTv, nextBtn, binding_reapplyHeader);
    }
    // Resolves id to a name like package:id/next_btn for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
