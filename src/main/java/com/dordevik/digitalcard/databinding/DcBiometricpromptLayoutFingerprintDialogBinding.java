/*
 * Binds the fingerprint prompt dialog's layout, exposing its fingerprint icon, tip text, cancel
 * and use-password texts and one plain View as typed final fields. Unlike the screen bindings, its
 * root is a RelativeLayout and it has no nested title. inflate loads the layout without attaching
 * it and hands the root to bind, which throws on the first absent id.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcBiometricpromptLayoutFingerprintDialogBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so bind casts the root to that class and getRoot returns it without a
   * further cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivFingerprint;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvUsepwd;

  /**
   * Looked up by R.id.view, the same id name DcCommonTitleBinding uses. The search covers only
   * this dialog's root, so the two do not collide.
   */
  @NonNull
  public final View view;

  private DcBiometricpromptLayoutFingerprintDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivFingerprint, @NonNull TextView tvCancel,
      @NonNull TextView tvTip, @NonNull TextView tvUsepwd, @NonNull View view) {
    this.rootView = rootView;
    this.ivFingerprint = ivFingerprint;
    this.tvCancel = tvCancel;
    this.tvTip = tvTip;
    this.tvUsepwd = tvUsepwd;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcBiometricpromptLayoutFingerprintDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcBiometricpromptLayoutFingerprintDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the RelativeLayout root; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dc_biometricprompt_layout_fingerprint_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcBiometricpromptLayoutFingerprintDialogBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Example: with tvTip absent, id holds R.id.tvTip at the break, so tvUsepwd and view are never
    // looked up.
    missingId: {
      id = R.id.ivFingerprint;
      AppCompatImageView ivFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (ivFingerprint == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvUsepwd;
      TextView tvUsepwd = ViewBindings.findChildViewById(rootView, id);
      if (tvUsepwd == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null. A root of any other class than
      // RelativeLayout throws ClassCastException here.
      return new DcBiometricpromptLayoutFingerprintDialogBinding((RelativeLayout) rootView,
          ivFingerprint, tvCancel, tvTip, tvUsepwd, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
