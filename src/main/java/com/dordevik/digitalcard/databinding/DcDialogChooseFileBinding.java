/*
 * Binds the dc_dialog_choose_file layout, whose root is a LinearLayout, giving typed access to its
 * camera, file and gallery rows and its cancel button. inflate produces the view tree and bind
 * resolves the four children. One code path therefore serves both fresh inflation and an existing
 * view.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * The type Dc dialog choose file binding.
 */
public final class DcDialogChooseFileBinding implements ViewBinding {
    /**
     * The Root view.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The Camera ll.
     */
    @NonNull
    public final LinearLayout cameraLl;
    /**
     * The Cancel btn.
     */
    @NonNull
    public final AppCompatButton cancelBtn;
    /**
     * The File ll.
     */
    @NonNull
    public final LinearLayout fileLl;

    /**
     * The Gallery ll.
     */
    @NonNull
    public final LinearLayout galleryLl;

    /**
     * Takes views that bind has already found; nothing here checks them again.
     */
    private DcDialogChooseFileBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cameraLl,
                                      @NonNull AppCompatButton cancelBtn, @NonNull LinearLayout fileLl,
                                      @NonNull LinearLayout galleryLl) {
        this.rootView = rootView;
        this.cameraLl = cameraLl;
        this.cancelBtn = cancelBtn;
        this.fileLl = fileLl;
        this.galleryLl = galleryLl;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout root that bind received.
        return rootView;
    }

    /**
     * Inflate dc dialog choose file binding.
     *
     * @param inflater the inflater
     * @return the dc dialog choose file binding
     */
    @NonNull
    public static DcDialogChooseFileBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload that inflates detached, leaving the caller to attach getRoot().
        return inflate(inflater, null, false);
    }

    /**
     * Inflate dc dialog choose file binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the dc dialog choose file binding
     */
    @NonNull
    public static DcDialogChooseFileBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false makes the inflater return the inflated root rather
        // than the parent, which is the view bind needs.
        View root = inflater.inflate(R.layout.dc_dialog_choose_file, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind dc dialog choose file binding.
     *
     * @param rootView the root view
     * @return the dc dialog choose file binding
     */
    @NonNull
    public static DcDialogChooseFileBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Checks stop at the first null result and jump past the constructor call to the
        // exception.
        missingId:
        {
            id = R.id.camera_ll;
            LinearLayout cameraLl = ViewBindings.findChildViewById(rootView, id);
            if (cameraLl == null) {
                break missingId;
            }

            id = R.id.cancel_btn;
            // Any subclass of AppCompatButton with this id passes. A view of an unrelated class
            // throws ClassCastException at this assignment.
            AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.file_ll;
            LinearLayout fileLl = ViewBindings.findChildViewById(rootView, id);
            if (fileLl == null) {
                break missingId;
            }

            id = R.id.gallery_ll;
            LinearLayout galleryLl = ViewBindings.findChildViewById(rootView, id);
            if (galleryLl == null) {
                break missingId;
            }

            // Fails with ClassCastException if the layout's root is not a LinearLayout.
            return new DcDialogChooseFileBinding((LinearLayout) rootView, cameraLl, cancelBtn, fileLl,
                    galleryLl);
        }
        // Order matters for the message. If camera_ll and cancel_btn are present but file_ll is
        // absent, id is file_ll and gallery_ll is never examined.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
