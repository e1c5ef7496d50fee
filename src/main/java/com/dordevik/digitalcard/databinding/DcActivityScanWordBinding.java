/*
 * Binds the dc_activity_scan_word layout, exposing a close ImageView, a gallery view, a flash
 * ImageView, a CameraX PreviewView and a zxing ViewfinderView. Unlike the other bindings here, it
 * has no title binding. Inflate creates the tree and calls bind, which resolves the five children
 * in a fixed order. Bind throws on the first one absent, otherwise it returns an object whose
 * fields never change.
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

public final class DcActivityScanWordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  /**
   * Declared as plain View, so whatever class sits at gallery_view is accepted without a narrowing
   * cast.
   */
  @NonNull
  public final View galleryView;

  @NonNull
  public final ImageView mFlashIv;

  @NonNull
  public final PreviewView mPreviewView;

  @NonNull
  public final ViewfinderView mViewfinderView;

  private DcActivityScanWordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIv,
      @NonNull View galleryView, @NonNull ImageView mFlashIv, @NonNull PreviewView mPreviewView,
      @NonNull ViewfinderView mViewfinderView) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.galleryView = galleryView;
    this.mFlashIv = mFlashIv;
    this.mPreviewView = mPreviewView;
    this.mViewfinderView = mViewfinderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityScanWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityScanWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself. Attaching afterwards
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dc_activity_scan_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityScanWordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the lookup being tried, so leaving the block early reports the
    // first missing view. For example, if close_iv is absent, nothing else is searched and the
    // message names close_iv.
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.gallery_view;
      View galleryView = ViewBindings.findChildViewById(rootView, id);
      if (galleryView == null) {
        break missingId;
      }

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

      // This cast requires rootView to be a ConstraintLayout, else ClassCastException.
      return new DcActivityScanWordBinding((ConstraintLayout) rootView, closeIv, galleryView,
          mFlashIv, mPreviewView, mViewfinderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
