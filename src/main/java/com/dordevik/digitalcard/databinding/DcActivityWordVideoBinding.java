/*
 * Binds the word-video screen's layout, exposing its video player, controls and shared title bar
 * as typed final fields. Both inflate overloads end in bind, which resolves the six ids in order
 * and throws on the first one absent, so a returned binding never holds a null view.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcActivityWordVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VideoView descVv;

  @NonNull
  public final TextView infoTv;

  @NonNull
  public final AppCompatButton nextBtn;

  @NonNull
  public final ImageView playIv;

  @NonNull
  public final DcCommonTitleBinding title;

  /**
   * Kept as a plain View, so only View methods such as visibility or background are available
   * without a cast.
   */
  @NonNull
  public final View videoBgView;

  private DcActivityWordVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull VideoView descVv, @NonNull TextView infoTv, @NonNull AppCompatButton nextBtn,
      @NonNull ImageView playIv, @NonNull DcCommonTitleBinding title, @NonNull View videoBgView) {
    this.rootView = rootView;
    this.descVv = descVv;
    this.infoTv = infoTv;
    this.nextBtn = nextBtn;
    this.playIv = playIv;
    this.title = title;
    this.videoBgView = videoBgView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityWordVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityWordVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind requires. The
    // parent, if any, only supplies layout params until addView below.
    View root = inflater.inflate(R.layout.dc_activity_word_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's root: children are searched under it, and it is cast to
   * ConstraintLayout only after all lookups pass.
   */
  @NonNull
  public static DcActivityWordVideoBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.desc_vv;
      VideoView descVv = ViewBindings.findChildViewById(rootView, id);
      if (descVv == null) {
        break missingId;
      }

      id = R.id.info_tv;
      TextView infoTv = ViewBindings.findChildViewById(rootView, id);
      if (infoTv == null) {
        break missingId;
      }

      id = R.id.next_btn;
      AppCompatButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.play_iv;
      ImageView playIv = ViewBindings.findChildViewById(rootView, id);
      if (playIv == null) {
        break missingId;
      }

      id = R.id.title;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      // The title is wrapped right away, so the nested binding's own id checks run before
      // video_bg_view is looked up.
      DcCommonTitleBinding title = DcCommonTitleBinding.bind(titleView);

      id = R.id.video_bg_view;
      View videoBgView = ViewBindings.findChildViewById(rootView, id);
      if (videoBgView == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters, which follow the alphabetical
      // order of the field names.
      return new DcActivityWordVideoBinding((ConstraintLayout) rootView, descVv, infoTv, nextBtn,
          playIv, title, videoBgView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
