/*
 * Binds the dc_fragment_employee_rights_and_obligations layout and exposes its next and skip
 * buttons and one text view beside the ConstraintLayout root. Both inflate overloads create the
 * tree and pass it to bind. bind checks the three ids in order and throws NullPointerException
 * naming the first absent one.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcFragmentEmployeeRightsAndObligationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton next;

  @NonNull
  public final AppCompatButton skip;

  @NonNull
  public final AppCompatTextView text;

  private DcFragmentEmployeeRightsAndObligationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton next, @NonNull AppCompatButton skip,
      @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.next = next;
    this.skip = skip;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentEmployeeRightsAndObligationsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentEmployeeRightsAndObligationsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than parent because attachToRoot is false; when
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dc_fragment_employee_rights_and_obligations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labelled block lets every failed lookup jump to one shared error path while id still
   * records which view failed. With only text missing, next and skip are found first and the
   * message names text.
   */
  @NonNull
  public static DcFragmentEmployeeRightsAndObligationsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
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

      id = R.id.text;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new DcFragmentEmployeeRightsAndObligationsBinding((ConstraintLayout) rootView, next,
          skip, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
