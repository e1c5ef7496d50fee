/*
 * Binds the dc_activity_card layout, whose only required child is the shared title, exposed as a
 * nested DcCommonTitleBinding. The inflate overloads build the view tree and pass it to bind. bind
 * checks the title child before it constructs the instance over a ConstraintLayout root.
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

import com.dordevik.digitalcard.R;

public final class DcActivityCardBinding implements ViewBinding {
  @NonNull
  public final DcCommonTitleBinding title;

  /**
   * Reachable only through bind, so title and rootView are never null once an object exists.
   */
  private DcActivityCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.title = title;
  }

  /**
   * This is the same view that inflate added to a parent, if any, and getRoot returns it
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
  * Inflates a new instance of DcActivityCardBinding from the given {@link LayoutInflater}. Calls
  * {@link LayoutInflater#inflate(int, ViewGroup, boolean)} without attaching, then adds the view
  * to {@code parent} if {@code attachToParent} is set.
  *
  * <p>The layout resource is {@code com.dordevik.digitalcard.R.layout.dc_activity_card}.
  *
  * @param inflater The layout inflater used to build the binding.
  * @param parent The parent layout the inflated view may be added to.
  * @param attachToParent Whether the inflated layout should be added to the given {@code parent}.
  * @return A new {@code DcActivityCardBinding}.
  */
  @NonNull
  public static DcActivityCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. When attachToParent is false, parent is never
    // modified and may be null.
    @NonNull View root = inflater.inflate(R.layout.dc_activity_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return DcActivityCardBinding.bind(root);
  }

  /**
  * Inflates a new instance of DcActivityCardBinding from the given {@link LayoutInflater}
  * without a parent.
  *
  * @param inflater The layout inflater used to build the binding.
  * @return A new {@code DcActivityCardBinding}.
  */
  @NonNull
  public static DcActivityCardBinding inflate(@NonNull LayoutInflater inflater) {
    return DcActivityCardBinding.inflate(inflater, null, false);
  }

  /**
  * Binds a new instance of DcActivityCardBinding using the provided root View.
  *
  * @param root The root View associated with this binding.
  * @return A new {@code DcActivityCardBinding}.
  * @throws NullPointerException if a required child view is missing.
  */
  @NonNull
  public static DcActivityCardBinding bind(@NonNull View root) {
    // A missing view breaks out so that its resource name can be reported.
    int id;
    // With a single lookup, the only failure this method can report is the title id itself.
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(root, id);
      if (title == null) {
        break missingId;
      }
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException instead of the missing-view message.
      return new DcActivityCardBinding((ConstraintLayout) root, binding_title);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
