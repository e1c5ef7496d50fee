/*
 * Wraps the employee-certificate layout: a ViewPager2 and an included title. inflate loads
 * R.layout.dc_activity_employee_certificate and always hands the result to bind. bind resolves
 * both children and builds the immutable binding, or throws naming the first view it could not
 * find.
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

public final class DcActivityEmployeeCertificateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 fragment;

  @NonNull
  public final DcCommonTitleBinding title;

  private DcActivityEmployeeCertificateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 fragment, @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityEmployeeCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityEmployeeCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so bind always receives the layout root. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.dc_activity_employee_certificate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityEmployeeCertificateBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its resource name can be reported.
    int id;
    // fragment is checked before title, so if both are missing the error names fragment.
    missingId: {
      id = R.id.fragment;
      ViewPager2 fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The title is bound through its own binding class rather than stored as a raw View.
      DcCommonTitleBinding titleBinding = DcCommonTitleBinding.bind(title);

      // The root must be a ConstraintLayout or this cast fails before any binding is returned.
      return new DcActivityEmployeeCertificateBinding((ConstraintLayout) rootView, fragment,
          titleBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
