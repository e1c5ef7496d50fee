/*
 * Gives typed access to every required view of the dc_activity_login layout: the password field
 * and its labels, the remember checkbox, the login button, the RippleView and the image and text
 * views around them. inflate inflates the layout without attaching it and then calls bind. bind
 * looks up each id in turn and returns the binding only when all are present; otherwise it throws
 * with the resource name of the first missing id.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.common.ui.RippleView;
import com.dordevik.digitalcard.R;

public final class DcActivityLoginBinding implements ViewBinding {
  /**
   * The cast in bind requires this layout's root element to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lockTv;

  /**
   * Typed as RippleView, so the view with id login in the layout must be of that class or a
   * subclass.
   */
  @NonNull
  public final RippleView login;

  @NonNull
  public final AppCompatButton loginBtn;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView passwordTv;

  @NonNull
  public final AppCompatEditText pwdEt;

  @NonNull
  public final CheckBox rememberCb;

  @NonNull
  public final TextView resetTv;

  @NonNull
  public final TextView showPwdTv;

  @NonNull
  public final ImageView topIv;

  @NonNull
  public final TextView versionTv;

  /**
   * Only bind calls this constructor, after confirming that every view exists. The fields are
   * final, so they keep pointing at these views for the life of the binding.
   */
  private DcActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView lockTv,
      @NonNull RippleView login, @NonNull AppCompatButton loginBtn, @NonNull ImageView logoIv,
      @NonNull TextView nameTv, @NonNull TextView passwordTv, @NonNull AppCompatEditText pwdEt,
      @NonNull CheckBox rememberCb, @NonNull TextView resetTv, @NonNull TextView showPwdTv,
      @NonNull ImageView topIv, @NonNull TextView versionTv) {
    this.rootView = rootView;
    this.lockTv = lockTv;
    this.login = login;
    this.loginBtn = loginBtn;
    this.logoIv = logoIv;
    this.nameTv = nameTv;
    this.passwordTv = passwordTv;
    this.pwdEt = pwdEt;
    this.rememberCb = rememberCb;
    this.resetTv = resetTv;
    this.showPwdTv = showPwdTv;
    this.topIv = topIv;
    this.versionTv = versionTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is always the layout's own root,
    // which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.dc_activity_login, parent, false);
    // With attachToParent true, parent must be non-null, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityLoginBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that the throw below reports exactly the id that failed.
    int id;
    // Any null lookup breaks to the throw; only a full set of views reaches the constructor call.
    missingId: {
      id = R.id.lock_tv;
      TextView lockTv = ViewBindings.findChildViewById(rootView, id);
      if (lockTv == null) {
        break missingId;
      }

      // Order matters for the message only. If lock_tv exists but login does not, id equals the
      // login id at the break, and login_btn onward is never looked up.
      id = R.id.login;
      RippleView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_btn;
      AppCompatButton loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.password_tv;
      TextView passwordTv = ViewBindings.findChildViewById(rootView, id);
      if (passwordTv == null) {
        break missingId;
      }

      id = R.id.pwd_et;
      AppCompatEditText pwdEt = ViewBindings.findChildViewById(rootView, id);
      if (pwdEt == null) {
        break missingId;
      }

      id = R.id.remember_cb;
      CheckBox rememberCb = ViewBindings.findChildViewById(rootView, id);
      if (rememberCb == null) {
        break missingId;
      }

      id = R.id.reset_tv;
      TextView resetTv = ViewBindings.findChildViewById(rootView, id);
      if (resetTv == null) {
        break missingId;
      }

      id = R.id.show_pwd_tv;
      TextView showPwdTv = ViewBindings.findChildViewById(rootView, id);
      if (showPwdTv == null) {
        break missingId;
      }

      id = R.id.top_iv;
      ImageView topIv = ViewBindings.findChildViewById(rootView, id);
      if (topIv == null) {
        break missingId;
      }

      id = R.id.version_tv;
      TextView versionTv = ViewBindings.findChildViewById(rootView, id);
      if (versionTv == null) {
        break missingId;
      }

      // All twelve lookups succeeded here; the cast fails if the root is not a ConstraintLayout.
      return new DcActivityLoginBinding((ConstraintLayout) rootView, lockTv, login, loginBtn,
          logoIv, nameTv, passwordTv, pwdEt, rememberCb, resetTv, showPwdTv, topIv, versionTv);
    }
    // Resolves the numeric id to its resource name for the message. An id with no name makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
