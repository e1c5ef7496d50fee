/*
 * Binds the dc_dialog_common_verification layout, exposing cancel and submit RippleViews with
 * their labels, content text, image, a tip text and a title. The three-argument inflate does the
 * work for both overloads and hands the tree to bind. bind checks eight children in a set order
 * and throws on the first absent one. Every instance holds final, non-null views fixed at
 * construction, so callers can use the fields without null checks.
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
 * The type Dc dialog common verification binding.
 */
public final class DcDialogCommonVerificationBinding implements ViewBinding {
    /**
     * The top-level ConstraintLayout, returned by getRoot and not otherwise exposed.
     */
    @NonNull
    private final ConstraintLayout rootView;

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
     * The Tip.
     */
    @NonNull
    public final AppCompatTextView tip;

    /**
     * The Title.
     */
    @NonNull
    public final AppCompatTextView title;

    /**
     * Parameter order matches the lookup order in bind. Swapping two text views of the same type
     * here would bind them to the wrong fields without any error.
     */
    private DcDialogCommonVerificationBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull RippleView cancel,
                                              @NonNull AppCompatTextView cancelTv,
                                              @NonNull AppCompatTextView content,
                                              @NonNull AppCompatImageView img,
                                              @NonNull RippleView submit,
                                              @NonNull AppCompatTextView submitTv,
                                              @NonNull AppCompatTextView tip,
                                              @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.cancelTv = cancelTv;
        this.content = content;
        this.img = img;
        this.submit = submit;
        this.submitTv = submitTv;
        this.tip = tip;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root view that bind received.
        return rootView;
    }

    /**
     * Inflate dc dialog common verification binding.
     *
     * @param inflater the inflater
     * @return the dc dialog common verification binding
     */
    @NonNull
    public static DcDialogCommonVerificationBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for a detached inflation with no parent.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate dc dialog common verification binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the dc dialog common verification binding
     */
    @NonNull
    public static DcDialogCommonVerificationBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater's return value equal to the layout root. parent still
        // supplies layout params for it when non-null.
        View root = inflater.inflate(R.layout.dc_dialog_common_verification, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        // Runs after attachment, so if bind throws, the root stays in parent.
        return bind(root);
    }

    /**
     * Bind dc dialog common verification binding.
     *
     * @param rootView the root view
     * @return the dc dialog common verification binding
     */
    @NonNull
    public static DcDialogCommonVerificationBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A break from any lookup exits the block with id naming that view, and the constructor
        // call is never reached.
        missingId:
        {
            id = R.id.cancel;
            // cancel and submit share the RippleView type, and cancel_tv, content, submit_tv, tip
            // and title share AppCompatTextView, so each is told apart only by its id.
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

            id = R.id.tip;
            AppCompatTextView tip = ViewBindings.findChildViewById(rootView, id);
            // A tip view absent from the layout stops binding here, even though content, img and
            // both buttons were found.
            if (tip == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Throws ClassCastException here if the root is not a ConstraintLayout.
            return new DcDialogCommonVerificationBinding((ConstraintLayout) rootView, cancel,
                    cancelTv, content, img, submit, submitTv, tip, title);
        }
        // Example: if everything is present except tip and title, id is tip, title is never looked
        // up, and the message names tip.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
