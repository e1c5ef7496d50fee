/*
 * Wraps the dc_activity_mine_did layout, exposing its buttons, the did text and copy image, the
 * password container with its SplitEditText and the embedded title binding as typed fields.
 * Callers obtain it through inflate, which inflates without attaching and then calls bind, or
 * through bind on an existing root. bind checks ids in a fixed order, builds the nested title
 * binding from the view found for title, and throws naming the first required id that is absent.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.view.SplitEditText;

public final class DcActivityMineDidBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final ImageView copyIv;

  @NonNull
  public final LinearLayout didLl;

  @NonNull
  public final TextView didTv;

  @NonNull
  public final AppCompatButton finishBtn;

  @NonNull
  public final LinearLayout inputPwdLl;

  @NonNull
  public final AppCompatButton nextBtn;

  /**
   * Typed as SplitEditText, so the view with id pwd_et in the layout must be that class or a
   * subclass.
   */
  @NonNull
  public final SplitEditText pwdEt;

  /**
   * Nested binding for the included title layout, reached through its own fields rather than
   * through this class.
   */
  @NonNull
  public final DcCommonTitleBinding title;

  /**
   * Private, so every instance comes from bind with all references confirmed non-null.
   */
  private DcActivityMineDidBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelBtn, @NonNull ImageView copyIv, @NonNull LinearLayout didLl,
      @NonNull TextView didTv, @NonNull AppCompatButton finishBtn,
      @NonNull LinearLayout inputPwdLl, @NonNull AppCompatButton nextBtn,
      @NonNull SplitEditText pwdEt, @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.copyIv = copyIv;
    this.didLl = didLl;
    this.didTv = didTv;
    this.finishBtn = finishBtn;
    this.inputPwdLl = inputPwdLl;
    this.nextBtn = nextBtn;
    this.pwdEt = pwdEt;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityMineDidBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityMineDidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater, so the value returned is the layout root that bind expects
    // rather than the parent.
    View root = inflater.inflate(R.layout.dc_activity_mine_did, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityMineDidBinding bind(@NonNull View rootView) {
    // Set before every lookup, so it holds the failing id when control breaks out of the block.
    int id;
    // Labeled block: the return inside runs only if all nine lookups succeed; any null jumps to
    // the throw.
    missingId: {
      // cancel_btn is checked first. If it and copy_iv are both missing, only cancel_btn is
      // reported.
      id = R.id.cancel_btn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.copy_iv;
      ImageView copyIv = ViewBindings.findChildViewById(rootView, id);
      if (copyIv == null) {
        break missingId;
      }

      id = R.id.did_ll;
      LinearLayout didLl = ViewBindings.findChildViewById(rootView, id);
      if (didLl == null) {
        break missingId;
      }

      id = R.id.did_tv;
      TextView didTv = ViewBindings.findChildViewById(rootView, id);
      if (didTv == null) {
        break missingId;
      }

      id = R.id.finish_btn;
      AppCompatButton finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.input_pwd_ll;
      LinearLayout inputPwdLl = ViewBindings.findChildViewById(rootView, id);
      if (inputPwdLl == null) {
        break missingId;
      }

      id = R.id.next_btn;
      AppCompatButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.pwd_et;
      SplitEditText pwdEt = ViewBindings.findChildViewById(rootView, id);
      if (pwdEt == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // An exception from this nested bind propagates straight out of this method and skips the
      // throw below.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      // Casting requires the root to be a ConstraintLayout; any other root type fails here with
      // ClassCastException.
      return new DcActivityMineDidBinding((ConstraintLayout) rootView, cancelBtn, copyIv, didLl,
          didTv, finishBtn, inputPwdLl, nextBtn, pwdEt, binding_title);
    }
    // Looks up the resource name of the failing id for the message. A nameless id makes
    // getResourceName throw Resources.NotFoundException first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
