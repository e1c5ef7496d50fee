/*
 * Holds typed references to every view the dc_activity_input_id layout must contain, so callers
 * reach the name and number fields, the period group with its four date buttons, the date texts
 * and the three embedded header and title layouts without repeated lookups. An instance comes
 * either from inflate, which inflates the layout and passes its root to bind, or from bind on a
 * root that is already inflated. bind resolves each id in a fixed order. It either builds the
 * immutable binding or throws an exception that names the first view it could not find.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcActivityInputIdBinding implements ViewBinding {
  /**
   * The root that bind received. The cast in bind requires the layout's top element to be a
   * LinearLayout, or binding fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wrapper binding for the included apply header. Its children are reached through this object,
   * not through fields of this class.
   */
  @NonNull
  public final DcLayoutApplyHeaderBinding applyHeader;

  @NonNull
  public final RadioButton dateBtn1;

  @NonNull
  public final RadioButton dateBtn2;

  @NonNull
  public final RadioButton dateBtn3;

  @NonNull
  public final RadioButton dateBtn4;

  @NonNull
  public final LinearLayout dateLl;

  @NonNull
  public final ImageView dotIv;

  @NonNull
  public final TextView endDateTv;

  @NonNull
  public final TextView idNoTv;

  @NonNull
  public final LinearLayout inputLl;

  @NonNull
  public final AppCompatEditText nameEt;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final AppCompatButton nextBtn;

  @NonNull
  public final AppCompatEditText numberEt;

  @NonNull
  public final RadioGroup periodRg;

  /**
   * Nested binding for the included reapply header, built the same way as applyHeader.
   */
  @NonNull
  public final DcLayoutReapplyHeaderBinding reapplyHeader;

  @NonNull
  public final TextView startDateTv;

  /**
   * Nested binding for the shared title layout, which the login-free screens in this package also
   * embed.
   */
  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final LinearLayout updateLl;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor stores references and performs no checks of its own.
   */
  private DcActivityInputIdBinding(@NonNull LinearLayout rootView,
      @NonNull DcLayoutApplyHeaderBinding applyHeader, @NonNull RadioButton dateBtn1,
      @NonNull RadioButton dateBtn2, @NonNull RadioButton dateBtn3,
      @NonNull RadioButton dateBtn4, @NonNull LinearLayout dateLl, @NonNull ImageView dotIv,
      @NonNull TextView endDateTv, @NonNull TextView idNoTv, @NonNull LinearLayout inputLl,
      @NonNull AppCompatEditText nameEt, @NonNull TextView nameTv, @NonNull AppCompatButton nextBtn,
      @NonNull AppCompatEditText numberEt, @NonNull RadioGroup periodRg,
      @NonNull DcLayoutReapplyHeaderBinding reapplyHeader, @NonNull TextView startDateTv,
      @NonNull DcCommonTitleBinding title, @NonNull LinearLayout updateLl) {
    this.rootView = rootView;
    this.applyHeader = applyHeader;
    this.dateBtn1 = dateBtn1;
    this.dateBtn2 = dateBtn2;
    this.dateBtn3 = dateBtn3;
    this.dateBtn4 = dateBtn4;
    this.dateLl = dateLl;
    this.dotIv = dotIv;
    this.endDateTv = endDateTv;
    this.idNoTv = idNoTv;
    this.inputLl = inputLl;
    this.nameEt = nameEt;
    this.nameTv = nameTv;
    this.nextBtn = nextBtn;
    this.numberEt = numberEt;
    this.periodRg = periodRg;
    this.reapplyHeader = reapplyHeader;
    this.startDateTv = startDateTv;
    this.title = title;
    this.updateLl = updateLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object bind received, already narrowed to LinearLayout by the cast there.
    return rootView;
  }

  @NonNull
  public static DcActivityInputIdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityInputIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so the parent, if any, only supplies layout params. If
    // the inflater attached, it would return the parent instead of the inflated root, and bind
    // would search the wrong tree.
    View root = inflater.inflate(R.layout.dc_activity_input_id, parent, false);
    // Passing true requires a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityInputIdBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. Each step assigns it before the lookup, so after a
    // break it names the view that was not found.
    int id;
    // Labeled block: any failed lookup breaks out to the throw below, and only a complete set of
    // views reaches the return inside.
    missingId: {
      id = R.id.apply_header;
      // A null result means no view with this id exists beneath rootView.
      View applyHeader = ViewBindings.findChildViewById(rootView, id);
      if (applyHeader == null) {
        break missingId;
      }
      // If this nested bind throws, the exception leaves this method directly and never reaches
      // the throw below.
      DcLayoutApplyHeaderBinding binding_applyHeader = DcLayoutApplyHeaderBinding.bind(applyHeader);

      // Lookups run in this order. If date_btn1 is present but date_btn2 is missing, id is
      // date_btn2 at the break, so the message names date_btn2 and later views are never checked.
      id = R.id.date_btn1;
      RadioButton dateBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (dateBtn1 == null) {
        break missingId;
      }

      id = R.id.date_btn2;
      RadioButton dateBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (dateBtn2 == null) {
        break missingId;
      }

      id = R.id.date_btn3;
      RadioButton dateBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (dateBtn3 == null) {
        break missingId;
      }

      id = R.id.date_btn4;
      RadioButton dateBtn4 = ViewBindings.findChildViewById(rootView, id);
      if (dateBtn4 == null) {
        break missingId;
      }

      id = R.id.date_ll;
      LinearLayout dateLl = ViewBindings.findChildViewById(rootView, id);
      if (dateLl == null) {
        break missingId;
      }

      id = R.id.dot_iv;
      ImageView dotIv = ViewBindings.findChildViewById(rootView, id);
      if (dotIv == null) {
        break missingId;
      }

      id = R.id.end_date_tv;
      TextView endDateTv = ViewBindings.findChildViewById(rootView, id);
      if (endDateTv == null) {
        break missingId;
      }

      id = R.id.id_no_tv;
      TextView idNoTv = ViewBindings.findChildViewById(rootView, id);
      if (idNoTv == null) {
        break missingId;
      }

      id = R.id.input_ll;
      LinearLayout inputLl = ViewBindings.findChildViewById(rootView, id);
      if (inputLl == null) {
        break missingId;
      }

      id = R.id.name_et;
      AppCompatEditText nameEt = ViewBindings.findChildViewById(rootView, id);
      if (nameEt == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.next_btn;
      AppCompatButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.number_et;
      AppCompatEditText numberEt = ViewBindings.findChildViewById(rootView, id);
      if (numberEt == null) {
        break missingId;
      }

      id = R.id.period_rg;
      RadioGroup periodRg = ViewBindings.findChildViewById(rootView, id);
      if (periodRg == null) {
        break missingId;
      }

      id = R.id.reapply_header;
      View reapplyHeader = ViewBindings.findChildViewById(rootView, id);
      if (reapplyHeader == null) {
        break missingId;
      }
      DcLayoutReapplyHeaderBinding binding_reapplyHeader = DcLayoutReapplyHeaderBinding.bind(reapplyHeader);

      id = R.id.start_date_tv;
      TextView startDateTv = ViewBindings.findChildViewById(rootView, id);
      if (startDateTv == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.update_ll;
      LinearLayout updateLl = ViewBindings.findChildViewById(rootView, id);
      if (updateLl == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded.
      return new DcActivityInputIdBinding((LinearLayout) rootView, binding_applyHeader, dateBtn1,
          dateBtn2, dateBtn3, dateBtn4, dateLl, dotIv, endDateTv, idNoTv, inputLl, nameEt, nameTv,
          nextBtn, numberEt, periodRg, binding_reapplyHeader, startDateTv, binding_title, updateLl);
    }
    // getResourceName turns the failing int id into its full resource name for the message. It
    // throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
