/*
 * Holds typed references to the views of the dc_activity_privacy layout so callers reach them
 * without their own lookups. Either inflate method loads the layout and hands its root to bind.
 * Bind finds each required child by id, wraps the title view in a DcCommonTitleBinding and builds
 * the instance. Bind can also be called directly on a root inflated elsewhere. Every field is
 * final and set once in the private constructor, so an instance always points at the views under
 * the root that getRoot returns.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcActivityPrivacyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat didLl;

  @NonNull
  public final CheckBox fingerprintSwitch;

  @NonNull
  public final TextView fingerprintTv;

  @NonNull
  public final LinearLayoutCompat fixPassword;

  /**
   * Unlike the other fields, this holds a nested binding built from the child with id title, not
   * the view itself.
   */
  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final LinearLayoutCompat wordLl;

  private DcActivityPrivacyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat didLl, @NonNull CheckBox fingerprintSwitch,
      @NonNull TextView fingerprintTv, @NonNull LinearLayoutCompat fixPassword,
      @NonNull DcCommonTitleBinding title, @NonNull LinearLayoutCompat wordLl) {
    this.rootView = rootView;
    this.didLl = didLl;
    this.fingerprintSwitch = fingerprintSwitch;
    this.fingerprintTv = fingerprintTv;
    this.fixPassword = fixPassword;
    this.title = title;
    this.wordLl = wordLl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the new layout root rather than parent, while
    // parent still supplies layout params. Attaching is then done by hand below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dc_activity_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityPrivacyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id holding
    // the first missing view in this order. For example, with did_ll present but
    // fingerprint_switch absent, id is R.id.fingerprint_switch and the exception below names that
    // view.
    missingId: {
      id = R.id.did_ll;
      LinearLayoutCompat didLl = ViewBindings.findChildViewById(rootView, id);
      if (didLl == null) {
        break missingId;
      }

      id = R.id.fingerprint_switch;
      CheckBox fingerprintSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintSwitch == null) {
        break missingId;
      }

      id = R.id.fingerprint_tv;
      TextView fingerprintTv = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintTv == null) {
        break missingId;
      }

      id = R.id.fix_password;
      LinearLayoutCompat fixPassword = ViewBindings.findChildViewById(rootView, id);
      if (fixPassword == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.word_ll;
      LinearLayoutCompat wordLl = ViewBindings.findChildViewById(rootView, id);
      if (wordLl == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DcActivityPrivacyBinding((ConstraintLayout) rootView, didLl, fingerprintSwitch,
          fingerprintTv, fixPassword, binding_title, wordLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
