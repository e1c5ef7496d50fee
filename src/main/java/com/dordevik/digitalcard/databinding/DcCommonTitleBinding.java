/*
 * Binds the shared title bar layout, whose Toolbar, centre and right title texts and one plain
 * View sit under a LinearLayoutCompat root. Other bindings find the included title by R.id.title
 * and pass it to bind here. As a result, any absent id in this layout makes their bind fail with
 * this class's message.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcCommonTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView centerTitle;

  @NonNull
  public final AppCompatTextView rightTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View view;

  private DcCommonTitleBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView centerTitle, @NonNull AppCompatTextView rightTitle,
      @NonNull Toolbar toolbar, @NonNull View view) {
    this.rootView = rootView;
    this.centerTitle = centerTitle;
    this.rightTitle = rightTitle;
    this.toolbar = toolbar;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DcCommonTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcCommonTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dc_common_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcCommonTitleBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Example: a title layout that has a toolbar but no right_title breaks at right_title, and the
    // message names that id even though center_title passed.
    missingId: {
      id = R.id.center_title;
      AppCompatTextView centerTitle = ViewBindings.findChildViewById(rootView, id);
      if (centerTitle == null) {
        break missingId;
      }

      id = R.id.right_title;
      AppCompatTextView rightTitle = ViewBindings.findChildViewById(rootView, id);
      if (rightTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // When called from another binding, rootView is the view found under R.id.title, so that
      // view must itself be a LinearLayoutCompat or this cast throws ClassCastException.
      return new DcCommonTitleBinding((LinearLayoutCompat) rootView, centerTitle, rightTitle,
          toolbar, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
