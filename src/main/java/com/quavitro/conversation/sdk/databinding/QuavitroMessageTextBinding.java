/*
 * Binds a LinearLayout-rooted text-message layout: an avatar with its barrier, a content frame, a
 * constraint layout, the message text, and nested bindings for the date, state and sender-name
 * views. inflate builds the tree and passes it to bind. bind searches eight ids in a fixed order
 * and turns four of the found views into nested bindings through their own bind methods. The
 * instance is constructed only when all eight are found. The first missing id aborts the search
 * and is reported by resource name in a NullPointerException, so no field is ever null.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

public final class QuavitroMessageTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Barrier quavitroAvatarBarrier;

    @NonNull
    public final QuavitroMessageAvatarBinding quavitroMessageAvatar;

    @NonNull
    public final FrameLayout quavitroMessageContentLayout;

    @NonNull
    public final QuavitroMessageDateViewBinding quavitroMessageDate;

    @NonNull
    public final ConstraintLayout quavitroMessageLayout;

    /**
     * Wraps the view under the state id. Its bind casts that view to TextView, so the same view is
     * also reachable as quavitroMessageState.getRoot().
     */
    @NonNull
    public final QuavitroMessageStateViewBinding quavitroMessageState;

    @NonNull
    public final AppCompatTextView quavitroMessageText;

    /**
     * Like the state field, this wraps a view that must itself be a TextView, not a container
     * holding one.
     */
    @NonNull
    public final QuavitroMessageSenderNameViewBinding quavitroSenderName;

    /**
     * Private so instances exist only after bind has found every view.
     */
    private QuavitroMessageTextBinding(@NonNull LinearLayout rootView,
                                      @NonNull Barrier quavitroAvatarBarrier,
                                      @NonNull QuavitroMessageAvatarBinding quavitroMessageAvatar,
                                      @NonNull FrameLayout quavitroMessageContentLayout,
                                      @NonNull QuavitroMessageDateViewBinding quavitroMessageDate,
                                      @NonNull ConstraintLayout quavitroMessageLayout,
                                      @NonNull QuavitroMessageStateViewBinding quavitroMessageState,
                                      @NonNull AppCompatTextView quavitroMessageText,
                                      @NonNull QuavitroMessageSenderNameViewBinding quavitroSenderName) {
        this.rootView = rootView;
        this.quavitroAvatarBarrier = quavitroAvatarBarrier;
        this.quavitroMessageAvatar = quavitroMessageAvatar;
        this.quavitroMessageContentLayout = quavitroMessageContentLayout;
        this.quavitroMessageDate = quavitroMessageDate;
        this.quavitroMessageLayout = quavitroMessageLayout;
        this.quavitroMessageState = quavitroMessageState;
        this.quavitroMessageText = quavitroMessageText;
        this.quavitroSenderName = quavitroSenderName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuavitroMessageTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuavitroMessageTextBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, with parent used for layout parameters; attachToParent true needs a
        // non-null parent, or addView throws.
        View root = inflater.inflate(R.layout.quavitro_message_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuavitroMessageTextBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by name.
        int id;
        // Breaking out skips the constructor call and leaves id at the lookup that failed. For
        // example, with the text and sender views both absent, the text id is checked first and is
        // the one named.
        missingId: {
            id = R.id.quavitro_avatar_barrier;
            Barrier quavitroAvatarBarrier = rootView.findViewById(id);
            if (quavitroAvatarBarrier == null) {
                break missingId;
            }

            id = R.id.quavitro_message_avatar;
            View quavitroMessageAvatar = rootView.findViewById(id);
            if (quavitroMessageAvatar == null) {
                break missingId;
            }
            // Nested binds run as the lookups proceed, so earlier ones have already run if a later
            // lookup fails.
            QuavitroMessageAvatarBinding binding_quavitroMessageAvatar = QuavitroMessageAvatarBinding.bind(quavitroMessageAvatar);

            id = R.id.quavitro_message_content_layout;
            FrameLayout quavitroMessageContentLayout = rootView.findViewById(id);
            if (quavitroMessageContentLayout == null) {
                break missingId;
            }

            id = R.id.quavitro_message_date;
            View quavitroMessageDate = rootView.findViewById(id);
            if (quavitroMessageDate == null) {
                break missingId;
            }
            QuavitroMessageDateViewBinding binding_quavitroMessageDate = QuavitroMessageDateViewBinding.bind(quavitroMessageDate);

            id = R.id.quavitro_message_layout;
            ConstraintLayout quavitroMessageLayout = rootView.findViewById(id);
            if (quavitroMessageLayout == null) {
                break missingId;
            }

            id = R.id.quavitro_message_state;
            View quavitroMessageState = rootView.findViewById(id);
            if (quavitroMessageState == null) {
                break missingId;
            }
            // A found view that is not a TextView fails here with ClassCastException from the
            // nested cast, not with the missing-view NullPointerException.
            QuavitroMessageStateViewBinding binding_quavitroMessageState = QuavitroMessageStateViewBinding.bind(quavitroMessageState);

            id = R.id.quavitro_message_text;
            AppCompatTextView quavitroMessageText = rootView.findViewById(id);
            if (quavitroMessageText == null) {
                break missingId;
            }

            id = R.id.quavitro_sender_name;
            View quavitroSenderName = rootView.findViewById(id);
            if (quavitroSenderName == null) {
                break missingId;
            }
            // Same rule as the state view: the view found under the sender id must be a TextView.
            QuavitroMessageSenderNameViewBinding binding_quavitroSenderName = QuavitroMessageSenderNameViewBinding.bind(quavitroSenderName);

            return new QuavitroMessageTextBinding((LinearLayout) rootView, quavitroAvatarBarrier,
                    binding_quavitroMessageAvatar, quavitroMessageContentLayout,
                    binding_quavitroMessageDate, quavitroMessageLayout, binding_quavitroMessageState,
                    quavitroMessageText, binding_quavitroSenderName);
        }
        // Only reached through a break; getResourceName gives the package:type/entry name of the
        // failing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
