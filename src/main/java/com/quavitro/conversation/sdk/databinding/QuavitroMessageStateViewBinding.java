/*
 * Gives typed access to a layout whose only view is a TextView root, which both getRoot and
 * quavitroMessageState return; inflate creates it and bind checks and casts it.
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

public final class QuavitroMessageStateViewBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView quavitroMessageState;

    private QuavitroMessageStateViewBinding(@NonNull TextView rootView,
                                           @NonNull TextView quavitroMessageState) {
        this.rootView = rootView;
        this.quavitroMessageState = quavitroMessageState;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static QuavitroMessageStateViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuavitroMessageStateViewBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached, with parent used only for layout parameters;
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.quavitro_message_state_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuavitroMessageStateViewBinding bind(@NonNull View rootView) {
        // Guards the @NonNull contract at runtime, since the annotation alone does not stop a null
        // argument.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is the state view itself, so no lookup is done; a root that is not a TextView
        // fails with ClassCastException.
        TextView quavitroMessageState = (TextView) rootView;
        return new QuavitroMessageStateViewBinding((TextView) rootView, quavitroMessageState);
    }
}
