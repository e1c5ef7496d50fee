/*
 * Binds the dc_activity_login_by_phone layout to typed fields for the phone and code inputs, the
 * send-code text, the login button, two title texts and the background and top images. inflate
 * inflates the layout detached, optionally adds it to a parent, then delegates to bind. bind
 * checks each required id in sequence and either constructs the binding or throws with the first
 * missing resource name.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcActivityLoginByPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View bgIv;

  @NonNull
  public final AppCompatEditText codeEt;

  @NonNull
  public final AppCompatButton loginBtn;

  @NonNull
  public final AppCompatEditText phoneEt;

  @NonNull
  public final TextView sendCodeTv;

  @NonNull
  public final TextView titleTv1;

  @NonNull
  public final TextView titleTv2;

  @NonNull
  public final ImageView topIv;

  /**
   * Private; only reached from bind after every view has been found.
   */
  private DcActivityLoginByPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull View bgIv,
      @NonNull AppCompatEditText codeEt, @NonNull AppCompatButton loginBtn,
      @NonNull AppCompatEditText phoneEt, @NonNull TextView sendCodeTv,
      @NonNull TextView titleTv1, @NonNull TextView titleTv2, @NonNull ImageView topIv) {
    this.rootView = rootView;
    this.bgIv = bgIv;
    this.codeEt = codeEt;
    this.loginBtn = loginBtn;
    this.phoneEt = phoneEt;
    this.sendCodeTv = sendCodeTv;
    this.titleTv1 = titleTv1;
    this.titleTv2 = titleTv2;
    this.topIv = topIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityLoginByPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityLoginByPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's root itself. When attaching, the
    // inflater would return the parent, and bind needs the root.
    View root = inflater.inflate(R.layout.dc_activity_login_by_phone, parent, false);
    // A true flag with a null parent makes addView run on null, so callers that attach must pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityLoginByPhoneBinding bind(@NonNull View rootView) {
    // Always names the id of the most recent lookup, which is the failing one when a break occurs.
    int id;
    // Labeled block: a missing view skips the rest and falls through to the throw.
    missingId: {
      // Checked first, so if bg_iv and code_et are both absent, the message names bg_iv.
      id = R.id.bg_iv;
      View bgIv = ViewBindings.findChildViewById(rootView, id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.code_et;
      AppCompatEditText codeEt = ViewBindings.findChildViewById(rootView, id);
      if (codeEt == null) {
        break missingId;
      }

      id = R.id.login_btn;
      AppCompatButton loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.phone_et;
      AppCompatEditText phoneEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneEt == null) {
        break missingId;
      }

      id = R.id.send_code_tv;
      TextView sendCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeTv == null) {
        break missingId;
      }

      id = R.id.title_tv1;
      TextView titleTv1 = ViewBindings.findChildViewById(rootView, id);
      if (titleTv1 == null) {
        break missingId;
      }

      id = R.id.title_tv2;
      TextView titleTv2 = ViewBindings.findChildViewById(rootView, id);
      if (titleTv2 == null) {
        break missingId;
      }

      id = R.id.top_iv;
      ImageView topIv = ViewBindings.findChildViewById(rootView, id);
      if (topIv == null) {
        break missingId;
      }

      // Only reached when all eight views were found. The cast requires the root to be a
      // ConstraintLayout.
      return new DcActivityLoginByPhoneBinding((ConstraintLayout) rootView, bgIv, codeEt, loginBtn,
          phoneEt, sendCodeTv, titleTv1, titleTv2, topIv);
    }
    // Converts the int id into a readable resource name for the message. It throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
