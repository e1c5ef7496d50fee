/*
 * Binds the dc_activity_scan layout, exposing a CameraX PreviewView, a zxing ViewfinderView, a
 * flash ImageView and the title as a nested DcCommonTitleBinding. Inflate builds the tree and
 * delegates to bind, which finds the four children in order. Bind fails with a
 * NullPointerException naming the first missing one, or otherwise returns a binding fixed to those
 * views.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.king.zxing.ViewfinderView;
import com.dordevik.digitalcard.R;

public final class DcActivityScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView mFlashIv;

  @NonNull
  public final PreviewView mPreviewView;

  @NonNull
  public final ViewfinderView mViewfinderView;

  @NonNull
  public final DcCommonTitleBinding title;

  private DcActivityScanBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView mFlashIv,
      @NonNull PreviewView mPreviewView, @NonNull ViewfinderView mViewfinderView,
      @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.mFlashIv = mFlashIv;
    this.mPreviewView = mPreviewView;
    this.mViewfinderView = mViewfinderView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so this call returns it rather than parent. It is then added
    // by hand only when attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.dc_activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityScanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is set just before each search, a break leaves it equal to the missing view's id.
    // For example, if m_flash_iv and m_preview_view exist but m_viewfinder_view does not, the
    // message names m_viewfinder_view.
    missingId: {
      id = R.id.m_flash_iv;
      ImageView mFlashIv = ViewBindings.findChildViewById(rootView, id);
      if (mFlashIv == null) {
        break missingId;
      }

      id = R.id.m_preview_view;
      PreviewView mPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (mPreviewView == null) {
        break missingId;
      }

      id = R.id.m_viewfinder_view;
      ViewfinderView mViewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (mViewfinderView == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      // The root passed to bind must be a ConstraintLayout; any other class makes this cast throw.
      return new DcActivityScanBinding((ConstraintLayout) rootView, mFlashIv, mPreviewView,
          mViewfinderView, binding_title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
