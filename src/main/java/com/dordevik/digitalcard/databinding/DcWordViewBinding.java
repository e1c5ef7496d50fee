/*
 * Binds the word view layout: a LinearLayout root holding a FrameLayout content area, an ImageView
 * cover and a plain View named wordVFlash. inflate creates the tree, adds it to parent only on
 * request, then calls bind. bind resolves the three children by id and wraps them with the root.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcWordViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout wordFlContent;

  @NonNull
  public final ImageView wordIvCover;

  @NonNull
  public final View wordVFlash;

  private DcWordViewBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout wordFlContent,
      @NonNull ImageView wordIvCover, @NonNull View wordVFlash) {
    this.rootView = rootView;
    this.wordFlContent = wordFlContent;
    this.wordIvCover = wordIvCover;
    this.wordVFlash = wordVFlash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcWordViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcWordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent give layout parameters while the flag below controls
    // whether the view is actually added.
    View root = inflater.inflate(R.layout.dc_word_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcWordViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go word_fl_content, word_iv_cover, word_v_flash. The first null leaves the block
    // with id naming that view for the exception below.
    missingId: {
      id = R.id.word_fl_content;
      FrameLayout wordFlContent = ViewBindings.findChildViewById(rootView, id);
      if (wordFlContent == null) {
        break missingId;
      }

      id = R.id.word_iv_cover;
      ImageView wordIvCover = ViewBindings.findChildViewById(rootView, id);
      if (wordIvCover == null) {
        break missingId;
      }

      id = R.id.word_v_flash;
      View wordVFlash = ViewBindings.findChildViewById(rootView, id);
      if (wordVFlash == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after all three children are found. A different root
      // type throws ClassCastException.
      return new DcWordViewBinding((LinearLayout) rootView, wordFlContent, wordIvCover,
          wordVFlash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
