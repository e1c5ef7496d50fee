/*
 * Wraps the help layout, a tips text view and an included title, behind typed fields. inflate
 * loads R.layout.dc_activity_help and hands it to bind. bind resolves both children or throws with
 * the missing one's resource name.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcActivityHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tipsTv;

  @NonNull
  public final DcCommonTitleBinding title;

  private DcActivityHelpBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tipsTv,
      @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.tipsTv = tipsTv;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root. Attaching is done separately and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dc_activity_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityHelpBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its resource name can be reported.
    int id;
    // tips_tv is checked before title, so if both are absent the error names tips_tv.
    missingId: {
      id = R.id.tips_tv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The included title gets its own binding, reached through the title field.
      DcCommonTitleBinding titleBinding = DcCommonTitleBinding.bind(title);

      // The cast requires the root to be a ConstraintLayout.
      return new DcActivityHelpBinding((ConstraintLayout) rootView, tipsTv, titleBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
