/*
 * Wraps the license item layout. inflate builds the view tree detached, adds it to the parent only
 * when asked, then hands it to bind. bind finds the required CredentialView and pairs it with the
 * LinearLayout root.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.view.CredentialView;

public final class DcItemMemberTemplateLicenseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CredentialView credentialView;

  @NonNull
  public final LinearLayout root;

  private DcItemMemberTemplateLicenseBinding(@NonNull LinearLayout rootView,
      @NonNull CredentialView credentialView, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.credentialView = credentialView;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcItemMemberTemplateLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcItemMemberTemplateLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters while the attachToParent check below does
    // the attaching, so the view is added at most once.
    View root = inflater.inflate(R.layout.dc_item_member_template_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcItemMemberTemplateLicenseBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id looked up, so leaving the block early lets the message below name the
    // missing view.
    missingId: {
      id = R.id.credential_view;
      CredentialView credentialView = ViewBindings.findChildViewById(rootView, id);
      if (credentialView == null) {
        break missingId;
      }

      // root is the same object as rootView, so the root field and getRoot return one view. A root
      // that is not a LinearLayout fails this cast with ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      return new DcItemMemberTemplateLicenseBinding((LinearLayout) rootView, credentialView, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
