/*
 * Binds the dc_activity_create_card layout, a ConstraintLayout root with the shared title and a
 * ViewPager2, to final non-null fields. The inflate overloads build the tree and pass it to bind.
 * bind checks title and then view_pager before it calls the private constructor. The title child
 * is wrapped as a nested DcCommonTitleBinding.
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

public final class DcActivityCreateCardBinding implements ViewBinding {
  @NonNull
  public final DcCommonTitleBinding title;

  /**
   * Holds only the pager view itself; this class sets no adapter or pages.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, and bind is the only caller, so both fields are non-null in every instance.
   */
  private DcActivityCreateCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull DcCommonTitleBinding title, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.title = title;
    this.viewPager = viewPager;
  }

  @NonNull
  private final ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
  * Inflates a new instance of DcActivityCreateCardBinding from the given {@link LayoutInflater}. Calls
  * {@link LayoutInflater#inflate(int, ViewGroup, boolean)} without attaching, then adds the view
  * to {@code parent} if {@code attachToParent} is set.
  *
  * <p>The layout resource is {@code com.dordevik.digitalcard.R.layout.dc_activity_create_card}.
  *
  * @param inflater The layout inflater used to build the binding.
  * @param parent The parent layout the inflated view may be added to.
  * @param attachToParent Whether the inflated layout should be added to the given {@code parent}.
  * @return A new {@code DcActivityCreateCardBinding}.
  */
  @NonNull
  public static DcActivityCreateCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the manual addView below requires it to be non-null when
    // attachToParent is true.
    @NonNull View root = inflater.inflate(R.layout.dc_activity_create_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return DcActivityCreateCardBinding.bind(root);
  }

  /**
  * Inflates a new instance of DcActivityCreateCardBinding from the given {@link LayoutInflater}
  * without a parent.
  *
  * @param inflater The layout inflater used to build the binding.
  * @return A new {@code DcActivityCreateCardBinding}.
  */
  @NonNull
  public static DcActivityCreateCardBinding inflate(@NonNull LayoutInflater inflater) {
    return DcActivityCreateCardBinding.inflate(inflater, null, false);
  }

  /**
  * Binds a new instance of DcActivityCreateCardBinding using the provided root View.
  *
  * @param root The root View associated with this binding.
  * @return A new {@code DcActivityCreateCardBinding}.
  * @throws NullPointerException if a required child view is missing.
  */
  @NonNull
  public static DcActivityCreateCardBinding bind(@NonNull View root) {
    // A missing view breaks out so that its resource name can be reported.
    int id;
    // The title is looked up and bound before view_pager, so a layout missing both views reports
    // title.
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(root, id);
      if (title == null) {
        break missingId;
      }
      // Wrapping happens before view_pager is checked, so the nested binding is created even when
      // the pager turns out to be missing and bind then throws.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(root, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and runs only after both lookups have succeeded.
      return new DcActivityCreateCardBinding((ConstraintLayout) root, binding_title, viewPager);
    }
    // id holds whichever of the two ids failed.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
