/*
 * Binds the dc_fragment_employee_certficate_info layout, which holds nine text views plus next and
 * skip buttons, and keeps them as final fields next to the ConstraintLayout root. Callers obtain a
 * binding through an inflate overload or through bind on an existing tree. Both paths end in bind,
 * which validates every required id before the private constructor runs, so a returned binding
 * never has a null field. Each inflated tree needs its own binding, since the fields are final and
 * fixed at construction.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcFragmentEmployeeCertficateInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView addTime;

  @NonNull
  public final AppCompatTextView dateOfBirth;

  @NonNull
  public final AppCompatTextView idCard;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView nation;

  @NonNull
  public final AppCompatButton next;

  @NonNull
  public final AppCompatTextView politicalOutlook;

  @NonNull
  public final AppCompatTextView registrationArea;

  @NonNull
  public final AppCompatTextView sex;

  @NonNull
  public final AppCompatButton skip;

  @NonNull
  public final AppCompatTextView tradeUnion;

  /**
   * Private so that only bind can create instances, after it has checked that each argument is
   * non-null.
   */
  private DcFragmentEmployeeCertficateInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addTime, @NonNull AppCompatTextView dateOfBirth,
      @NonNull AppCompatTextView idCard, @NonNull AppCompatTextView name,
      @NonNull AppCompatTextView nation, @NonNull AppCompatButton next,
      @NonNull AppCompatTextView politicalOutlook, @NonNull AppCompatTextView registrationArea,
      @NonNull AppCompatTextView sex, @NonNull AppCompatButton skip,
      @NonNull AppCompatTextView tradeUnion) {
    this.rootView = rootView;
    this.addTime = addTime;
    this.dateOfBirth = dateOfBirth;
    this.idCard = idCard;
    this.name = name;
    this.nation = nation;
    this.next = next;
    this.politicalOutlook = politicalOutlook;
    this.registrationArea = registrationArea;
    this.sex = sex;
    this.skip = skip;
    this.tradeUnion = tradeUnion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentEmployeeCertficateInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container until
    // something later adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentEmployeeCertficateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root rather than parent, and bind can
    // then search that root.
    View root = inflater.inflate(R.layout.dc_fragment_employee_certficate_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Eleven lookups run in the order below. Example: if only registration_area is missing, the
   * first seven succeed, id becomes R.id.registration_area, the eighth lookup returns null, and
   * the break skips the sex, skip and trade_union checks.
   */
  @NonNull
  public static DcFragmentEmployeeCertficateInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_time;
      AppCompatTextView addTime = ViewBindings.findChildViewById(rootView, id);
      if (addTime == null) {
        break missingId;
      }

      id = R.id.date_of_birth;
      AppCompatTextView dateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (dateOfBirth == null) {
        break missingId;
      }

      id = R.id.id_card;
      AppCompatTextView idCard = ViewBindings.findChildViewById(rootView, id);
      if (idCard == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nation;
      AppCompatTextView nation = ViewBindings.findChildViewById(rootView, id);
      if (nation == null) {
        break missingId;
      }

      // next and skip are buttons while the others are text views; the view in the layout must
      // match each lookup's declared type, or the assignment fails at runtime with
      // ClassCastException.
      id = R.id.next;
      AppCompatButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.political_outlook;
      AppCompatTextView politicalOutlook = ViewBindings.findChildViewById(rootView, id);
      if (politicalOutlook == null) {
        break missingId;
      }

      id = R.id.registration_area;
      AppCompatTextView registrationArea = ViewBindings.findChildViewById(rootView, id);
      if (registrationArea == null) {
        break missingId;
      }

      id = R.id.sex;
      AppCompatTextView sex = ViewBindings.findChildViewById(rootView, id);
      if (sex == null) {
        break missingId;
      }

      id = R.id.skip;
      AppCompatButton skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.trade_union;
      AppCompatTextView tradeUnion = ViewBindings.findChildViewById(rootView, id);
      if (tradeUnion == null) {
        break missingId;
      }

      return new DcFragmentEmployeeCertficateInfoBinding((ConstraintLayout) rootView, addTime,
          dateOfBirth, idCard, name, nation, next, politicalOutlook, registrationArea, sex, skip,
          tradeUnion);
    }
    // Converts the last-set id to its full resource name, for example
    // package:id/registration_area, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
