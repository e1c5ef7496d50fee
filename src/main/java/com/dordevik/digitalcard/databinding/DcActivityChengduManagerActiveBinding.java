/*
 * Binds the dc_activity_chengdu_manager_active layout, holding three text views, an ok button and
 * the shared title in final non-null fields over a ConstraintLayout root. Either inflate overload
 * builds the tree and passes it to bind. bind checks five ids in order and constructs the binding
 * only if all of them exist. The title child is wrapped as a nested DcCommonTitleBinding.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcActivityChengduManagerActiveBinding implements ViewBinding {
  @NonNull
  public final TextView idTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final AppCompatButton okBtn;

  @NonNull
  public final TextView phoneTv;

  @NonNull
  public final DcCommonTitleBinding title;

  /**
   * Private, so an instance exists only after bind has found every child.
   */
  private DcActivityChengduManagerActiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView idTv, @NonNull TextView nameTv, @NonNull AppCompatButton okBtn,
      @NonNull TextView phoneTv, @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.idTv = idTv;
    this.nameTv = nameTv;
    this.okBtn = okBtn;
    this.phoneTv = phoneTv;
    this.title = title;
  }

  /**
   * getRoot returns this field; it is the same object that inflate may have added to a parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
  * Inflates a new instance of DcActivityChengduManagerActiveBinding from the given {@link LayoutInflater}. Calls
  * {@link LayoutInflater#inflate(int, ViewGroup, boolean)} without attaching, then adds the view
  * to {@code parent} if {@code attachToParent} is set.
  *
  * <p>The layout resource is {@code com.dordevik.digitalcard.R.layout.dc_activity_chengdu_manager_active}.
  *
  * @param inflater The layout inflater used to build the binding.
  * @param parent The parent layout the inflated view may be added to.
  * @param attachToParent Whether the inflated layout should be added to the given {@code parent}.
  * @return A new {@code DcActivityChengduManagerActiveBinding}.
  */
  @NonNull
  public static DcActivityChengduManagerActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only. It is attached below when requested, which requires parent
    // to be non-null.
    @NonNull View root = inflater.inflate(R.layout.dc_activity_chengdu_manager_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return DcActivityChengduManagerActiveBinding.bind(root);
  }

  /**
  * Inflates a new instance of DcActivityChengduManagerActiveBinding from the given
  * {@link LayoutInflater} without a parent.
  *
  * @param inflater The layout inflater used to build the binding.
  * @return A new {@code DcActivityChengduManagerActiveBinding}.
  */
  @NonNull
  public static DcActivityChengduManagerActiveBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, no layout params are generated for the root, which is
    // left detached for the caller to place.
    return DcActivityChengduManagerActiveBinding.inflate(inflater, null, false);
  }

  /**
  * Binds a new instance of DcActivityChengduManagerActiveBinding using the provided root View.
  *
  * @param root The root View associated with this binding.
  * @return A new {@code DcActivityChengduManagerActiveBinding}.
  * @throws NullPointerException if a required child view is missing.
  */
  @NonNull
  public static DcActivityChengduManagerActiveBinding bind(@NonNull View root) {
    // A missing view breaks out so that its resource name can be reported.
    int id;
    // id is reassigned before each lookup. For example, if id_tv and name_tv exist but ok_btn does
    // not, the break leaves id as R.id.ok_btn and the message names it; phone_tv and title are
    // never checked.
    missingId: {
      id = R.id.id_tv;
      TextView idTv = ViewBindings.findChildViewById(root, id);
      if (idTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(root, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      AppCompatButton okBtn = ViewBindings.findChildViewById(root, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.phone_tv;
      TextView phoneTv = ViewBindings.findChildViewById(root, id);
      if (phoneTv == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(root, id);
      if (title == null) {
        break missingId;
      }
      // The title binding is created last, after the four direct views have all been found.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      // The cast requires a ConstraintLayout root and runs only after every lookup has succeeded.
      return new DcActivityChengduManagerActiveBinding((ConstraintLayout) root, idTv, nameTv, okBtn,
          phoneTv, binding_title);
    }
    // getResourceName converts the stored id to a readable package:type/entry name for the
    // exception.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
