/*
 * Binds the dc_dialog_common layout, the largest of these dialogs. It holds a background view,
 * cancel and submit RippleViews each with a text label, an image, content text, an option row and
 * a title. inflate passes the new tree to bind, which looks up all nine children in a fixed order
 * and throws on the first one missing. A returned instance therefore holds every view non-null,
 * and its fields never change afterwards.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.common.ui.RippleView;
import com.dordevik.digitalcard.R;

/**
 * The type Dc dialog common binding.
 */
public final class DcDialogCommonBinding implements ViewBinding {
    /**
     * The layout's top-level view, kept private; getRoot is its only accessor.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, so any view class under bg passes the lookup without a cast failure.
     */
    @NonNull
    public final View bg;
    /**
     * The Cancel.
     */
    @NonNull
    public final RippleView cancel;
    /**
     * The Cancel tv.
     */
    @NonNull
    public final AppCompatTextView cancelTv;
    /**
     * The Content.
     */
    @NonNull
    public final AppCompatTextView content;
    /**
     * The Img.
     */
    @NonNull
    public final AppCompatImageView img;

    /**
     * Must be a LinearLayout in the layout; any other class under option_layout throws
     * ClassCastException in bind.
     */
    @NonNull
    public final LinearLayout optionLayout;
    /**
     * The Submit.
     */
    @NonNull
    public final RippleView submit;
    /**
     * The Submit tv.
     */
    @NonNull
    public final AppCompatTextView submitTv;
    /**
     * The Title.
     */
    @NonNull
    public final AppCompatTextView title;

    /**
     * Ten arguments in the same order as the lookups in bind; all are non-null by the time this
     * runs.
     */
    private DcDialogCommonBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
                                  @NonNull RippleView cancel, @NonNull AppCompatTextView cancelTv,
                                  @NonNull AppCompatTextView content, @NonNull AppCompatImageView img,
                                  @NonNull LinearLayout optionLayout, @NonNull RippleView submit,
                                  @NonNull AppCompatTextView submitTv,
                                  @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.bg = bg;
        this.cancel = cancel;
        this.cancelTv = cancelTv;
        this.content = content;
        this.img = img;
        this.optionLayout = optionLayout;
        this.submit = submit;
        this.submitTv = submitTv;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate dc dialog common binding.
     *
     * @param inflater the inflater
     * @return the dc dialog common binding
     */
    @NonNull
    public static DcDialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached; the caller attaches getRoot() if needed.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate dc dialog common binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the dc dialog common binding
     */
    @NonNull
    public static DcDialogCommonBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is fixed at false so the inflater returns the layout root, which is what bind
        // expects. Attaching happens below.
        View root = inflater.inflate(R.layout.dc_dialog_common, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind dc dialog common binding.
     *
     * @param rootView the root view
     * @return the dc dialog common binding
     */
    @NonNull
    public static DcDialogCommonBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // On any null, the break skips the constructor, so a partly filled instance is never
        // created.
        missingId:
        {
            id = R.id.bg;
            // Because bg is looked up first, a layout missing it reports bg even if other views
            // are also missing.
            View bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.cancel;
            RippleView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.cancel_tv;
            AppCompatTextView cancelTv = ViewBindings.findChildViewById(rootView, id);
            if (cancelTv == null) {
                break missingId;
            }

            id = R.id.content;
            AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.img;
            AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            id = R.id.option_layout;
            LinearLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
            // A null here means option_layout is absent under the root, and the remaining three
            // lookups are skipped.
            if (optionLayout == null) {
                break missingId;
            }

            id = R.id.submit;
            RippleView submit = ViewBindings.findChildViewById(rootView, id);
            if (submit == null) {
                break missingId;
            }

            id = R.id.submit_tv;
            AppCompatTextView submitTv = ViewBindings.findChildViewById(rootView, id);
            if (submitTv == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Requires the root to be a ConstraintLayout. Otherwise ClassCastException is thrown
            // even after all nine lookups have succeeded.
            return new DcDialogCommonBinding((ConstraintLayout) rootView, bg, cancel, cancelTv,
                    content, img, optionLayout, submit, submitTv, title);
        }
        // For instance, if bg through img are present and option_layout is missing, id equals
        // option_layout and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
