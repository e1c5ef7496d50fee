/*
 * Binds the dc_dialog_choose_phone layout, exposing its cancel text, RecyclerView list, OK button
 * and title. inflate hands the inflated tree to bind, which resolves each child once. Later code
 * reads the final fields and never searches the tree again.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * The type Dc dialog choose phone binding.
 */
public final class DcDialogChoosePhoneBinding implements ViewBinding {
    /**
     * The top-level ConstraintLayout; it is private, so callers reach it only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The Cancel tv.
     */
    @NonNull
    public final TextView cancelTv;
    /**
     * The List.
     */
    @NonNull
    public final RecyclerView list;
    /**
     * The Ok btn.
     */
    @NonNull
    public final Button okBtn;
    /**
     * The Title tv.
     */
    @NonNull
    public final TextView titleTv;

    /**
     * Stores the root and the four children exactly as bind found them.
     */
    private DcDialogChoosePhoneBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelTv,
                                       @NonNull RecyclerView list, @NonNull Button okBtn,
                                       @NonNull TextView titleTv) {
        this.rootView = rootView;
        this.cancelTv = cancelTv;
        this.list = list;
        this.okBtn = okBtn;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view that bind was given.
        return rootView;
    }

    /**
     * Inflate dc dialog choose phone binding.
     *
     * @param inflater the inflater
     * @return the dc dialog choose phone binding
     */
    @NonNull
    public static DcDialogChoosePhoneBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the root gets no layout params from a
        // parent and is not attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate dc dialog choose phone binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the dc dialog choose phone binding
     */
    @NonNull
    public static DcDialogChoosePhoneBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Here parent only informs the root's layout params. The attach step is separate, so the
        // returned view is always the layout root.
        View root = inflater.inflate(R.layout.dc_dialog_choose_phone, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent set to true throws NullPointerException at this
            // call.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind dc dialog choose phone binding.
     *
     * @param rootView the root view
     * @return the dc dialog choose phone binding
     */
    @NonNull
    public static DcDialogChoosePhoneBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Every failed check breaks here, leaving id set to the view that was missing.
        missingId:
        {
            id = R.id.cancel_tv;
            TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
            if (cancelTv == null) {
                break missingId;
            }

            id = R.id.list;
            // No adapter or layout manager is set here; the RecyclerView is returned as inflated.
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.ok_btn;
            // A view with ok_btn that is not a Button throws ClassCastException here instead of
            // taking the missing-view path.
            Button okBtn = ViewBindings.findChildViewById(rootView, id);
            if (okBtn == null) {
                break missingId;
            }

            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            return new DcDialogChoosePhoneBinding((ConstraintLayout) rootView, cancelTv, list, okBtn,
                    titleTv);
        }
        // Example: if list is absent, cancel_tv has already passed, ok_btn and title_tv are
        // skipped, and the message names list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
