/*
 * Binds the date layout, whose only view is the root TextView, so both fields hold the same
 * object. Each inflate overload ends in bind, which casts the root and does no child lookup.
 */
package com.quavitro.conversation_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

/**
 * Binding whose layout root is itself the date TextView, so getRoot() and quavitroMessageDate
 * return the same view.
 */
public final class QuavitroMessageDateViewBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView quavitroMessageDate;

    private QuavitroMessageDateViewBinding(@NonNull TextView rootView, @NonNull TextView quavitroMessageDate) {
        this.rootView = rootView;
        this.quavitroMessageDate = quavitroMessageDate;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static QuavitroMessageDateViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuavitroMessageDateViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout params from the parent
        // without adding the view, so this returns the new root. Attachment, if asked, happens
        // next, and a null parent then fails at addView.
        View root = inflater.inflate(R.layout.quavitro_message_date_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuavitroMessageDateViewBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView throws ClassCastException here.
        TextView quavitroMessageDate = (TextView) rootView;

        return new QuavitroMessageDateViewBinding((TextView) rootView, quavitroMessageDate);
    }
}
