/*
 * Binds one word field of the import screen (dc_item_add_word): a LinearLayout root holding the word's
 * AppCompatEditText. DcFragmentImportStepOneBinding binds the twelve included copies through bind.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcItemAddWordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText wordEt;

  private DcItemAddWordBinding(@NonNull LinearLayout rootView, @NonNull AppCompatEditText wordEt) {
    this.rootView = rootView;
    this.wordEt = wordEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcItemAddWordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcItemAddWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the root takes parent's layout params without
    // being added. The next lines attach it when asked.
    View root = inflater.inflate(R.layout.dc_item_add_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcItemAddWordBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a missing view break out to the single error path below instead of
    // returning.
    missingId: {
      id = R.id.word_et;
      AppCompatEditText wordEt = ViewBindings.findChildViewById(rootView, id);
      if (wordEt == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout; any other root view fails this cast.
      return new DcItemAddWordBinding((LinearLayout) rootView, wordEt);
    }
    // The missing view's id is turned into its resource name, of the form package:id/word_et, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
