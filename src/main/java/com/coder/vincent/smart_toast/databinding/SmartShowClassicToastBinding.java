/*
 * Inflates the classic toast layout and holds its root FrameLayout and message TextView, so
 * callers reach them without repeated lookups. Both inflate overloads funnel into bind, which
 * finds the message view by id and fails at once if the layout lacks it.
 */
package com.coder.vincent.smart_toast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coder.vincent.smart_toast.R;

public final class SmartShowClassicToastBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView smartToastMessage;

    private SmartShowClassicToastBinding(@NonNull FrameLayout rootView, @NonNull TextView smartToastMessage) {
        this.rootView = rootView;
        this.smartToastMessage = smartToastMessage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SmartShowClassicToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SmartShowClassicToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and then adding the view keeps the parent's layout params while
        // bind still gets the layout's own root; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.smart_show_classic_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmartShowClassicToastBinding bind(@NonNull View rootView) {
        int id = R.id.smart_toast_message;
        TextView smartToastMessage = ViewBindings.findChildViewById(rootView, id);
        if (smartToastMessage == null) {
            // The message names the missing resource, so a changed layout is caught at inflation.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        // A root that is not a FrameLayout throws ClassCastException here.
        return new SmartShowClassicToastBinding((FrameLayout) rootView, smartToastMessage);
    }
}
