/*
 * Binds the dc_dialog_common_tip layout: a close RippleView, content text, image, submit text and
 * title. Unlike the common dialog binding, it has a single close control instead of cancel and
 * submit pairs. inflate makes the view tree and bind checks all five children, building the
 * instance or throwing if any is missing.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * The type Dc dialog common tip binding.
 */
public final class DcDialogCommonTipBinding implements ViewBinding {
    /**
     * The Root view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The Close.
     */
    @NonNull
    public final RippleView close;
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
     * Reached only from bind, after every view has been found.
     */
    private DcDialogCommonTipBinding(@NonNull ConstraintLayout rootView, @NonNull RippleView close,
                                     @NonNull AppCompatTextView content, @NonNull AppCompatImageView img,
                                     @NonNull AppCompatTextView submitTv,
                                     @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.close = close;
        this.content = content;
        this.img = img;
        this.submitTv = submitTv;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout root passed to bind.
        return rootView;
    }

    /**
     * Inflate dc dialog common tip binding.
     *
     * @param inflater the inflater
     * @return the dc dialog common tip binding
     */
    @NonNull
    public static DcDialogCommonTipBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root is neither attached nor given parent-based layout params.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate dc dialog common tip binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the dc dialog common tip binding
     */
    @NonNull
    public static DcDialogCommonTipBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Never lets the inflater attach, so root is the layout's own top view whether or not
        // parent is null.
        View root = inflater.inflate(R.layout.dc_dialog_common_tip, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        // The root is already in parent when bind runs, so a missing-view exception leaves it
        // attached.
        return bind(root);
    }

    /**
     * Bind dc dialog common tip binding.
     *
     * @param rootView the root view
     * @return the dc dialog common tip binding
     */
    @NonNull
    public static DcDialogCommonTipBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Any break lands after the block, where the exception is built; a normal pass returns
        // from within the block.
        missingId:
        {
            id = R.id.close;
            RippleView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.content;
            AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.img;
            // A view under img that is not an AppCompatImageView throws ClassCastException here.
            AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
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

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new DcDialogCommonTipBinding((ConstraintLayout) rootView, close, content, img,
                    submitTv, title);
        }
        // Only the first missing id is reported. If both img and title are absent, the message
        // names img because it is checked earlier.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
