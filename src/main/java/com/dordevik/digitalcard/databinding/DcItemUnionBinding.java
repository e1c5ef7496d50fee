/*
 * Binds the union item layout: a ConstraintLayout with address and name text views and a check
 * box. inflate creates the tree, attaches it only when attachToParent is true, and passes it to
 * bind. bind resolves the three children, fails on the first one missing, and returns them in a
 * binding whose getRoot and root both give the same ConstraintLayout.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcItemUnionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView address;

  @NonNull
  public final AppCompatCheckBox check;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final ConstraintLayout root;

  private DcItemUnionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView address, @NonNull AppCompatCheckBox check,
      @NonNull AppCompatTextView name, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.address = address;
    this.check = check;
    this.name = name;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcItemUnionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcItemUnionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the flag below rather than the inflater, so parent still provides
    // layout parameters even when the view is not added.
    View root = inflater.inflate(R.layout.dc_item_union, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcItemUnionBinding bind(@NonNull View rootView) {
    int id;
    // The order address, check, name decides which id the failure message names when more than one
    // view is missing.
    missingId: {
      id = R.id.address;
      AppCompatTextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.check;
      AppCompatCheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // No lookup is needed for root because it is rootView cast to ConstraintLayout. A different
      // root type throws ClassCastException instead of the NullPointerException below.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new DcItemUnionBinding((ConstraintLayout) rootView, address, check, name, root);
    }
    // id holds the id of the lookup that returned null, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
