/*
 * Wraps an inflated dc_fragment_import_step_one layout and exposes its required descendants as
 * typed final fields, including twelve nested DcItemAddWordBinding objects for the included word1
 * to word12 layouts. inflate builds the tree, bind resolves every id under the root in a fixed
 * order and aborts on the first missing one, and the private constructor only stores what bind
 * found. Included layouts are found as plain views and then handed to DcItemAddWordBinding.bind,
 * so this object holds the child bindings rather than the included roots. The root must be a
 * ConstraintLayout, because bind casts it.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.common.ui.RippleView;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.view.SplitEditText;

/**
 * A returned instance always has all 44 public fields set, because bind is the only path to the
 * private constructor and it returns only after every lookup succeeds.
 */
public final class DcFragmentImportStepOneBinding implements ViewBinding {
  /**
   * The outer ConstraintLayout returned by getRoot. It is distinct from inputRl, a nested
   * ConstraintLayout found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final View codeBg;

  /**
   * pass and confirmPass are two separate SplitEditText views from the project's view package,
   * each with its own id.
   */
  @NonNull
  public final SplitEditText confirmPass;

  @NonNull
  public final TextView expandTv;

  /**
   * fingerprintSwitch is a CheckBox like check, but bound from a different id, so the two never
   * refer to the same view.
   */
  @NonNull
  public final CheckBox fingerprintSwitch;

  @NonNull
  public final TextView fingerprintTv;

  @NonNull
  public final ImageView folderScanIv;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final LinearLayout infoLl;

  @NonNull
  public final ConstraintLayout inputRl;

  /**
   * next and nextButton are separate views: a RippleView and an AppCompatButton with different
   * ids.
   */
  @NonNull
  public final RippleView next;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final LinearLayout numLl;

  @NonNull
  public final AppCompatTextView numTipTv;

  @NonNull
  public final SplitEditText pass;

  @NonNull
  public final TextView showPwdTv;

  @NonNull
  public final AppCompatTextView stepOneTv;

  @NonNull
  public final AppCompatTextView stepThreeTv;

  @NonNull
  public final TextView strengthTextTv;

  @NonNull
  public final TextView strengthTv;

  @NonNull
  public final TextView subTitleTv;

  /**
   * tipNewPassw and tipConfirmNewPassw are AppCompatTextView, while titleTv and subTitleTv are
   * plain TextView; each field's type must match the view class in the layout.
   */
  @NonNull
  public final AppCompatTextView tipConfirmNewPassw;

  @NonNull
  public final AppCompatTextView tipNewPassw;

  @NonNull
  public final TextView titleTv;

  /**
   * Fields for included layouts hold DcItemAddWordBinding objects, not views. They are declared in
   * text order of their names, so word10 to word12 come before word1.
   */
  @NonNull
  public final DcItemAddWordBinding word10Layout;

  @NonNull
  public final DcItemAddWordBinding word11Layout;

  @NonNull
  public final DcItemAddWordBinding word12Layout;

  @NonNull
  public final DcItemAddWordBinding word1Layout;

  @NonNull
  public final DcItemAddWordBinding word2Layout;

  @NonNull
  public final DcItemAddWordBinding word3Layout;

  @NonNull
  public final DcItemAddWordBinding word4Layout;

  @NonNull
  public final DcItemAddWordBinding word5Layout;

  @NonNull
  public final DcItemAddWordBinding word6Layout;

  @NonNull
  public final DcItemAddWordBinding word7Layout;

  @NonNull
  public final DcItemAddWordBinding word8Layout;

  @NonNull
  public final DcItemAddWordBinding word9Layout;

  /**
   * wordLl, the four wordRow*Ll rows, wordShowLl and wordTipsLl are independent LinearLayout
   * lookups. Nothing in this class ties a word binding to a particular row.
   */
  @NonNull
  public final LinearLayout wordLl;

  @NonNull
  public final LinearLayout wordRow1Ll;

  @NonNull
  public final LinearLayout wordRow2Ll;

  @NonNull
  public final LinearLayout wordRow3Ll;

  @NonNull
  public final LinearLayout wordRow4Ll;

  @NonNull
  public final LinearLayout wordShowLl;

  @NonNull
  public final LinearLayout wordTipsLl;

  @NonNull
  public final TextView wordTv;

