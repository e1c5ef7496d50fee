/*
 * Binds the ID QR-code screen. It holds image views for the code, its border, a refresh icon and a
 * union image, text views for id, time and a tip, two plain views, and an included title. inflate
 * loads R.layout.dc_activity_id_qrcode and passes the root to bind. bind looks up all ten children
 * in order and constructs the binding only when every one is found; otherwise it throws naming the
 * first missing id.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcActivityIdQrcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  /**
   * This field shares its name with the resource id, which is why bind stores the looked-up view
   * in a local called id_.
   */
  @NonNull
  public final AppCompatTextView id;

  @NonNull
  public final AppCompatImageView qrCode;

  @NonNull
  public final AppCompatImageView qrCodeBorder;

  @NonNull
  public final AppCompatImageView refresh;

  /**
   * refreshView is a plain View separate from the refresh image; both are required.
   */
  @NonNull
  public final View refreshView;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final AppCompatTextView tip1;

  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final AppCompatImageView unionImg;

  private DcActivityIdQrcodeBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull AppCompatTextView id, @NonNull AppCompatImageView qrCode,
      @NonNull AppCompatImageView qrCodeBorder, @NonNull AppCompatImageView refresh,
      @NonNull View refreshView, @NonNull AppCompatTextView time, @NonNull AppCompatTextView tip1,
      @NonNull DcCommonTitleBinding title, @NonNull AppCompatImageView unionImg) {
    this.rootView = rootView;
    this.bg = bg;
    this.id = id;
    this.qrCode = qrCode;
    this.qrCodeBorder = qrCodeBorder;
    this.refresh = refresh;
    this.refreshView = refreshView;
    this.time = time;
    this.tip1 = tip1;
    this.title = title;
    this.unionImg = unionImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityIdQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityIdQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater, so bind always gets the layout root. A true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dc_activity_id_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityIdQrcodeBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its resource name can be reported.
    int id;
    // The int id always holds the id being looked up, so a break reports exactly that one. For
    // example, if qr_code_border is missing while bg, id and qr_code exist, the message names
    // qr_code_border.
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.id;
      // The local cannot be called id because an int local of that name is already in scope, so it
      // is id_ and is passed to the id field in the constructor call.
      AppCompatTextView id_ = ViewBindings.findChildViewById(rootView, id);
      if (id_ == null) {
        break missingId;
      }

      id = R.id.qr_code;
      AppCompatImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.qr_code_border;
      AppCompatImageView qrCodeBorder = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeBorder == null) {
        break missingId;
      }

      id = R.id.refresh;
      AppCompatImageView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.refresh_view;
      View refreshView = ViewBindings.findChildViewById(rootView, id);
      if (refreshView == null) {
        break missingId;
      }

      id = R.id.time;
      AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tip_1;
      AppCompatTextView tip1 = ViewBindings.findChildViewById(rootView, id);
      if (tip1 == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The title is bound before union_img is checked, so this nested bind runs even when the
      // last lookup fails.
      DcCommonTitleBinding titleBinding = DcCommonTitleBinding.bind(title);

      id = R.id.union_img;
      AppCompatImageView unionImg = ViewBindings.findChildViewById(rootView, id);
      if (unionImg == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast. Argument order matches the constructor,
      // with id_ in the id slot.
      return new DcActivityIdQrcodeBinding((ConstraintLayout) rootView, bg, id_, qrCode,
          qrCodeBorder, refresh, refreshView, time, tip1, titleBinding, unionImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
