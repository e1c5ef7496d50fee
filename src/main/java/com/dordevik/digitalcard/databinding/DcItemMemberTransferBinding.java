/*
 * Binds the transfer item layout: a ConstraintLayout holding a background view and four text
 * views. inflate creates the tree detached, attaches it to parent only on request, and delegates
 * to bind. bind resolves every child by id and exposes them as public final fields, so callers
 * never call findViewById themselves.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcItemMemberTransferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final AppCompatTextView data;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView state;

  @NonNull
  public final AppCompatTextView titile;

  @NonNull
  public final AppCompatTextView union;

  private DcItemMemberTransferBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull AppCompatTextView data, @NonNull ConstraintLayout root,
      @NonNull AppCompatTextView state, @NonNull AppCompatTextView titile,
      @NonNull AppCompatTextView union) {
    this.rootView = rootView;
    this.bg = bg;
    this.data = data;
    this.root = root;
    this.state = state;
    this.titile = titile;
    this.union = union;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcItemMemberTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcItemMemberTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so parent only supplies layout parameters here and
    // the explicit addView below is the single attach point.
    View root = inflater.inflate(R.layout.dc_item_member_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcItemMemberTransferBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order bg, data, state, titile, union. The first null result leaves the
    // block with id still holding that view's id. If several views are absent, only the first in
    // this order is reported.
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.data;
      AppCompatTextView data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
        break missingId;
      }

      // The root field is rootView itself, cast once. A layout whose top element is not a
      // ConstraintLayout throws ClassCastException here, before the remaining lookups run.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.state;
      AppCompatTextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.titile;
      AppCompatTextView titile = ViewBindings.findChildViewById(rootView, id);
      if (titile == null) {
        break missingId;
      }

      id = R.id.union;
      AppCompatTextView union = ViewBindings.findChildViewById(rootView, id);
      if (union == null) {
        break missingId;
      }

      return new DcItemMemberTransferBinding((ConstraintLayout) rootView, bg, data, root, state,
          titile, union);
    }
    // getResourceName turns the numeric id into its resource name for the message. This path is
    // reached only through one of the breaks above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
