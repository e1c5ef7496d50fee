/*
 * Wraps the import-card layout: an included title and a ViewPager2. inflate loads
 * R.layout.dc_activity_import_card and delegates to bind. bind checks the children in a fixed
 * order, binds the title via DcCommonTitleBinding, and returns an instance with all fields set. If
 * a child is missing, it throws with that view's resource name.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dordevik.digitalcard.R;

public final class DcActivityImportCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final ViewPager2 viewPager;

  private DcActivityImportCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull DcCommonTitleBinding title, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.title = title;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityImportCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityImportCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind gets the layout root. Attaching is done by addView and
    // needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.dc_activity_import_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityImportCardBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its resource name can be reported.
    int id;
    // title is checked before view_pager, so a layout missing both reports title.
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The nested title binding is created before view_pager is looked up.
      DcCommonTitleBinding titleBinding = DcCommonTitleBinding.bind(title);

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The inflated root must be a ConstraintLayout for this cast.
      return new DcActivityImportCardBinding((ConstraintLayout) rootView, titleBinding, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
