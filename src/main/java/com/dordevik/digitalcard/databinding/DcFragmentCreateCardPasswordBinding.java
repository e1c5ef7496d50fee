/*
 * Connects the dc_fragment_create_card_password layout to thirty-four typed final fields plus its
 * ConstraintLayout root. inflate creates the view tree, optionally attaches it to a parent, and
 * always finishes in bind. bind resolves every child by ID in one fixed sequence and builds the
 * instance only when all are found. The fields are never reassigned, so a binding stays tied to
 * the tree it was built from. Several IDs such as info_ll, next, num_ll and step_one_tv also
 * appear in the add-word binding, but each bind searches only its own root, so the matching names
 * never mix.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.common.ui.RippleView;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.view.CircleProgressView;
import com.dordevik.digitalcard.view.SplitEditText;

public final class DcFragmentCreateCardPasswordBinding implements ViewBinding {
  /**
   * The exact view bind was called with, cast to ConstraintLayout; the three ConstraintLayout
   * fields below are separate child views inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as CheckBox, so a CheckBox subclass in the layout also binds, but any other class
   * under check fails the cast in bind.
   */
  @NonNull
  public final CheckBox check;

  /**
   * confirmPass and pass are two separate SplitEditText views with distinct IDs; the lookups never
   * return the same view for both.
   */
  @NonNull
  public final SplitEditText confirmPass;

  @NonNull
  public final LinearLayoutCompat createKeyError;

  @NonNull
  public final TextView createTextTv;

  @NonNull
  public final ConstraintLayout creatingLayout;

  @NonNull
  public final TextView creatingSubTv;

  @NonNull
  public final TextView creatingTv;

  /**
   * Typed as the platform VideoView, so a different video widget placed under desc_vv would fail
   * the cast during bind.
   */
  @NonNull
  public final VideoView descVv;

  /**
   * Shares the CheckBox type with check but is a separate view found under its own ID,
   * fingerprint_switch.
   */
  @NonNull
  public final CheckBox fingerprintSwitch;

  @NonNull
  public final TextView fingerprintTv;

  @NonNull
  public final LinearLayout infoLl;

  @NonNull
  public final AppCompatButton laterTv;

  @NonNull
  public final RippleView next;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final LinearLayout numLl;

  @NonNull
  public final AppCompatTextView pNum;

  @NonNull
  public final SplitEditText pass;

  @NonNull
  public final ConstraintLayout passwordLayout;

  @NonNull
  public final ImageView playIv;

  @NonNull
  public final CircleProgressView progress;

  @NonNull
  public final RippleView protectBtn;

  @NonNull
  public final TextView protectInfoTv;

  @NonNull
  public final TextView protectTitleTv;

  @NonNull
  public final RippleView recreateBtn;

  @NonNull
  public final TextView showPwdTv;

  @NonNull
  public final AppCompatTextView stepOneTv;

  @NonNull
  public final TextView strengthTextTv;

  @NonNull
  public final TextView strengthTv;

  @NonNull
  public final ConstraintLayout successLayout;

  @NonNull
  public final AppCompatTextView tip;

  @NonNull
  public final AppCompatTextView tipConfirmNewPassw;

  @NonNull
  public final TextView tipNewPassw;

  @NonNull
  public final TextView tipsTv;

  /**
   * Typed as plain View, so any view class placed under video_bg_view binds without a cast
   * failure; only its absence stops bind.
   */
  @NonNull
  public final View videoBgView;

  /**
   * Reachable only from bind, after all thirty-five arguments have passed the null checks, which
   * makes the NonNull annotations hold for every field.
   */
  private DcFragmentCreateCardPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox check, @NonNull SplitEditText confirmPass,
      @NonNull LinearLayoutCompat createKeyError, @NonNull TextView createTextTv,
      @NonNull ConstraintLayout creatingLayout, @NonNull TextView creatingSubTv,
      @NonNull TextView creatingTv, @NonNull VideoView descVv, @NonNull CheckBox fingerprintSwitch,
      @NonNull TextView fingerprintTv, @NonNull LinearLayout infoLl, @NonNull AppCompatButton laterTv,
      @NonNull RippleView next, @NonNull AppCompatButton nextButton, @NonNull LinearLayout numLl,
      @NonNull AppCompatTextView pNum, @NonNull SplitEditText pass,
      @NonNull ConstraintLayout passwordLayout, @NonNull ImageView playIv,
      @NonNull CircleProgressView progress, @NonNull RippleView protectBtn,
      @NonNull TextView protectInfoTv, @NonNull TextView protectTitleTv,
      @NonNull RippleView recreateBtn, @NonNull TextView showPwdTv,
      @NonNull AppCompatTextView stepOneTv, @NonNull TextView strengthTextTv,
      @NonNull TextView strengthTv, @NonNull ConstraintLayout successLayout,
      @NonNull AppCompatTextView tip, @NonNull AppCompatTextView tipConfirmNewPassw,
      @NonNull TextView tipNewPassw, @NonNull TextView tipsTv, @NonNull View videoBgView) {
    // Keeps references, not copies, so each field stays valid only while the inflated tree it came
    // from is in use.
    this.rootView = rootView;
    this.check = check;
    this.confirmPass = confirmPass;
    this.createKeyError = createKeyError;
    this.createTextTv = createTextTv;
    this.creatingLayout = creatingLayout;
    this.creatingSubTv = creatingSubTv;
    this.creatingTv = creatingTv;
    this.descVv = descVv;
    this.fingerprintSwitch = fingerprintSwitch;
    this.fingerprintTv = fingerprintTv;
    this.infoLl = infoLl;
    this.laterTv = laterTv;
    this.next = next;
    this.nextButton = nextButton;
    this.numLl = numLl;
    this.pNum = pNum;
    this.pass = pass;
    this.passwordLayout = passwordLayout;
    this.playIv = playIv;
    this.progress = progress;
    this.protectBtn = protectBtn;
    this.protectInfoTv = protectInfoTv;
    this.protectTitleTv = protectTitleTv;
    this.recreateBtn = recreateBtn;
    this.showPwdTv = showPwdTv;
    this.stepOneTv = stepOneTv;
    this.strengthTextTv = strengthTextTv;
    this.strengthTv = strengthTv;
    this.successLayout = successLayout;
    this.tip = tip;
    this.tipConfirmNewPassw = tipConfirmNewPassw;
    this.tipNewPassw = tipNewPassw;
    this.tipsTv = tipsTv;
    this.videoBgView = videoBgView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Always returns the root given to bind and never a child layout, even though three child
    // ConstraintLayouts are bound as fields.
    return rootView;
  }

  @NonNull
  public static DcFragmentCreateCardPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentCreateCardPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false, so the call returns the layout's root and never the
    // parent; the parent, when present, only supplies layout params.
    View root = inflater.inflate(R.layout.dc_fragment_create_card_password, parent, false);
    if (attachToParent) {
      // Adds the root to parent only on request; parent must then be non-null, because it is used
      // directly.
      parent.addView(root);
    }
    // Runs the same full lookup as a direct bind call, so a layout that lacks any listed ID fails
    // right at inflation.
    return bind(root);
  }

  @NonNull
  public static DcFragmentCreateCardPasswordBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found is reported by its resource name.
    int id;
    // A failed lookup leaves the block through break with id set to the ID being sought; the
    // return statement at the end of the block is reached only when all thirty-four lookups
    // succeed.
    missingId: {
      // findChildViewById searches below rootView, not rootView itself, and its generic result is
      // cast to CheckBox on assignment; a view of the wrong class throws ClassCastException
      // instead of hitting the null check.
      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.confirm_pass;
      SplitEditText confirmPass = ViewBindings.findChildViewById(rootView, id);
      if (confirmPass == null) {
        break missingId;
      }

      id = R.id.create_key_error;
      LinearLayoutCompat createKeyError = ViewBindings.findChildViewById(rootView, id);
      if (createKeyError == null) {
        break missingId;
      }

      id = R.id.create_text_tv;
      TextView createTextTv = ViewBindings.findChildViewById(rootView, id);
      if (createTextTv == null) {
        break missingId;
      }

      id = R.id.creating_layout;
      ConstraintLayout creatingLayout = ViewBindings.findChildViewById(rootView, id);
      if (creatingLayout == null) {
        break missingId;
      }

      id = R.id.creating_sub_tv;
      TextView creatingSubTv = ViewBindings.findChildViewById(rootView, id);
      if (creatingSubTv == null) {
        break missingId;
      }

      id = R.id.creating_tv;
      TextView creatingTv = ViewBindings.findChildViewById(rootView, id);
      if (creatingTv == null) {
        break missingId;
      }

      id = R.id.desc_vv;
      VideoView descVv = ViewBindings.findChildViewById(rootView, id);
      if (descVv == null) {
        break missingId;
      }

      // Each step reassigns id before the lookup, so when a lookup fails, id names exactly that
      // view and not one bound earlier.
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

      id = R.id.info_ll;
      LinearLayout infoLl = ViewBindings.findChildViewById(rootView, id);
      if (infoLl == null) {
        break missingId;
      }

      id = R.id.later_tv;
      AppCompatButton laterTv = ViewBindings.findChildViewById(rootView, id);
      if (laterTv == null) {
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

      id = R.id.p_num;
      AppCompatTextView pNum = ViewBindings.findChildViewById(rootView, id);
      if (pNum == null) {
        break missingId;
      }

      // If the layout held two views with the ID pass, whichever one the search reaches first is
      // bound; the other gets no field.
      id = R.id.pass;
      SplitEditText pass = ViewBindings.findChildViewById(rootView, id);
      if (pass == null) {
        break missingId;
      }

      id = R.id.password_layout;
      ConstraintLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.play_iv;
      ImageView playIv = ViewBindings.findChildViewById(rootView, id);
      if (playIv == null) {
        break missingId;
      }

      id = R.id.progress;
      CircleProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.protect_btn;
      RippleView protectBtn = ViewBindings.findChildViewById(rootView, id);
      if (protectBtn == null) {
        break missingId;
      }

      id = R.id.protect_info_tv;
      TextView protectInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (protectInfoTv == null) {
        break missingId;
      }

      id = R.id.protect_title_tv;
      TextView protectTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (protectTitleTv == null) {
        break missingId;
      }

      id = R.id.recreate_btn;
      RippleView recreateBtn = ViewBindings.findChildViewById(rootView, id);
      if (recreateBtn == null) {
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

      id = R.id.success_layout;
      ConstraintLayout successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }

      id = R.id.tip;
      AppCompatTextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.tip_confirm_new_passw;
      AppCompatTextView tipConfirmNewPassw = ViewBindings.findChildViewById(rootView, id);
      if (tipConfirmNewPassw == null) {
        break missingId;
      }

      id = R.id.tip_new_passw;
      TextView tipNewPassw = ViewBindings.findChildViewById(rootView, id);
      if (tipNewPassw == null) {
        break missingId;
      }

      id = R.id.tips_tv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      // Last lookup in the sequence; if this view and an earlier one were both missing, only the
      // earlier ID would appear in the exception.
      id = R.id.video_bg_view;
      View videoBgView = ViewBindings.findChildViewById(rootView, id);
      if (videoBgView == null) {
        break missingId;
      }

      // Requires the layout's top element to be a ConstraintLayout; otherwise this cast throws
      // ClassCastException even though every child was found.
      return new DcFragmentCreateCardPasswordBinding((ConstraintLayout) rootView, check, confirmPass,
          createKeyError, createTextTv, creatingLayout, creatingSubTv, creatingTv, descVv,
          fingerprintSwitch, fingerprintTv, infoLl, laterTv, next, nextButton, numLl, pNum, pass,
          passwordLayout, playIv, progress, protectBtn, protectInfoTv, protectTitleTv, recreateBtn,
          showPwdTv, stepOneTv, strengthTextTv, strengthTv, successLayout, tip, tipConfirmNewPassw,
          tipNewPassw, tipsTv, videoBgView);
    }
    // Turns the stored numeric ID into its full resource name, package:id/entry, so the message
    // names the missing view; for example, it ends in id/check when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so a caller never receives a binding with a missing
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
