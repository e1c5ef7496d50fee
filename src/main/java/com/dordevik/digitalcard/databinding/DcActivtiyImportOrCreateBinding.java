/*
 * Binds the import-or-create screen's layout, exposing fourteen child views plus the shared title
 * bar as typed final fields. Among those views are a ViewPager, three dot images, three buttons
 * and two nested ConstraintLayouts. inflate loads the layout without attaching it and delegates to
 * bind. bind checks each id in a fixed order and throws on the first absent one, so a partly
 * filled binding is never returned.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dordevik.digitalcard.R;

public final class DcActivtiyImportOrCreateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View contentView;

  @NonNull
  public final Button createCard;

  @NonNull
  public final ImageView dot1Iv;

  @NonNull
  public final ImageView dot2Iv;

  @NonNull
  public final ImageView dot3Iv;

  @NonNull
  public final TextView guideInfoTv;

  /**
   * guideLl and optionLayout are themselves ConstraintLayouts under the root; the lookup finds
   * them by id like any other descendant, whatever their depth.
   */
  @NonNull
  public final ConstraintLayout guideLl;

  @NonNull
  public final TextView guideTitleTv;

  @NonNull
  public final ViewPager guideVp;

  @NonNull
  public final Button importCard;

  @NonNull
  public final ConstraintLayout optionLayout;

  @NonNull
  public final Button startBtn;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final DcCommonTitleBinding title;

  private DcActivtiyImportOrCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull View contentView, @NonNull Button createCard, @NonNull ImageView dot1Iv,
      @NonNull ImageView dot2Iv, @NonNull ImageView dot3Iv, @NonNull TextView guideInfoTv,
      @NonNull ConstraintLayout guideLl, @NonNull TextView guideTitleTv,
      @NonNull ViewPager guideVp, @NonNull Button importCard,
      @NonNull ConstraintLayout optionLayout, @NonNull Button startBtn, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.createCard = createCard;
    this.dot1Iv = dot1Iv;
    this.dot2Iv = dot2Iv;
    this.dot3Iv = dot3Iv;
    this.guideInfoTv = guideInfoTv;
    this.guideLl = guideLl;
    this.guideTitleTv = guideTitleTv;
    this.guideVp = guideVp;
    this.importCard = importCard;
    this.optionLayout = optionLayout;
    this.startBtn = startBtn;
    this.text1 = text1;
    this.text2 = text2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivtiyImportOrCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivtiyImportOrCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is named dc_activtiy_import_or_create, matching this class's spelling;
    // renaming the resource without changing this constant breaks the reference.
    View root = inflater.inflate(R.layout.dc_activtiy_import_or_create, parent, false);
    // Requires a non-null parent when true; the view is added after the parent's existing
    // children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivtiyImportOrCreateBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Example: if guide_vp is absent, the block breaks with id at R.id.guide_vp, and the later
    // ids, import_card through title, are not checked at all.
    missingId: {
      id = R.id.content_view;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.create_card;
      Button createCard = ViewBindings.findChildViewById(rootView, id);
      if (createCard == null) {
        break missingId;
      }

      id = R.id.dot1_iv;
      ImageView dot1Iv = ViewBindings.findChildViewById(rootView, id);
      if (dot1Iv == null) {
        break missingId;
      }

      id = R.id.dot2_iv;
      ImageView dot2Iv = ViewBindings.findChildViewById(rootView, id);
      if (dot2Iv == null) {
        break missingId;
      }

      id = R.id.dot3_iv;
      ImageView dot3Iv = ViewBindings.findChildViewById(rootView, id);
      if (dot3Iv == null) {
        break missingId;
      }

      id = R.id.guide_info_tv;
      TextView guideInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (guideInfoTv == null) {
        break missingId;
      }

      id = R.id.guide_ll;
      ConstraintLayout guideLl = ViewBindings.findChildViewById(rootView, id);
      if (guideLl == null) {
        break missingId;
      }

      id = R.id.guide_title_tv;
      TextView guideTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (guideTitleTv == null) {
        break missingId;
      }

      // guideVp is handed back as the ViewPager itself; no adapter or page listener is set here,
      // so the caller must supply them.
      id = R.id.guide_vp;
      ViewPager guideVp = ViewBindings.findChildViewById(rootView, id);
      if (guideVp == null) {
        break missingId;
      }

      id = R.id.import_card;
      Button importCard = ViewBindings.findChildViewById(rootView, id);
      if (importCard == null) {
        break missingId;
      }

      id = R.id.option_layout;
      ConstraintLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout == null) {
        break missingId;
      }

      id = R.id.start_btn;
      Button startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // This one id constant comes from the com.lxj.xpopup R class instead of this module's R. The
      // lookup succeeds only if the view in this layout carries that same id value.
      id = com.lxj.xpopup.R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.title;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      // The title view is wrapped in its own binding, whose checks can throw before this method's
      // constructor call is reached.
      DcCommonTitleBinding title = DcCommonTitleBinding.bind(titleView);

      // The cast to ConstraintLayout assumes the layout's root element is one; otherwise
      // ClassCastException is thrown after all lookups succeed.
      return new DcActivtiyImportOrCreateBinding((ConstraintLayout) rootView, contentView,
          createCard, dot1Iv, dot2Iv, dot3Iv, guideInfoTv, guideLl, guideTitleTv, guideVp,
          importCard, optionLayout, startBtn, text1, text2, title);
    }
    // Only the first absent id is named; other absent ids show up one at a time on later binds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
