/*
 * Wraps the dc_dialog_algorithm layout so callers get its close control, scroll area, content
 * text, submit text and title as typed fields. inflate builds the view tree and passes it to bind.
 * bind checks every required child and either returns a complete instance or throws. All fields
 * are final and set once, so a returned instance never holds a null view.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.common.ui.RippleView;
import com.dordevik.digitalcard.R;

/**
 * The type Dc dialog algorithm binding.
 */
public final class DcDialogAlgorithmBinding implements ViewBinding {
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
    public final NestedScrollView content;
    /**
     * The Content tv.
     */
    @NonNull
    public final AppCompatTextView contentTv;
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
     * Private so every instance comes from bind, which has already null-checked each argument.
     */
    private DcDialogAlgorithmBinding(@NonNull ConstraintLayout rootView, @NonNull RippleView close,
                                    @NonNull NestedScrollView content, @NonNull AppCompatTextView contentTv,
                                    @NonNull AppCompatTextView submitTv, @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.close = close;
        this.content = content;
        this.contentTv = contentTv;
        this.submitTv = submitTv;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate dc dialog algorithm binding.
     *
     * @param inflater the inflater
     * @return the dc dialog algorithm binding
     */
    @NonNull
    public static DcDialogAlgorithmBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root gets no layout params from a
        // container and the caller must add getRoot() itself.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate dc dialog algorithm binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the dc dialog algorithm binding
     */
    @NonNull
    public static DcDialogAlgorithmBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the inflater can build the root's layout params. Attaching is
        // done by hand below, so this call also works when parent is null.
        View root = inflater.inflate(R.layout.dc_dialog_algorithm, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind dc dialog algorithm binding.
     *
     * @param rootView the root view
     * @return the dc dialog algorithm binding
     */
    @NonNull
    public static DcDialogAlgorithmBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Any failed lookup breaks out of this block to the error path. The success path returns
        // inside the block, so the code after it runs only on failure.
        missingId:
        {
            id = R.id.close;
            // The result type is inferred from the variable, so a view with this id but another
            // class fails here with ClassCastException rather than returning null.
            RippleView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.content;
            NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.content_tv;
            AppCompatTextView contentTv = ViewBindings.findChildViewById(rootView, id);
            if (contentTv == null) {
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

            // The root itself must be a ConstraintLayout; any other root type throws
            // ClassCastException here.
            return new DcDialogAlgorithmBinding((ConstraintLayout) rootView, close, content, contentTv,
                    submitTv, title);
        }
        // id holds the first lookup that failed. If close exists but content does not, the message
        // names content and the later ids are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
