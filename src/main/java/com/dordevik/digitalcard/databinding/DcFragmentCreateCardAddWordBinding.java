/*
 * Binds the views of the dc_fragment_create_card_add_word layout to typed final fields, so callers
 * reach each view without their own ID lookups. Callers get an instance from inflate, which
 * inflates the layout and may attach it to a parent, or from bind when a view tree already exists;
 * both paths end in bind. bind looks up twenty-three child views by ID and passes them, with the
 * root, to the private constructor. Every field is set once, so one instance always refers to
 * exactly one inflated tree. If any child is absent, bind throws instead of returning a partly
 * filled object.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.common.ui.RippleView;
import com.dordevik.digitalcard.R;

public final class DcFragmentCreateCardAddWordBinding implements ViewBinding {
  /**
   * Holds the same object that bind received, cast to ConstraintLayout; getRoot exposes it under
   * the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout checkLl;

  @NonNull
  public final RippleView finish;

  @NonNull
  public final AppCompatButton finishButton;

  @NonNull
  public final LinearLayout infoLl;

  @NonNull
  public final RecyclerView inputWordRv;

  @NonNull
  public final RippleView last;

  /**
   * Declared as AppCompatButton, so the view under last_button must be that class or a subclass,
   * or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatButton lastButton;

  @NonNull
  public final LinearLayout maskLl;

  @NonNull
  public final RippleView next;

  @NonNull
  public final LinearLayout numLl;

  @NonNull
  public final AppCompatTextView numTipTv;

  @NonNull
  public final RelativeLayout rememberRl;

  @NonNull
  public final Button showWordsBtn;

  @NonNull
  public final RippleView start;

  @NonNull
  public final AppCompatTextView stepOneTv;

  @NonNull
  public final AppCompatTextView tipTitleTv;

  @NonNull
  public final LinearLayout tipsLayout;

  @NonNull
  public final AppCompatTextView topTip;

  @NonNull
  public final RippleView up;

  @NonNull
  public final RecyclerView upsetWord;

  @NonNull
  public final RecyclerView word;

  @NonNull
  public final ConstraintLayout wordsLayout;

  @NonNull
  public final TextView wordsTipsTv;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private DcFragmentCreateCardAddWordBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout checkLl, @NonNull RippleView finish,
      @NonNull AppCompatButton finishButton, @NonNull LinearLayout infoLl,
      @NonNull RecyclerView inputWordRv, @NonNull RippleView last,
      @NonNull AppCompatButton lastButton, @NonNull LinearLayout maskLl, @NonNull RippleView next,
      @NonNull LinearLayout numLl, @NonNull AppCompatTextView numTipTv,
      @NonNull RelativeLayout rememberRl, @NonNull Button showWordsBtn, @NonNull RippleView start,
      @NonNull AppCompatTextView stepOneTv, @NonNull AppCompatTextView tipTitleTv,
      @NonNull LinearLayout tipsLayout, @NonNull AppCompatTextView topTip, @NonNull RippleView up,
      @NonNull RecyclerView upsetWord, @NonNull RecyclerView word,
      @NonNull ConstraintLayout wordsLayout, @NonNull TextView wordsTipsTv) {
    // Stores references to the live views of the inflated tree, in parameter order; changes made
    // through a field act directly on the screen.
    this.rootView = rootView;
    this.checkLl = checkLl;
    this.finish = finish;
    this.finishButton = finishButton;
    this.infoLl = infoLl;
    this.inputWordRv = inputWordRv;
    this.last = last;
    this.lastButton = lastButton;
    this.maskLl = maskLl;
    this.next = next;
    this.numLl = numLl;
    this.numTipTv = numTipTv;
    this.rememberRl = rememberRl;
    this.showWordsBtn = showWordsBtn;
    this.start = start;
    this.stepOneTv = stepOneTv;
    this.tipTitleTv = tipTitleTv;
    this.tipsLayout = tipsLayout;
    this.topTip = topTip;
    this.up = up;
    this.upsetWord = upsetWord;
    this.word = word;
    this.wordsLayout = wordsLayout;
    this.wordsTipsTv = wordsTipsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentCreateCardAddWordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no layout params from a container; use the
    // three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentCreateCardAddWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root and not the
    // parent; when a parent is given, its layout params still apply.
    View root = inflater.inflate(R.layout.dc_fragment_create_card_add_word, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null in that case.
      parent.addView(root);
    }
    // Both inflate forms end here, so a freshly inflated tree gets the same missing-view check as
    // an existing one.
    return bind(root);
  }

  @NonNull
  public static DcFragmentCreateCardAddWordBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found is reported by its resource name.
    int id;
    // Any failed lookup breaks out of this labeled block to the error code below, with id still
    // holding the ID it was seeking. For example, if check_ll and finish are found but
    // finish_button is not, id equals R.id.finish_button at the break.
    missingId: {
      // ViewBindings.findChildViewById searches the descendants of rootView, and the generic
      // result is cast to the declared local type on assignment, so a view of another class under
      // this ID throws ClassCastException instead of reaching the null check.
      id = R.id.check_ll;
      LinearLayout checkLl = ViewBindings.findChildViewById(rootView, id);
      if (checkLl == null) {
        break missingId;
      }

      id = R.id.finish;
      RippleView finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.finish_button;
      AppCompatButton finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.info_ll;
      LinearLayout infoLl = ViewBindings.findChildViewById(rootView, id);
      if (infoLl == null) {
        break missingId;
      }

      id = R.id.input_word_rv;
      RecyclerView inputWordRv = ViewBindings.findChildViewById(rootView, id);
      if (inputWordRv == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so when several views are missing, only the first one in
      // the sequence is named in the exception.
      id = R.id.last;
      RippleView last = ViewBindings.findChildViewById(rootView, id);
      if (last == null) {
        break missingId;
      }

      id = R.id.last_button;
      AppCompatButton lastButton = ViewBindings.findChildViewById(rootView, id);
      if (lastButton == null) {
        break missingId;
      }

      id = R.id.mask_ll;
      LinearLayout maskLl = ViewBindings.findChildViewById(rootView, id);
      if (maskLl == null) {
        break missingId;
      }

      id = R.id.next;
      RippleView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.num_ll;
      LinearLayout numLl = ViewBindings.findChildViewById(rootView, id);
      if (numLl == null) {
        break missingId;
      }

      id = R.id.num_tip_tv;
      AppCompatTextView numTipTv = ViewBindings.findChildViewById(rootView, id);
      if (numTipTv == null) {
        break missingId;
      }

      id = R.id.remember_rl;
      RelativeLayout rememberRl = ViewBindings.findChildViewById(rootView, id);
      if (rememberRl == null) {
        break missingId;
      }

      id = R.id.show_words_btn;
      Button showWordsBtn = ViewBindings.findChildViewById(rootView, id);
      if (showWordsBtn == null) {
        break missingId;
      }

      id = R.id.start;
      RippleView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.step_one_tv;
      AppCompatTextView stepOneTv = ViewBindings.findChildViewById(rootView, id);
      if (stepOneTv == null) {
        break missingId;
      }

      id = R.id.tip_title_tv;
      AppCompatTextView tipTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (tipTitleTv == null) {
        break missingId;
      }

      id = R.id.tips_layout;
      LinearLayout tipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipsLayout == null) {
        break missingId;
      }

      id = R.id.top_tip;
      AppCompatTextView topTip = ViewBindings.findChildViewById(rootView, id);
      if (topTip == null) {
        break missingId;
      }

      id = R.id.up;
      RippleView up = ViewBindings.findChildViewById(rootView, id);
      if (up == null) {
        break missingId;
      }

      id = R.id.upsetWord;
      RecyclerView upsetWord = ViewBindings.findChildViewById(rootView, id);
      if (upsetWord == null) {
        break missingId;
      }

      id = R.id.word;
      RecyclerView word = ViewBindings.findChildViewById(rootView, id);
      if (word == null) {
        break missingId;
      }

      id = R.id.words_layout;
      ConstraintLayout wordsLayout = ViewBindings.findChildViewById(rootView, id);
      if (wordsLayout == null) {
        break missingId;
      }

      id = R.id.words_tips_tv;
      TextView wordsTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (wordsTipsTv == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other root type
      // throws ClassCastException here, after all child lookups have succeeded.
      return new DcFragmentCreateCardAddWordBinding((ConstraintLayout) rootView, checkLl, finish,
          finishButton, infoLl, inputWordRv, last, lastButton, maskLl, next, numLl, numTipTv,
          rememberRl, showWordsBtn, start, stepOneTv, tipTitleTv, tipsLayout, topTip, up, upsetWord,
          word, wordsLayout, wordsTipsTv);
    }
    // getResourceName gives the full name in the form package:id/entry, for example ending in
    // id/check_ll when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
