/*
 * Binds the views of the dc_activity_avatar layout to typed, non-null fields: a button, a
 * RecyclerView, a RippleView and the shared title. Both inflate overloads end in bind, which finds
 * every required child under a ConstraintLayout root before it calls the private constructor. The
 * title child is wrapped in its own DcCommonTitleBinding, so callers reach its inner views through
 * that nested object. The fields are final, so each inflated view tree needs its own binding.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.common.ui.RippleView;
import com.dordevik.digitalcard.R;

public final class DcActivityAvatarBinding implements ViewBinding {
  @NonNull
  public final AppCompatButton changeBtn;

  @NonNull
  public final RecyclerView headRv;

  @NonNull
  public final RippleView save;

  /**
   * Holds a nested binding created from the child with id title, not the raw view.
   */
  @NonNull
  public final DcCommonTitleBinding title;

  /**
   * Private, so only bind can create an instance, and every field has passed the null checks
   * there.
   */
  private DcActivityAvatarBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton changeBtn,
      @NonNull RecyclerView headRv, @NonNull RippleView save, @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.changeBtn = changeBtn;
    this.headRv = headRv;
    this.save = save;
    this.title = title;
  }

  @NonNull
  private final ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
  * Inflates a new instance of DcActivityAvatarBinding from the given {@link LayoutInflater}. Calls
  * {@link LayoutInflater#inflate(int, ViewGroup, boolean)} without attaching, then adds the view
  * to {@code parent} if {@code attachToParent} is set.
  *
  * <p>The layout resource is {@code com.dordevik.digitalcard.R.layout.dc_activity_avatar}.
  *
  * @param inflater The layout inflater used to build the binding.
  * @param parent The parent layout the inflated view may be added to.
  * @param attachToParent Whether the inflated layout should be added to the given {@code parent}.
  * @return A new {@code DcActivityAvatarBinding}.
  */
  @NonNull
  public static DcActivityAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build the root's layout params from
    // parent's type; attaching is done by hand below.
    @NonNull View root = inflater.inflate(R.layout.dc_activity_avatar, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return DcActivityAvatarBinding.bind(root);
  }

  /**
  * Inflates a new instance of DcActivityAvatarBinding from the given {@link LayoutInflater}
  * without a parent.
  *
  * @param inflater The layout inflater used to build the binding.
  * @return A new {@code DcActivityAvatarBinding}.
  */
  @NonNull
  public static DcActivityAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return DcActivityAvatarBinding.inflate(inflater, null, false);
  }

  /**
  * Binds a new instance of DcActivityAvatarBinding using the provided root View.
  *
  * @param root The root View associated with this binding.
  * @return A new {@code DcActivityAvatarBinding}.
  * @throws NullPointerException if a required child view is missing.
  */
  @NonNull
  public static DcActivityAvatarBinding bind(@NonNull View root) {
    // A missing view breaks out so that its resource name can be reported.
    int id;
    // id is set before each lookup, so after a break it names the first missing view. For example,
    // if change_btn and head_rv are found but save is not, id is R.id.save and the message names
    // that resource.
    missingId: {
      id = R.id.change_btn;
      AppCompatButton changeBtn = ViewBindings.findChildViewById(root, id);
      if (changeBtn == null) {
        break missingId;
      }

      id = R.id.head_rv;
      RecyclerView headRv = ViewBindings.findChildViewById(root, id);
      if (headRv == null) {
        break missingId;
      }

      id = R.id.save;
      RippleView save = ViewBindings.findChildViewById(root, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(root, id);
      if (title == null) {
        break missingId;
      }
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      // The cast requires the layout's root to be a ConstraintLayout, and it runs only after every
      // lookup has succeeded.
      return new DcActivityAvatarBinding((ConstraintLayout) root, changeBtn, headRv, save,
          binding_title);
    }
    // getResourceName turns the numeric id back into a package:type/entry string for the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
