/*
 * Binds the dc_activity_card_main layout, a CoordinatorLayout screen with an app bar, a toolbar, a
 * TabLayout, a ViewPager2, two LinearLayouts and several text and image views, to typed non-null
 * fields. Inflation always goes through bind, which looks up fourteen ids in a fixed order. It
 * wraps the title child in a nested DcCommonTitleBinding and constructs the object only when every
 * view is present. The root view is stored twice, as rootView and as coordinator, so both fields
 * refer to the same CoordinatorLayout. The fields are final and the object holds nothing else, so
 * each inflated tree gets one instance.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dordevik.digitalcard.R;

public final class DcActivityCardMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout accountsList;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatButton backBtn;

  /**
   * Not looked up by id: bind assigns the root itself, so coordinator and getRoot() are always the
   * same object.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TextView did;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView realNameTv;

  @NonNull
  public final AppCompatTextView tCenterTitle;

  @NonNull
  public final Toolbar tToolbar;

  /**
   * Typed only as View, so callers need a cast to use any widget-specific methods.
   */
  @NonNull
  public final View tView;

  @NonNull
  public final TabLayout tab;

  /**
   * Holds a nested binding built from the title child rather than the raw view.
   */
  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final ViewPager2 viewpager;

  @NonNull
  public final LinearLayout wordLl;

  /**
   * Private, so bind is the only entry point and callers never see a partly filled instance.
   */
  private DcActivityCardMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout accountsList, @NonNull AppBarLayout appbar,
      @NonNull AppCompatButton backBtn, @NonNull CoordinatorLayout coordinator,
      @NonNull TextView did, @NonNull ImageView headImg, @NonNull TextView name,
      @NonNull TextView realNameTv, @NonNull AppCompatTextView tCenterTitle,
      @NonNull Toolbar tToolbar, @NonNull View tView, @NonNull TabLayout tab,
      @NonNull DcCommonTitleBinding title, @NonNull ViewPager2 viewpager,
      @NonNull LinearLayout wordLl) {
    this.rootView = rootView;
    this.accountsList = accountsList;
    this.appbar = appbar;
    this.backBtn = backBtn;
    this.coordinator = coordinator;
    this.did = did;
    this.headImg = headImg;
    this.name = name;
    this.realNameTv = realNameTv;
    this.tCenterTitle = tCenterTitle;
    this.tToolbar = tToolbar;
    this.tView = tView;
    this.tab = tab;
    this.title = title;
    this.viewpager = viewpager;
    this.wordLl = wordLl;
  }

  @NonNull
  private final CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
  * Inflates a new instance of DcActivityCardMainBinding from the given {@link LayoutInflater}. Calls
  * {@link LayoutInflater#inflate(int, ViewGroup, boolean)} without attaching, then adds the view
  * to {@code parent} if {@code attachToParent} is set.
  *
  * <p>The layout resource is {@code com.dordevik.digitalcard.R.layout.dc_activity_card_main}.
  *
  * @param inflater The layout inflater used to build the binding.
  * @param parent The parent layout the inflated view may be added to.
  * @param attachToParent Whether the inflated layout should be added to the given {@code parent}.
  * @return A new {@code DcActivityCardMainBinding}.
  */
  @NonNull
  public static DcActivityCardMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done below. A null parent is allowed only
    // when attachToParent is false.
    @NonNull View root = inflater.inflate(R.layout.dc_activity_card_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return DcActivityCardMainBinding.bind(root);
  }

  /**
  * Inflates a new instance of DcActivityCardMainBinding from the given {@link LayoutInflater}
  * without a parent.
  *
  * @param inflater The layout inflater used to build the binding.
  * @return A new {@code DcActivityCardMainBinding}.
  */
  @NonNull
  public static DcActivityCardMainBinding inflate(@NonNull LayoutInflater inflater) {
    return DcActivityCardMainBinding.inflate(inflater, null, false);
  }

  /**
  * Binds a new instance of DcActivityCardMainBinding using the provided root View.
  *
  * @param root The root View associated with this binding.
  * @return A new {@code DcActivityCardMainBinding}.
  * @throws NullPointerException if a required child view is missing.
  */
  @NonNull
  public static DcActivityCardMainBinding bind(@NonNull View root) {
    // A missing view breaks out so that its resource name can be reported.
    int id;
    // id is updated before each lookup, so a break reports exactly the first absent view in this
    // order. For example, with accountsList, appbar and back_btn present but did missing, id is
    // R.id.did and the message names that resource, even if later views are also missing.
    missingId: {
      id = R.id.accountsList;
      LinearLayout accountsList = ViewBindings.findChildViewById(root, id);
      if (accountsList == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(root, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.back_btn;
      AppCompatButton backBtn = ViewBindings.findChildViewById(root, id);
      if (backBtn == null) {
        break missingId;
      }

      // The root view itself is the coordinator.
      CoordinatorLayout coordinator = (CoordinatorLayout) root;

      // A root that is not a CoordinatorLayout has already failed with ClassCastException at the
      // cast just above, so the ids from here on are checked only for a coordinator root.
      id = R.id.did;
      TextView did = ViewBindings.findChildViewById(root, id);
      if (did == null) {
        break missingId;
      }

      id = R.id.head_img;
      ImageView headImg = ViewBindings.findChildViewById(root, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(root, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.real_name_tv;
      TextView realNameTv = ViewBindings.findChildViewById(root, id);
      if (realNameTv == null) {
        break missingId;
      }

      id = R.id.t_center_title;
      AppCompatTextView tCenterTitle = ViewBindings.findChildViewById(root, id);
      if (tCenterTitle == null) {
        break missingId;
      }

      id = R.id.t_toolbar;
      Toolbar tToolbar = ViewBindings.findChildViewById(root, id);
      if (tToolbar == null) {
        break missingId;
      }

      id = R.id.t_view;
      View tView = ViewBindings.findChildViewById(root, id);
      if (tView == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(root, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(root, id);
      if (title == null) {
        break missingId;
      }
      // The title is bound right after its lookup, so any exception from DcCommonTitleBinding.bind
      // is raised before viewpager and word_ll are checked.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(root, id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.word_ll;
      LinearLayout wordLl = ViewBindings.findChildViewById(root, id);
      if (wordLl == null) {
        break missingId;
      }

      // The same root object is passed as both rootView and coordinator.
      return new DcActivityCardMainBinding((CoordinatorLayout) root, accountsList, appbar, backBtn,
          coordinator, did, headImg, name, realNameTv, tCenterTitle, tToolbar, tView, tab,
          binding_title, viewpager, wordLl);
    }
    // Runs only after a break, when id holds the resource id of the failed lookup; getResourceName
    // renders it as package:type/entry.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
