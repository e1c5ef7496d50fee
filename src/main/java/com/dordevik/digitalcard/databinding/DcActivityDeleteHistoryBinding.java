/*
 * Gives typed access to the views of the delete-history layout. inflate builds the tree from
 * R.layout.dc_activity_delete_history and always passes it to bind. bind finds each required
 * child, wraps the included title through DcCommonTitleBinding, and hands everything to the
 * private constructor. Because bind is the only way to get an instance, every field is non-null
 * once a binding exists; a missing view throws instead.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcActivityDeleteHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton certificateRb;

  @NonNull
  public final RecyclerView credentialRv;

  @NonNull
  public final LinearLayout emptyLl;

  @NonNull
  public final RadioButton honorRb;

  @NonNull
  public final RadioGroup menuRg;

  @NonNull
  public final TextView tipsTv;

  /**
   * The title is held as a nested binding rather than a raw View, so its own child views are
   * reached through this field.
   */
  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final RadioButton welfareRb;

  private DcActivityDeleteHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton certificateRb, @NonNull RecyclerView credentialRv,
      @NonNull LinearLayout emptyLl, @NonNull RadioButton honorRb, @NonNull RadioGroup menuRg,
      @NonNull TextView tipsTv, @NonNull DcCommonTitleBinding title,
      @NonNull RadioButton welfareRb) {
    this.rootView = rootView;
    this.certificateRb = certificateRb;
    this.credentialRv = credentialRv;
    this.emptyLl = emptyLl;
    this.honorRb = honorRb;
    this.menuRg = menuRg;
    this.tipsTv = tipsTv;
    this.title = title;
    this.welfareRb = welfareRb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityDeleteHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityDeleteHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root that bind
    // expects, while a non-null parent still supplies layout params. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dc_activity_delete_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityDeleteHistoryBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its resource name can be reported.
    int id;
    // id is overwritten before every lookup, so after a break it holds the id that failed. Checks
    // run in this fixed order and only the first missing view is reported; for example, a missing
    // credential_rv gives a message ending in package:id/credential_rv.
    missingId: {
      id = R.id.certificate_rb;
      RadioButton certificateRb = ViewBindings.findChildViewById(rootView, id);
      if (certificateRb == null) {
        break missingId;
      }

      id = R.id.credential_rv;
      RecyclerView credentialRv = ViewBindings.findChildViewById(rootView, id);
      if (credentialRv == null) {
        break missingId;
      }

      id = R.id.empty_ll;
      LinearLayout emptyLl = ViewBindings.findChildViewById(rootView, id);
      if (emptyLl == null) {
        break missingId;
      }

      id = R.id.honor_rb;
      RadioButton honorRb = ViewBindings.findChildViewById(rootView, id);
      if (honorRb == null) {
        break missingId;
      }

      id = R.id.menu_rg;
      RadioGroup menuRg = ViewBindings.findChildViewById(rootView, id);
      if (menuRg == null) {
        break missingId;
      }

      id = R.id.tips_tv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The title is bound as soon as it is found, so DcCommonTitleBinding.bind runs before
      // welfare_rb is checked.
      DcCommonTitleBinding titleBinding = DcCommonTitleBinding.bind(title);

      id = R.id.welfare_rb;
      RadioButton welfareRb = ViewBindings.findChildViewById(rootView, id);
      if (welfareRb == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, not the missing-view error.
      return new DcActivityDeleteHistoryBinding((ConstraintLayout) rootView, certificateRb,
          credentialRv, emptyLl, honorRb, menuRg, tipsTv, titleBinding, welfareRb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
