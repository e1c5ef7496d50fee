/*
 * Binds the face-auth layout, a title plus a ViewPager2. inflate loads
 * R.layout.dc_activity_face_auth and delegates to bind. bind looks up the children in a fixed
 * order, wraps the title in DcCommonTitleBinding, and builds an instance whose fields are all
 * non-null. If a lookup fails, it throws with that view's resource name.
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

public final class DcActivityFaceAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final ViewPager2 viewPager;

  private DcActivityFaceAuthBinding(@NonNull ConstraintLayout rootView,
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
  public static DcActivityFaceAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityFaceAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the layout root goes to bind. addView then attaches it only on
    // request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dc_activity_face_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityFaceAuthBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its resource name can be reported.
    int id;
    // Here the title is checked first, so a layout missing both views reports title.
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // DcCommonTitleBinding.bind runs before view_pager is looked up, even if that lookup later
      // fails.
      DcCommonTitleBinding titleBinding = DcCommonTitleBinding.bind(title);

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout as the inflated root.
      return new DcActivityFaceAuthBinding((ConstraintLayout) rootView, titleBinding, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
