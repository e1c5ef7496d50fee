/*
 * Binds the coupon verification screen's layout to typed final fields, so screen code can reach
 * its views and nested title bar without repeated lookups. Both inflate overloads end in bind,
 * which can also be called directly on a view tree the caller already holds. bind looks up each id
 * in a fixed order and throws at the first absent view, so a binding is only returned when every
 * field is non-null.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcActivityVerificationCouponBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView duringTv;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final LinearLayout failLl;

  @NonNull
  public final AppCompatButton finishBtn;

  @NonNull
  public final AppCompatButton finishSuccessBtn;

  @NonNull
  public final TextView giftNameTv;

  @NonNull
  public final TextView giftTv;

  @NonNull
  public final LinearLayout infoLl;

  @NonNull
  public final LinearLayout msgLl;

  @NonNull
  public final AppCompatButton okBtn;

  @NonNull
  public final TextView siteNameTv;

  @NonNull
  public final TextView siteTv;

  @NonNull
  public final LinearLayout successLl;

  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final WebView webView;

  private DcActivityVerificationCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView duringTv, @NonNull TextView errorTv, @NonNull LinearLayout failLl,
      @NonNull AppCompatButton finishBtn, @NonNull AppCompatButton finishSuccessBtn,
      @NonNull TextView giftNameTv, @NonNull TextView giftTv, @NonNull LinearLayout infoLl,
      @NonNull LinearLayout msgLl, @NonNull AppCompatButton okBtn, @NonNull TextView siteNameTv,
      @NonNull TextView siteTv, @NonNull LinearLayout successLl,
      @NonNull DcCommonTitleBinding title, @NonNull WebView webView) {
    this.rootView = rootView;
    this.duringTv = duringTv;
    this.errorTv = errorTv;
    this.failLl = failLl;
    this.finishBtn = finishBtn;
    this.finishSuccessBtn = finishSuccessBtn;
    this.giftNameTv = giftNameTv;
    this.giftTv = giftTv;
    this.infoLl = infoLl;
    this.msgLl = msgLl;
    this.okBtn = okBtn;
    this.siteNameTv = siteNameTv;
    this.siteTv = siteTv;
    this.successLl = successLl;
    this.title = title;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere; the caller must attach getRoot() itself.
   */
  @NonNull
  public static DcActivityVerificationCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityVerificationCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent. The parent, when given, only supplies layout params, and bind receives the right
    // view.
    View root = inflater.inflate(R.layout.dc_activity_verification_coupon, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent id. Throws ClassCastException if rootView
   * is not a ConstraintLayout, because that cast happens only after every lookup succeeds.
   */
  @NonNull
  public static DcActivityVerificationCouponBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Example: with success_ll and web_view both absent, the block breaks while id holds
    // R.id.success_ll. web_view is never checked, and the message names success_ll alone.
    missingId: {
      id = R.id.during_tv;
      TextView duringTv = ViewBindings.findChildViewById(rootView, id);
      if (duringTv == null) {
        break missingId;
      }

      id = R.id.error_tv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.fail_ll;
      LinearLayout failLl = ViewBindings.findChildViewById(rootView, id);
      if (failLl == null) {
        break missingId;
      }

      id = R.id.finish_btn;
      AppCompatButton finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.finish_success_btn;
      AppCompatButton finishSuccessBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishSuccessBtn == null) {
        break missingId;
      }

      id = R.id.gift_name_tv;
      TextView giftNameTv = ViewBindings.findChildViewById(rootView, id);
      if (giftNameTv == null) {
        break missingId;
      }

      id = R.id.gift_tv;
      TextView giftTv = ViewBindings.findChildViewById(rootView, id);
      if (giftTv == null) {
        break missingId;
      }

      id = R.id.info_ll;
      LinearLayout infoLl = ViewBindings.findChildViewById(rootView, id);
      if (infoLl == null) {
        break missingId;
      }

      id = R.id.msg_ll;
      LinearLayout msgLl = ViewBindings.findChildViewById(rootView, id);
      if (msgLl == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      AppCompatButton okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.site_name_tv;
      TextView siteNameTv = ViewBindings.findChildViewById(rootView, id);
      if (siteNameTv == null) {
        break missingId;
      }

      id = R.id.site_tv;
      TextView siteTv = ViewBindings.findChildViewById(rootView, id);
      if (siteTv == null) {
        break missingId;
      }

      id = R.id.success_ll;
      LinearLayout successLl = ViewBindings.findChildViewById(rootView, id);
      if (successLl == null) {
        break missingId;
      }

      // The title is found as a plain View and then wrapped. DcCommonTitleBinding.bind runs its
      // own checks, so a missing center_title or toolbar throws from there before web_view is
      // looked up.
      id = R.id.title;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      DcCommonTitleBinding title = DcCommonTitleBinding.bind(titleView);

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which is alphabetical by field name;
      // adding a view means extending the lookups, the constructor and this call together.
      return new DcActivityVerificationCouponBinding((ConstraintLayout) rootView, duringTv,
          errorTv, failLl, finishBtn, finishSuccessBtn, giftNameTv, giftTv, infoLl, msgLl, okBtn,
          siteNameTv, siteTv, successLl, title, webView);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the error names
    // the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
