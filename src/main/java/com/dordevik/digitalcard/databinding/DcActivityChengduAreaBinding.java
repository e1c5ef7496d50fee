/*
 * Binds the dc_activity_chengdu_area layout to typed fields. They cover two parallel sets of
 * views, activeBtn, bg, logo and qrCode and their sh-prefixed counterparts activeShBtn, shBg,
 * shLogo and shQrCode, plus state, union, typeIv and the shared title. Both inflate overloads end
 * in bind, which looks up twelve ids under a ConstraintLayout root and constructs the object only
 * when every one is found. The title child is exposed as a nested DcCommonTitleBinding. The fields
 * are final, so each inflated tree needs a new binding.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcActivityChengduAreaBinding implements ViewBinding {
  @NonNull
  public final AppCompatButton activeBtn;

  @NonNull
  public final AppCompatButton activeShBtn;

  /**
   * Declared as AppCompatImageView, while logo and qrCode are plain ImageView. The generic lookup
   * in bind casts to the declared type, so a layout view of an incompatible type fails with
   * ClassCastException at that assignment.
   */
  @NonNull
  public final AppCompatImageView bg;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final AppCompatImageView shBg;

  @NonNull
  public final ImageView shLogo;

  @NonNull
  public final ImageView shQrCode;

  @NonNull
  public final AppCompatTextView state;

  /**
   * Holds a nested binding made from the title child, not the raw view.
   */
  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final ImageView typeIv;

  @NonNull
  public final AppCompatTextView union;

  /**
   * Private, so every instance comes from bind after all twelve null checks have passed.
   */
  private DcActivityChengduAreaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton activeBtn, @NonNull AppCompatButton activeShBtn,
      @NonNull AppCompatImageView bg, @NonNull ImageView logo, @NonNull ImageView qrCode,
      @NonNull AppCompatImageView shBg, @NonNull ImageView shLogo, @NonNull ImageView shQrCode,
      @NonNull AppCompatTextView state, @NonNull DcCommonTitleBinding title,
      @NonNull ImageView typeIv, @NonNull AppCompatTextView union) {
    this.rootView = rootView;
    this.activeBtn = activeBtn;
    this.activeShBtn = activeShBtn;
    this.bg = bg;
    this.logo = logo;
    this.qrCode = qrCode;
    this.shBg = shBg;
    this.shLogo = shLogo;
    this.shQrCode = shQrCode;
    this.state = state;
    this.title = title;
    this.typeIv = typeIv;
    this.union = union;
  }

  @NonNull
  private final ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
  * Inflates a new instance of DcActivityChengduAreaBinding from the given {@link LayoutInflater}. Calls
  * {@link LayoutInflater#inflate(int, ViewGroup, boolean)} without attaching, then adds the view
  * to {@code parent} if {@code attachToParent} is set.
  *
  * <p>The layout resource is {@code com.dordevik.digitalcard.R.layout.dc_activity_chengdu_area}.
  *
  * @param inflater The layout inflater used to build the binding.
  * @param parent The parent layout the inflated view may be added to.
  * @param attachToParent Whether the inflated layout should be added to the given {@code parent}.
  * @return A new {@code DcActivityChengduAreaBinding}.
  */
  @NonNull
  public static DcActivityChengduAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done by hand below, so attachToParent set
    // to true requires a non-null parent.
    @NonNull View root = inflater.inflate(R.layout.dc_activity_chengdu_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return DcActivityChengduAreaBinding.bind(root);
  }

  /**
  * Inflates a new instance of DcActivityChengduAreaBinding from the given {@link LayoutInflater}
  * without a parent.
  *
  * @param inflater The layout inflater used to build the binding.
  * @return A new {@code DcActivityChengduAreaBinding}.
  */
  @NonNull
  public static DcActivityChengduAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return DcActivityChengduAreaBinding.inflate(inflater, null, false);
  }

  /**
  * Binds a new instance of DcActivityChengduAreaBinding using the provided root View.
  *
  * @param root The root View associated with this binding.
  * @return A new {@code DcActivityChengduAreaBinding}.
  * @throws NullPointerException if a required child view is missing.
  */
  @NonNull
  public static DcActivityChengduAreaBinding bind(@NonNull View root) {
    // A missing view breaks out so that its resource name can be reported.
    int id;
    // Ids are checked in the order listed. For example, if only union is missing, the eleven
    // earlier lookups succeed, title is bound, and the break reports union.
    missingId: {
      id = R.id.active_btn;
      AppCompatButton activeBtn = ViewBindings.findChildViewById(root, id);
      if (activeBtn == null) {
        break missingId;
      }

      id = R.id.active_sh_btn;
      AppCompatButton activeShBtn = ViewBindings.findChildViewById(root, id);
      if (activeShBtn == null) {
        break missingId;
      }

      id = R.id.bg;
      AppCompatImageView bg = ViewBindings.findChildViewById(root, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(root, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.qr_code;
      ImageView qrCode = ViewBindings.findChildViewById(root, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.sh_bg;
      AppCompatImageView shBg = ViewBindings.findChildViewById(root, id);
      if (shBg == null) {
        break missingId;
      }

      id = R.id.sh_logo;
      ImageView shLogo = ViewBindings.findChildViewById(root, id);
      if (shLogo == null) {
        break missingId;
      }

      id = R.id.sh_qr_code;
      ImageView shQrCode = ViewBindings.findChildViewById(root, id);
      if (shQrCode == null) {
        break missingId;
      }

      id = R.id.state;
      AppCompatTextView state = ViewBindings.findChildViewById(root, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(root, id);
      if (title == null) {
        break missingId;
      }
      // The title is bound before type_iv and union are checked, so this runs even when one of
      // them later turns out to be missing and the whole bind fails.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.type_iv;
      ImageView typeIv = ViewBindings.findChildViewById(root, id);
      if (typeIv == null) {
        break missingId;
      }

      id = R.id.union;
      AppCompatTextView union = ViewBindings.findChildViewById(root, id);
      if (union == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and is applied only after all lookups, so
      // missing views are reported before a wrong root type.
      return new DcActivityChengduAreaBinding((ConstraintLayout) root, activeBtn, activeShBtn, bg,
          logo, qrCode, shBg, shLogo, shQrCode, state, binding_title, typeIv, union);
    }
    // Reached only through a break, with id set to the resource that was not found.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
