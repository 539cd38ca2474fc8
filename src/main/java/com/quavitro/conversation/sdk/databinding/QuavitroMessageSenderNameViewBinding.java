/*
 * Wraps a layout made of one TextView so callers get typed access without a lookup: inflate builds
 * the view from the layout resource and hands it to bind, which only checks for null and casts.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

/**
 * Binding for a layout whose root is the sender-name TextView itself, so getRoot() and
 * quavitroSenderName always return the same view.
 */
public final class QuavitroMessageSenderNameViewBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView quavitroSenderName;

    private QuavitroMessageSenderNameViewBinding(@NonNull TextView rootView, @NonNull TextView quavitroSenderName) {
        this.rootView = rootView;
        this.quavitroSenderName = quavitroSenderName;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static QuavitroMessageSenderNameViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuavitroMessageSenderNameViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; parent is passed only so the root's layout attributes are
        // resolved against it. attachToParent true requires a non-null parent, or addView throws.
        View root = inflater.inflate(R.layout.quavitro_message_sender_name_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuavitroMessageSenderNameViewBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No findViewById is needed because the root is the view itself; a root that is not a
        // TextView throws ClassCastException here.
        TextView quavitroSenderName = (TextView) rootView;
        return new QuavitroMessageSenderNameViewBinding((TextView) rootView, quavitroSenderName);
    }
}