  /**
   * Takes 45 references in one fixed order that the call in bind repeats exactly. Many parameters
   * share a type (twelve DcItemAddWordBinding and nine LinearLayout), so swapping two of the same
   * type would still compile but bind the wrong view.
   */
  private DcFragmentImportStepOneBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox check,
      @NonNull View codeBg, @NonNull SplitEditText confirmPass, @NonNull TextView expandTv,
      @NonNull CheckBox fingerprintSwitch, @NonNull TextView fingerprintTv,
      @NonNull ImageView folderScanIv, @NonNull View headerDivider, @NonNull LinearLayout infoLl,
      @NonNull ConstraintLayout inputRl, @NonNull RippleView next, @NonNull AppCompatButton nextButton,
      @NonNull LinearLayout numLl, @NonNull AppCompatTextView numTipTv, @NonNull SplitEditText pass,
      @NonNull TextView showPwdTv, @NonNull AppCompatTextView stepOneTv,
      @NonNull AppCompatTextView stepThreeTv, @NonNull TextView strengthTextTv,
      @NonNull TextView strengthTv, @NonNull TextView subTitleTv,
      @NonNull AppCompatTextView tipConfirmNewPassw, @NonNull AppCompatTextView tipNewPassw,
      @NonNull TextView titleTv, @NonNull DcItemAddWordBinding word10Layout,
      @NonNull DcItemAddWordBinding word11Layout, @NonNull DcItemAddWordBinding word12Layout,
      @NonNull DcItemAddWordBinding word1Layout, @NonNull DcItemAddWordBinding word2Layout,
      @NonNull DcItemAddWordBinding word3Layout, @NonNull DcItemAddWordBinding word4Layout,
      @NonNull DcItemAddWordBinding word5Layout, @NonNull DcItemAddWordBinding word6Layout,
      @NonNull DcItemAddWordBinding word7Layout, @NonNull DcItemAddWordBinding word8Layout,
      @NonNull DcItemAddWordBinding word9Layout, @NonNull LinearLayout wordLl,
      @NonNull LinearLayout wordRow1Ll, @NonNull LinearLayout wordRow2Ll,
      @NonNull LinearLayout wordRow3Ll, @NonNull LinearLayout wordRow4Ll,
      @NonNull LinearLayout wordShowLl, @NonNull LinearLayout wordTipsLl,
      @NonNull TextView wordTv) {
    this.rootView = rootView;
    this.check = check;
    this.codeBg = codeBg;
    this.confirmPass = confirmPass;
    this.expandTv = expandTv;
    this.fingerprintSwitch = fingerprintSwitch;
    this.fingerprintTv = fingerprintTv;
    this.folderScanIv = folderScanIv;
    this.headerDivider = headerDivider;
    this.infoLl = infoLl;
    this.inputRl = inputRl;
    this.next = next;
    this.nextButton = nextButton;
    this.numLl = numLl;
    this.numTipTv = numTipTv;
    this.pass = pass;
    this.showPwdTv = showPwdTv;
    this.stepOneTv = stepOneTv;
    this.stepThreeTv = stepThreeTv;
    this.strengthTextTv = strengthTextTv;
    this.strengthTv = strengthTv;
    this.subTitleTv = subTitleTv;
    this.tipConfirmNewPassw = tipConfirmNewPassw;
    this.tipNewPassw = tipNewPassw;
    this.titleTv = titleTv;
    this.word10Layout = word10Layout;
    this.word11Layout = word11Layout;
    this.word12Layout = word12Layout;
    this.word1Layout = word1Layout;
    this.word2Layout = word2Layout;
    this.word3Layout = word3Layout;
    this.word4Layout = word4Layout;
    this.word5Layout = word5Layout;
    this.word6Layout = word6Layout;
    this.word7Layout = word7Layout;
    this.word8Layout = word8Layout;
    this.word9Layout = word9Layout;
    this.wordLl = wordLl;
    this.wordRow1Ll = wordRow1Ll;
    this.wordRow2Ll = wordRow2Ll;
    this.wordRow3Ll = wordRow3Ll;
    this.wordRow4Ll = wordRow4Ll;
    this.wordShowLl = wordShowLl;
    this.wordTipsLl = wordTipsLl;
    this.wordTv = wordTv;
  }

  /**
   * Always returns the outer ConstraintLayout passed to the constructor, never a nested layout
   * such as inputRl.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes get no parent LayoutParams, because inflation
   * has no parent to create them from.
   */
  @NonNull
  public static DcFragmentImportStepOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentImportStepOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies the root's LayoutParams. The
    // explicit addView below does the attaching, and bind receives the inflated root rather than
    // the parent.
    View root = inflater.inflate(R.layout.dc_fragment_import_step_one, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here, after the tree
    // has been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks all 44 ids among rootView's descendants before creating the binding. Ids are checked
   * mostly in text order of their names, which decides which missing id gets reported.
   */
  @NonNull
  public static DcFragmentImportStepOneBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block with id still set to the id that
    // failed. The only normal way out of the block is the return at its end.
    missingId: {
      id = R.id.check;
      // findChildViewById returns the view typed as the receiving variable. A view of another
      // class under this id fails with ClassCastException instead of taking the missing-id path.
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.code_bg;
      View codeBg = ViewBindings.findChildViewById(rootView, id);
      if (codeBg == null) {
        break missingId;
      }

      id = R.id.confirm_pass;
      SplitEditText confirmPass = ViewBindings.findChildViewById(rootView, id);
      if (confirmPass == null) {
        break missingId;
      }

      id = R.id.expand_tv;
      TextView expandTv = ViewBindings.findChildViewById(rootView, id);
      if (expandTv == null) {
        break missingId;
      }

      id = R.id.fingerprint_switch;
      CheckBox fingerprintSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintSwitch == null) {
        break missingId;
      }

      id = R.id.fingerprint_tv;
      TextView fingerprintTv = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintTv == null) {
        break missingId;
      }

      id = R.id.folder_scan_iv;
      ImageView folderScanIv = ViewBindings.findChildViewById(rootView, id);
      if (folderScanIv == null) {
        break missingId;
      }

      id = R.id.header_divider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.info_ll;
      LinearLayout infoLl = ViewBindings.findChildViewById(rootView, id);
      if (infoLl == null) {
        break missingId;
      }

      // inputRl must be a ConstraintLayout in the layout, or the assignment fails with
      // ClassCastException as described above.
      id = R.id.input_rl;
      ConstraintLayout inputRl = ViewBindings.findChildViewById(rootView, id);
      if (inputRl == null) {
        break missingId;
      }

      id = R.id.next;
      RippleView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.next_button;
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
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

      // pass is checked after confirm_pass. For example, if both are absent, the error names
      // confirm_pass and pass is never looked up.
      id = R.id.pass;
      SplitEditText pass = ViewBindings.findChildViewById(rootView, id);
      if (pass == null) {
        break missingId;
      }

      id = R.id.show_pwd_tv;
      TextView showPwdTv = ViewBindings.findChildViewById(rootView, id);
      if (showPwdTv == null) {
        break missingId;
      }

      id = R.id.step_one_tv;
      AppCompatTextView stepOneTv = ViewBindings.findChildViewById(rootView, id);
      if (stepOneTv == null) {
        break missingId;
      }

      id = R.id.step_three_tv;
      AppCompatTextView stepThreeTv = ViewBindings.findChildViewById(rootView, id);
      if (stepThreeTv == null) {
        break missingId;
      }

      id = R.id.strength_text_tv;
      TextView strengthTextTv = ViewBindings.findChildViewById(rootView, id);
      if (strengthTextTv == null) {
        break missingId;
      }

      id = R.id.strength_tv;
      TextView strengthTv = ViewBindings.findChildViewById(rootView, id);
      if (strengthTv == null) {
        break missingId;
      }

      id = R.id.sub_title_tv;
      TextView subTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTv == null) {
        break missingId;
      }

      id = R.id.tip_confirm_new_passw;
      AppCompatTextView tipConfirmNewPassw = ViewBindings.findChildViewById(rootView, id);
      if (tipConfirmNewPassw == null) {
        break missingId;
      }

      id = R.id.tip_new_passw;
      AppCompatTextView tipNewPassw = ViewBindings.findChildViewById(rootView, id);
      if (tipNewPassw == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // An included layout is first found by its include id. A null here reports word10_layout
      // itself, before any of its inner views are examined.
      id = R.id.word10_layout;
      View word10Layout = ViewBindings.findChildViewById(rootView, id);
      if (word10Layout == null) {
        break missingId;
      }
      // The child is bound only after the outer lookup succeeds, so DcItemAddWordBinding.bind
      // always gets a non-null root. Any exception it raises propagates out of this method without
      // reaching the missing-id path below.
      DcItemAddWordBinding binding_word10Layout = DcItemAddWordBinding.bind(word10Layout);

      id = R.id.word11_layout;
      View word11Layout = ViewBindings.findChildViewById(rootView, id);
      if (word11Layout == null) {
        break missingId;
      }
      DcItemAddWordBinding binding_word11Layout = DcItemAddWordBinding.bind(word11Layout);

      id = R.id.word12_layout;
      View word12Layout = ViewBindings.findChildViewById(rootView, id);
      if (word12Layout == null) {
        break missingId;
      }
      DcItemAddWordBinding binding_word12Layout = DcItemAddWordBinding.bind(word12Layout);

      // word1 is checked after word12. For example, with word1_layout and word10_layout both
      // absent, the message names word10_layout, and word11 and word12 are never looked up.
      id = R.id.word1_layout;
      View word1Layout = ViewBindings.findChildViewById(rootView, id);
      if (word1Layout == null) {
        break missingId;
      }
      DcItemAddWordBinding binding_word1Layout = DcItemAddWordBinding.bind(word1Layout);

      id = R.id.word2_layout;
      View word2Layout = ViewBindings.findChildViewById(rootView, id);
      if (word2Layout == null) {
        break missingId;
      }
      DcItemAddWordBinding binding_word2Layout = DcItemAddWordBinding.bind(word2Layout);

      id = R.id.word3_layout;
      View word3Layout = ViewBindings.findChildViewById(rootView, id);
      if (word3Layout == null) {
        break missingId;
      }
      DcItemAddWordBinding binding_word3Layout = DcItemAddWordBinding.bind(word3Layout);

      id = R.id.word4_layout;
      View word4Layout = ViewBindings.findChildViewById(rootView, id);
      if (word4Layout == null) {
        break missingId;
      }
      DcItemAddWordBinding binding_word4Layout = DcItemAddWordBinding.bind(word4Layout);

      id = R.id.word5_layout;
      View word5Layout = ViewBindings.findChildViewById(rootView, id);
      if (word5Layout == null) {
        break missingId;
      }
      DcItemAddWordBinding binding_word5Layout = DcItemAddWordBinding.bind(word5Layout);

      id = R.id.word6_layout;
      View word6Layout = ViewBindings.findChildViewById(rootView, id);
      if (word6Layout == null) {
        break missingId;
      }
      DcItemAddWordBinding binding_word6Layout = DcItemAddWordBinding.bind(word6Layout);

      id = R.id.word7_layout;
      View word7Layout = ViewBindings.findChildViewById(rootView, id);
      if (word7Layout == null) {
        break missingId;
      }
      DcItemAddWordBinding binding_word7Layout = DcItemAddWordBinding.bind(word7Layout);

      id = R.id.word8_layout;
      View word8Layout = ViewBindings.findChildViewById(rootView, id);
      if (word8Layout == null) {
        break missingId;
      }
      DcItemAddWordBinding binding_word8Layout = DcItemAddWordBinding.bind(word8Layout);

      id = R.id.word9_layout;
      View word9Layout = ViewBindings.findChildViewById(rootView, id);
      if (word9Layout == null) {
        break missingId;
      }
      DcItemAddWordBinding binding_word9Layout = DcItemAddWordBinding.bind(word9Layout);

      // Plain container lookups resume after the twelve included layouts; these create no child
      // bindings.
      id = R.id.word_ll;
      LinearLayout wordLl = ViewBindings.findChildViewById(rootView, id);
      if (wordLl == null) {
        break missingId;
      }

      id = R.id.word_row1_ll;
      LinearLayout wordRow1Ll = ViewBindings.findChildViewById(rootView, id);
      if (wordRow1Ll == null) {
        break missingId;
      }

      id = R.id.word_row2_ll;
      LinearLayout wordRow2Ll = ViewBindings.findChildViewById(rootView, id);
      if (wordRow2Ll == null) {
        break missingId;
      }

      id = R.id.word_row3_ll;
      LinearLayout wordRow3Ll = ViewBindings.findChildViewById(rootView, id);
      if (wordRow3Ll == null) {
        break missingId;
      }

      id = R.id.word_row4_ll;
      LinearLayout wordRow4Ll = ViewBindings.findChildViewById(rootView, id);
      if (wordRow4Ll == null) {
        break missingId;
      }

      id = R.id.word_show_ll;
      LinearLayout wordShowLl = ViewBindings.findChildViewById(rootView, id);
      if (wordShowLl == null) {
        break missingId;
      }

      id = R.id.word_tips_ll;
      LinearLayout wordTipsLl = ViewBindings.findChildViewById(rootView, id);
      if (wordTipsLl == null) {
        break missingId;
      }

      id = R.id.word_tv;
      TextView wordTv = ViewBindings.findChildViewById(rootView, id);
      if (wordTv == null) {
        break missingId;
      }

      // Passes the child bindings, not the included views, into the word slots. The cast throws
      // ClassCastException when rootView is not a ConstraintLayout, even after all 44 lookups
      // succeeded.
      return new DcFragmentImportStepOneBinding((ConstraintLayout) rootView, check, codeBg,
          confirmPass, expandTv, fingerprintSwitch, fingerprintTv, folderScanIv, headerDivider,
          infoLl, inputRl, next, nextButton, numLl, numTipTv, pass, showPwdTv, stepOneTv,
          stepThreeTv, strengthTextTv, strengthTv, subTitleTv, tipConfirmNewPassw, tipNewPassw,
          titleTv, binding_word10Layout, binding_word11Layout, binding_word12Layout,
          binding_word1Layout, binding_word2Layout, binding_word3Layout, binding_word4Layout,
          binding_word5Layout, binding_word6Layout, binding_word7Layout, binding_word8Layout,
          binding_word9Layout, wordLl, wordRow1Ll, wordRow2Ll, wordRow3Ll, wordRow4Ll, wordShowLl,
          wordTipsLl, wordTv);
    }
    // Reached only after a break. For example, if title_tv is missing, getResourceName turns
    // R.id.title_tv into its full package:id/title_tv name for the message. No word layout has
    // been bound at that point, because those lookups come later.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
