/*
 * Binds the dc_activity_credential_manage layout, a ConstraintLayout root holding a RadioGroup,
 * three RadioButtons, a RecyclerView and the shared title, to final non-null fields. Both inflate
 * overloads end in bind, which checks six ids in a fixed order and constructs the binding only
 * when all of them are present. The radio buttons and their group are exposed as separate fields,
 * and this class sets no listeners or checked state. The title child is wrapped as a nested
 * DcCommonTitleBinding.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcActivityCredentialManageBinding implements ViewBinding {
  @NonNull
  public final RadioButton certificateRb;

  /**
   * Only the list view is bound; this class attaches no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView credentialRv;

  @NonNull
  public final RadioButton honorRb;

  /**
   * Held alongside the three buttons; bind looks up each one by its own id rather than reading the
   * buttons from the group.
   */
  @NonNull
  public final RadioGroup menuRg;

  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final RadioButton welfareRb;

  /**
   * Private, so every instance has passed all six checks in bind.
   */
  private DcActivityCredentialManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton certificateRb, @NonNull RecyclerView credentialRv,
      @NonNull RadioButton honorRb, @NonNull RadioGroup menuRg,
      @NonNull DcCommonTitleBinding title, @NonNull RadioButton welfareRb) {
    this.rootView = rootView;
    this.certificateRb = certificateRb;
    this.credentialRv = credentialRv;
    this.honorRb = honorRb;
    this.menuRg = menuRg;
    this.title = title;
    this.welfareRb = welfareRb;
  }

  @NonNull
  private final ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
  * Inflates a new instance of DcActivityCredentialManageBinding from the given {@link LayoutInflater}. Calls
  * {@link LayoutInflater#inflate(int, ViewGroup, boolean)} without attaching, then adds the view
  * to {@code parent} if {@code attachToParent} is set.
  *
  * <p>The layout resource is {@code com.dordevik.digitalcard.R.layout.dc_activity_credential_manage}.
  *
  * @param inflater The layout inflater used to build the binding.
  * @param parent The parent layout the inflated view may be added to.
  * @param attachToParent Whether the inflated layout should be added to the given {@code parent}.
  * @return A new {@code DcActivityCredentialManageBinding}.
  */
  @NonNull
  public static DcActivityCredentialManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only; addView below requires it to be non-null when
    // attachToParent is true.
    @NonNull View root = inflater.inflate(R.layout.dc_activity_credential_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return DcActivityCredentialManageBinding.bind(root);
  }

  /**
  * Inflates a new instance of DcActivityCredentialManageBinding from the given
  * {@link LayoutInflater} without a parent.
  *
  * @param inflater The layout inflater used to build the binding.
  * @return A new {@code DcActivityCredentialManageBinding}.
  */
  @NonNull
  public static DcActivityCredentialManageBinding inflate(@NonNull LayoutInflater inflater) {
    return DcActivityCredentialManageBinding.inflate(inflater, null, false);
  }

  /**
  * Binds a new instance of DcActivityCredentialManageBinding using the provided root View.
  *
  * @param root The root View associated with this binding.
  * @return A new {@code DcActivityCredentialManageBinding}.
  * @throws NullPointerException if a required child view is missing.
  */
  @NonNull
  public static DcActivityCredentialManageBinding bind(@NonNull View root) {
    // A missing view breaks out so that its resource name can be reported.
    int id;
    // Lookups run in this order: certificate_rb, credential_rv, honor_rb, menu_rg, title,
    // welfare_rb. For example, with the first four present and title missing, id is R.id.title and
    // welfare_rb is never checked.
    missingId: {
      id = R.id.certificate_rb;
      RadioButton certificateRb = ViewBindings.findChildViewById(root, id);
      if (certificateRb == null) {
        break missingId;
      }

      id = R.id.credential_rv;
      RecyclerView credentialRv = ViewBindings.findChildViewById(root, id);
      if (credentialRv == null) {
        break missingId;
      }

      id = R.id.honor_rb;
      RadioButton honorRb = ViewBindings.findChildViewById(root, id);
      if (honorRb == null) {
        break missingId;
      }

      id = R.id.menu_rg;
      RadioGroup menuRg = ViewBindings.findChildViewById(root, id);
      if (menuRg == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(root, id);
      if (title == null) {
        break missingId;
      }
      // The nested title binding is built before welfare_rb is checked.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.welfare_rb;
      RadioButton welfareRb = ViewBindings.findChildViewById(root, id);
      if (welfareRb == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and runs only after every lookup has succeeded.
      return new DcActivityCredentialManageBinding((ConstraintLayout) root, certificateRb,
          credentialRv, honorRb, menuRg, binding_title, welfareRb);
    }
    // id still holds the resource of the failed lookup, which getResourceName converts to a
    // readable name.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
