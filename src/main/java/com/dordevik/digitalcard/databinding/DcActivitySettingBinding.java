/*
 * Binds the dc_activity_setting layout, exposing eight LinearLayoutCompat rows, one
 * AppCompatTextView and a nested title binding. Inflate builds the view tree and hands the root to
 * bind. Bind resolves the ten children in a fixed order and stops at the first absent one,
 * throwing an exception that carries its resource name. On success the private constructor stores
 * each reference once, so the binding stays tied to the same views for its lifetime.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcActivitySettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat authManager;

  @NonNull
  public final LinearLayoutCompat chengduLl;

  @NonNull
  public final LinearLayoutCompat clearCache;

  @NonNull
  public final LinearLayoutCompat helpLl;

  @NonNull
  public final LinearLayoutCompat manageLl;

  @NonNull
  public final LinearLayoutCompat personalLl;

  @NonNull
  public final LinearLayoutCompat privacyManager;

  @NonNull
  public final LinearLayoutCompat resetManager;

  /**
   * The only text view among the fields; every other field except title is a LinearLayoutCompat.
   */
  @NonNull
  public final AppCompatTextView size;

  @NonNull
  public final DcCommonTitleBinding title;

  private DcActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat authManager, @NonNull LinearLayoutCompat chengduLl,
      @NonNull LinearLayoutCompat clearCache, @NonNull LinearLayoutCompat helpLl,
      @NonNull LinearLayoutCompat manageLl, @NonNull LinearLayoutCompat personalLl,
      @NonNull LinearLayoutCompat privacyManager, @NonNull LinearLayoutCompat resetManager,
      @NonNull AppCompatTextView size, @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.authManager = authManager;
    this.chengduLl = chengduLl;
    this.clearCache = clearCache;
    this.helpLl = helpLl;
    this.manageLl = manageLl;
    this.personalLl = personalLl;
    this.privacyManager = privacyManager;
    this.resetManager = resetManager;
    this.size = size;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes inflate return the new root rather than parent, while
    // parent still supplies layout params. Adding it is done explicitly below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dc_activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivitySettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each search id is set to that view's id, so a break leaves it naming the first
    // missing view. For example, if auth_manager through help_ll are found but manage_ll is
    // absent, the loop stops there and the message names manage_ll. The remaining five views are
    // never looked up.
    missingId: {
      id = R.id.auth_manager;
      LinearLayoutCompat authManager = ViewBindings.findChildViewById(rootView, id);
      if (authManager == null) {
        break missingId;
      }

      id = R.id.chengdu_ll;
      LinearLayoutCompat chengduLl = ViewBindings.findChildViewById(rootView, id);
      if (chengduLl == null) {
        break missingId;
      }

      id = R.id.clear_cache;
      LinearLayoutCompat clearCache = ViewBindings.findChildViewById(rootView, id);
      if (clearCache == null) {
        break missingId;
      }

      id = R.id.help_ll;
      LinearLayoutCompat helpLl = ViewBindings.findChildViewById(rootView, id);
      if (helpLl == null) {
        break missingId;
      }

      id = R.id.manage_ll;
      LinearLayoutCompat manageLl = ViewBindings.findChildViewById(rootView, id);
      if (manageLl == null) {
        break missingId;
      }

      id = R.id.personal_ll;
      LinearLayoutCompat personalLl = ViewBindings.findChildViewById(rootView, id);
      if (personalLl == null) {
        break missingId;
      }

      id = R.id.privacy_manager;
      LinearLayoutCompat privacyManager = ViewBindings.findChildViewById(rootView, id);
      if (privacyManager == null) {
        break missingId;
      }

      id = R.id.reset_manager;
      LinearLayoutCompat resetManager = ViewBindings.findChildViewById(rootView, id);
      if (resetManager == null) {
        break missingId;
      }

      id = R.id.size;
      // The value is cast to AppCompatTextView here, so a view of another class at this id throws
      // ClassCastException.
      AppCompatTextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      // The title is searched last, so its absence is reported only after all nine rows and the
      // text view were found.
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      // Arguments must follow the constructor's parameter order. The eight LinearLayoutCompat
      // values are interchangeable in type, so swapping two would compile but wire fields to the
      // wrong rows.
      return new DcActivitySettingBinding((ConstraintLayout) rootView, authManager, chengduLl,
          clearCache, helpLl, manageLl, personalLl, privacyManager, resetManager, size,
          binding_title);
    }
    // Converts the stored numeric id into its full resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
