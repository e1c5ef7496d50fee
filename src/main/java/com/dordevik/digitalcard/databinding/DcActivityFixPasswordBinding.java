/*
 * Binds the fix-password screen. It holds two SplitEditText inputs, a RippleView and an
 * AppCompatButton, two LinearLayout containers, a text view, a plain background view and an
 * included title. inflate loads R.layout.dc_activity_fix_password and always passes the root to
 * bind. bind resolves each child in a fixed order and creates the binding only when all are found,
 * so every public field is non-null. Otherwise it throws with the name of the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.common.ui.RippleView;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.view.SplitEditText;

public final class DcActivityFixPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View bgView;

  @NonNull
  public final SplitEditText confirmPass;

  @NonNull
  public final SplitEditText newPass;

  @NonNull
  public final LinearLayout passwordLl;

  /**
   * save and saveBtn are separate views with separate ids, each required by bind.
   */
  @NonNull
  public final RippleView save;

  @NonNull
  public final AppCompatButton saveBtn;

  @NonNull
  public final TextView showPwdTv;

  @NonNull
  public final LinearLayout tipsLl;

  @NonNull
  public final DcCommonTitleBinding title;

  private DcActivityFixPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
      @NonNull SplitEditText confirmPass, @NonNull SplitEditText newPass,
      @NonNull LinearLayout passwordLl, @NonNull RippleView save,
      @NonNull AppCompatButton saveBtn, @NonNull TextView showPwdTv, @NonNull LinearLayout tipsLl,
      @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.confirmPass = confirmPass;
    this.newPass = newPass;
    this.passwordLl = passwordLl;
    this.save = save;
    this.saveBtn = saveBtn;
    this.showPwdTv = showPwdTv;
    this.tipsLl = tipsLl;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityFixPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, leaving layout params to whoever adds the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityFixPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind gets the layout root. Attaching happens only
    // through addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dc_activity_fix_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityFixPasswordBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its resource name can be reported.
    int id;
    // The int id tracks the lookup in progress. The first null result breaks out with that id
    // still set, so a layout lacking both new_pass and tips_ll reports new_pass.
    missingId: {
      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.confirm_pass;
      // Each lookup's result type must match the view declared in the layout.
      // ViewBindings.findChildViewById casts generically, so a mismatch surfaces as a
      // ClassCastException rather than as null.
      SplitEditText confirmPass = ViewBindings.findChildViewById(rootView, id);
      if (confirmPass == null) {
        break missingId;
      }

      id = R.id.new_pass;
      SplitEditText newPass = ViewBindings.findChildViewById(rootView, id);
      if (newPass == null) {
        break missingId;
      }

      id = R.id.password_ll;
      LinearLayout passwordLl = ViewBindings.findChildViewById(rootView, id);
      if (passwordLl == null) {
        break missingId;
      }

      id = R.id.save;
      RippleView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.save_btn;
      AppCompatButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.show_pwd_tv;
      TextView showPwdTv = ViewBindings.findChildViewById(rootView, id);
      if (showPwdTv == null) {
        break missingId;
      }

      id = R.id.tips_ll;
      LinearLayout tipsLl = ViewBindings.findChildViewById(rootView, id);
      if (tipsLl == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The title is the last required view here, so once it is found and bound, construction
      // follows.
      DcCommonTitleBinding titleBinding = DcCommonTitleBinding.bind(title);

      // The root cast requires the layout root to be a ConstraintLayout.
      return new DcActivityFixPasswordBinding((ConstraintLayout) rootView, bgView, confirmPass,
          newPass, passwordLl, save, saveBtn, showPwdTv, tipsLl, titleBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
