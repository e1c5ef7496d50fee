/*
 * Binds the dc_dialog_captcha layout, exposing its close icon, DragImageView, refresh text and
 * title text as fields. Both inflate overloads end in bind. bind looks up each child under the
 * root in a fixed order and throws on the first one missing, so a returned instance is always
 * complete.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.view.captcha.widget.DragImageView;

/**
 * The type Dc dialog captcha binding.
 */
public final class DcDialogCaptchaBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, typed as the layout's top-level
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Like the other public fields, this is final and non-null, because bind refuses to construct
     * an instance if this view is absent.
     */
    @NonNull
    public final ImageView closeIv;
    /**
     * The Drag view.
     */
    @NonNull
    public final DragImageView dragView;
    /**
     * The Refresh tv.
     */
    @NonNull
    public final TextView refreshTv;
    /**
     * The Title tv.
     */
    @NonNull
    public final TextView titleTv;

    private DcDialogCaptchaBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIv,
                                   @NonNull DragImageView dragView, @NonNull TextView refreshTv,
                                   @NonNull TextView titleTv) {
        this.rootView = rootView;
        this.closeIv = closeIv;
        this.dragView = dragView;
        this.refreshTv = refreshTv;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate dc dialog captcha binding.
     *
     * @param inflater the inflater
     * @return the dc dialog captcha binding
     */
    @NonNull
    public static DcDialogCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument form with a null parent and false, so the returned
        // root is detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate dc dialog captcha binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the dc dialog captcha binding
     */
    @NonNull
    public static DcDialogCaptchaBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never forwarded to the inflater. When it is true, the root is added to
        // parent by addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dc_dialog_captcha, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind dc dialog captcha binding.
     *
     * @param rootView the root view
     * @return the dc dialog captcha binding
     */
    @NonNull
    public static DcDialogCaptchaBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A break from any check skips the return inside the block and falls through to the
        // exception.
        missingId:
        {
            id = R.id.close_iv;
            ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
            if (closeIv == null) {
                break missingId;
            }

            id = R.id.drag_view;
            // The cast to DragImageView is implied by the assignment, so a different view class
            // under drag_view throws ClassCastException.
            DragImageView dragView = ViewBindings.findChildViewById(rootView, id);
            if (dragView == null) {
                break missingId;
            }

            id = R.id.refresh_tv;
            TextView refreshTv = ViewBindings.findChildViewById(rootView, id);
            if (refreshTv == null) {
                break missingId;
            }

            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // Casting rootView assumes the layout's root is a ConstraintLayout.
            return new DcDialogCaptchaBinding((ConstraintLayout) rootView, closeIv, dragView, refreshTv,
                    titleTv);
        }
        // Reports the id of the first absent view. For example, if close_iv and drag_view are
        // present but refresh_tv is gone, title_tv is never looked up and the message names
        // refresh_tv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
