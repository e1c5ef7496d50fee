/*
 * Binds the dc_fragment_face_auth layout and holds a content frame, a button, a camera
 * PreviewView, a SurfaceView and three text views as final fields under a ConstraintLayout root.
 * inflate builds the tree from the layout and delegates to bind. bind resolves seven ids in
 * sequence and builds the binding only when all are present; otherwise it throws before any
 * binding exists. The binding only holds references and sets up no preview or surface callbacks
 * itself.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * A view binding class for the layout 'dc_fragment_face_auth'
 */
public final class DcFragmentFaceAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentFl;

  @NonNull
  public final AppCompatButton faceBtn;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView tip1Tv;

  @NonNull
  public final TextView tip2Tv;

  @NonNull
  public final TextView titleTv;

  private DcFragmentFaceAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentFl, @NonNull AppCompatButton faceBtn,
      @NonNull PreviewView previewView, @NonNull SurfaceView surfaceView,
      @NonNull TextView tip1Tv, @NonNull TextView tip2Tv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.contentFl = contentFl;
    this.faceBtn = faceBtn;
    this.previewView = previewView;
    this.surfaceView = surfaceView;
    this.tip1Tv = tip1Tv;
    this.tip2Tv = tip2Tv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentFaceAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root has no parent and the caller decides where to add
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentFaceAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root, which bind then searches;
    // addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.dc_fragment_face_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in the order content_fl, face_btn, preview_view, surface_view, tip1_tv, tip2_tv,
   * title_tv. If preview_view and title_tv are both absent, the break after preview_view fires
   * first and the message names preview_view.
   */
  @NonNull
  public static DcFragmentFaceAuthBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.content_fl;
      FrameLayout contentFl = ViewBindings.findChildViewById(rootView, id);
      if (contentFl == null) {
        break missingId;
      }

      id = R.id.face_btn;
      AppCompatButton faceBtn = ViewBindings.findChildViewById(rootView, id);
      if (faceBtn == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tip1_tv;
      TextView tip1Tv = ViewBindings.findChildViewById(rootView, id);
      if (tip1Tv == null) {
        break missingId;
      }

      id = R.id.tip2_tv;
      TextView tip2Tv = ViewBindings.findChildViewById(rootView, id);
      if (tip2Tv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null; the cast requires the root to be a
      // ConstraintLayout.
      return new DcFragmentFaceAuthBinding((ConstraintLayout) rootView, contentFl, faceBtn,
          previewView, surfaceView, tip1Tv, tip2Tv, titleTv);
    }
    // id was last set to the failing view's id, which gives a message like Missing required view
    // with ID: package:id/preview_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
