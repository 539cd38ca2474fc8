/*
 * Binds a LinearLayout-rooted layout made of a date view and a text view. inflate builds the tree
 * and calls bind. bind finds the date view first and wraps it in its nested binding, then finds
 * the text view. The instance is created only when both are present; otherwise the id of the first
 * missing one is reported by name in a NullPointerException.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

public final class QuavitroMessageSystemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds a nested binding built from the view under the date id, not the view itself.
     */
    @NonNull
    public final QuavitroMessageDateViewBinding quavitroMessageDate;

    @NonNull
    public final TextView quavitroMessageSystemContent;

    private QuavitroMessageSystemBinding(@NonNull LinearLayout rootView,
                                        @NonNull QuavitroMessageDateViewBinding quavitroMessageDate,
                                        @NonNull TextView quavitroMessageSystemContent) {
        this.rootView = rootView;
        this.quavitroMessageDate = quavitroMessageDate;
        this.quavitroMessageSystemContent = quavitroMessageSystemContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuavitroMessageSystemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuavitroMessageSystemBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; attachToParent true requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.quavitro_message_system, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuavitroMessageSystemBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by name.
        int id;
        // Any break leaves id at the failing lookup. With both views absent, only the date id is
        // reported, because it is checked first.
        missingId: {
            id = R.id.quavitro_message_date;
            View quavitroMessageDate = rootView.findViewById(id);
            if (quavitroMessageDate == null) {
                break missingId;
            }
            // Runs before the content lookup, so it has already run even when the content view
            // turns out to be missing.
            QuavitroMessageDateViewBinding binding_quavitroMessageDate = QuavitroMessageDateViewBinding.bind(quavitroMessageDate);

            id = R.id.quavitro_message_system_content;
            TextView quavitroMessageSystemContent = rootView.findViewById(id);
            if (quavitroMessageSystemContent == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new QuavitroMessageSystemBinding((LinearLayout) rootView, binding_quavitroMessageDate,
                    quavitroMessageSystemContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
