/*
 * Binds the dc_fragment_employee_certficate layout and exposes a container, two buttons, an image
 * and two text views as final public fields, each typed to the widget class the layout must use.
 * Either inflate overload builds the tree and funnels into bind. bind resolves each id under the
 * root in a fixed order and constructs the binding only when all six exist. The root must be a
 * ConstraintLayout, since bind casts it without a check.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcFragmentEmployeeCertficateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout certficate;

  @NonNull
  public final AppCompatButton next;

  @NonNull
  public final AppCompatButton skip;

  @NonNull
  public final AppCompatImageView unionImg;

  @NonNull
  public final AppCompatTextView unionName;

  @NonNull
  public final AppCompatTextView unionTip;

  private DcFragmentEmployeeCertficateBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout certficate, @NonNull AppCompatButton next, @NonNull AppCompatButton skip,
      @NonNull AppCompatImageView unionImg, @NonNull AppCompatTextView unionName,
      @NonNull AppCompatTextView unionTip) {
    this.rootView = rootView;
    this.certficate = certficate;
    this.next = next;
    this.skip = skip;
    this.unionImg = unionImg;
    this.unionName = unionName;
    this.unionTip = unionTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentEmployeeCertficateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentEmployeeCertficateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here returns the inflated root itself rather than parent; the optional addView
    // afterwards is what honours attachToParent.
    View root = inflater.inflate(R.layout.dc_fragment_employee_certficate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order and stop at the first null, so if union_img and union_tip are
   * both absent the exception names union_img only; views found before the failure are discarded.
   */
  @NonNull
  public static DcFragmentEmployeeCertficateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.certficate;
      LinearLayout certficate = ViewBindings.findChildViewById(rootView, id);
      if (certficate == null) {
        break missingId;
      }

      id = R.id.next;
      AppCompatButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.skip;
      AppCompatButton skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.union_img;
      AppCompatImageView unionImg = ViewBindings.findChildViewById(rootView, id);
      if (unionImg == null) {
        break missingId;
      }

      id = R.id.union_name;
      AppCompatTextView unionName = ViewBindings.findChildViewById(rootView, id);
      if (unionName == null) {
        break missingId;
      }

      id = R.id.union_tip;
      AppCompatTextView unionTip = ViewBindings.findChildViewById(rootView, id);
      if (unionTip == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; a root that is not a ConstraintLayout fails
      // here with ClassCastException instead of the missing-view message.
      return new DcFragmentEmployeeCertficateBinding((ConstraintLayout) rootView, certficate, next,
          skip, unionImg, unionName, unionTip);
    }
    // id still holds the value set just before the failing lookup, which is how the message knows
    // which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
