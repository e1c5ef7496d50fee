/*
 * Gives typed access to the buttons, tip rows, icons, messages and title of the
 * dc_activity_privacy_manager layout. The inflate overloads create the view tree and pass its root
 * to bind; bind can also wrap a root that already exists. Bind looks up nine children in a fixed
 * order and stops at the first one missing. It then wraps the title view in its own binding and
 * hands everything to the private constructor. The resulting object never changes which views it
 * refers to.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcActivityPrivacyManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton createOrShowPrivateKey;

  @NonNull
  public final AppCompatButton createOrShowWord;

  @NonNull
  public final AppCompatImageView tip2Img;

  @NonNull
  public final AppCompatTextView tip2Msg;

  @NonNull
  public final LinearLayoutCompat tipGroup1;

  @NonNull
  public final LinearLayoutCompat tipGroup2;

  @NonNull
  public final AppCompatImageView tipImg;

  @NonNull
  public final AppCompatTextView tipMsg;

  /**
   * A nested binding made from the title child rather than a raw view, so title widgets are
   * reached through it.
   */
  @NonNull
  public final DcCommonTitleBinding title;

  private DcActivityPrivacyManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton createOrShowPrivateKey, @NonNull AppCompatButton createOrShowWord,
      @NonNull AppCompatImageView tip2Img, @NonNull AppCompatTextView tip2Msg,
      @NonNull LinearLayoutCompat tipGroup1, @NonNull LinearLayoutCompat tipGroup2,
      @NonNull AppCompatImageView tipImg, @NonNull AppCompatTextView tipMsg,
      @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.createOrShowPrivateKey = createOrShowPrivateKey;
    this.createOrShowWord = createOrShowWord;
    this.tip2Img = tip2Img;
    this.tip2Msg = tip2Msg;
    this.tipGroup1 = tipGroup1;
    this.tipGroup2 = tipGroup2;
    this.tipImg = tipImg;
    this.tipMsg = tipMsg;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityPrivacyManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityPrivacyManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root itself, and parent
    // is used only for layout params. Adding to parent happens explicitly afterwards, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dc_activity_privacy_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityPrivacyManagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before every lookup, so after a break it identifies whichever view was
    // missing first. For example, if the two buttons are found but tip2_img is absent, id equals
    // R.id.tip2_img when control reaches the throw.
    missingId: {
      id = R.id.create_or_show_private_key;
      // The generic result is cast to the declared type at this assignment. A view with this id
      // but of another class therefore fails with ClassCastException, not with the missing-view
      // error.
      AppCompatButton createOrShowPrivateKey = ViewBindings.findChildViewById(rootView, id);
      if (createOrShowPrivateKey == null) {
        break missingId;
      }

      id = R.id.create_or_show_word;
      AppCompatButton createOrShowWord = ViewBindings.findChildViewById(rootView, id);
      if (createOrShowWord == null) {
        break missingId;
      }

      id = R.id.tip2_img;
      AppCompatImageView tip2Img = ViewBindings.findChildViewById(rootView, id);
      if (tip2Img == null) {
        break missingId;
      }

      id = R.id.tip2_msg;
      AppCompatTextView tip2Msg = ViewBindings.findChildViewById(rootView, id);
      if (tip2Msg == null) {
        break missingId;
      }

      id = R.id.tip_group1;
      LinearLayoutCompat tipGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (tipGroup1 == null) {
        break missingId;
      }

      id = R.id.tip_group2;
      LinearLayoutCompat tipGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (tipGroup2 == null) {
        break missingId;
      }

      id = R.id.tip_img;
      AppCompatImageView tipImg = ViewBindings.findChildViewById(rootView, id);
      if (tipImg == null) {
        break missingId;
      }

      id = R.id.tip_msg;
      AppCompatTextView tipMsg = ViewBindings.findChildViewById(rootView, id);
      if (tipMsg == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The title view goes to DcCommonTitleBinding.bind for its own subtree. Because it is looked
      // up last, a missing title is reported only when all eight other views were found.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      return new DcActivityPrivacyManagerBinding((ConstraintLayout) rootView,
          createOrShowPrivateKey, createOrShowWord, tip2Img, tip2Msg, tipGroup1, tipGroup2, tipImg,
          tipMsg, binding_title);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
