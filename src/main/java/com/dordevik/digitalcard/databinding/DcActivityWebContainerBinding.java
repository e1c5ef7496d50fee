/*
 * Binds the web container screen's layout, giving typed access to its nested title bar and a
 * BridgeWebView. inflate loads the layout without attaching it and passes the root to bind. bind
 * checks title first, then web_view, and throws naming the first one that is absent.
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
import com.dordevik.digitalcard.view.jsbridge.BridgeWebView;

public final class DcActivityWebContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final BridgeWebView webView;

  private DcActivityWebContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull DcCommonTitleBinding title, @NonNull BridgeWebView webView) {
    this.rootView = rootView;
    this.title = title;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityWebContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityWebContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dc_activity_web_container, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityWebContainerBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.title;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      // The title binding is built before web_view is checked, so an incomplete title layout
      // throws from DcCommonTitleBinding.bind even if web_view is also absent.
      DcCommonTitleBinding title = DcCommonTitleBinding.bind(titleView);

      id = R.id.web_view;
      // The lookup result is assigned as BridgeWebView; if the view under web_view is of another
      // class, that assignment throws ClassCastException.
      BridgeWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new DcActivityWebContainerBinding((ConstraintLayout) rootView, title, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
