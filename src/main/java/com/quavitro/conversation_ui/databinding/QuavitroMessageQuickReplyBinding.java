/*
 * Gives typed access to the views of the quick-reply message layout: the message text plus a
 * LinearLayout that is the parent for the reply choices. bind checks six views in order (barrier,
 * avatar, content layout, message layout, choices parent, text) and turns the avatar view into its
 * own binding. It returns a new instance only when each view is present. The two inflate overloads
 * always go through bind, so a missing view fails at inflation with a NullPointerException naming
 * it.
 */
package com.quavitro.conversation_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

public final class QuavitroMessageQuickReplyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Barrier quavitroAvatarBarrier;

    /**
     * Binding built from the avatar view, not the view itself.
     */
    @NonNull
    public final QuavitroMessageAvatarBinding quavitroMessageAvatar;

    @NonNull
    public final LinearLayout quavitroMessageContentLayout;

    @NonNull
    public final ConstraintLayout quavitroMessageLayout;

    /**
     * Only the container is held here; the choice views inside it are not bound by this class.
     */
    @NonNull
    public final LinearLayout quavitroMessageQuickReplyChoicesParent;

    @NonNull
    public final AppCompatTextView quavitroMessageText;

    private QuavitroMessageQuickReplyBinding(@NonNull LinearLayout rootView, @NonNull Barrier quavitroAvatarBarrier,
            @NonNull QuavitroMessageAvatarBinding quavitroMessageAvatar,
            @NonNull LinearLayout quavitroMessageContentLayout,
            @NonNull ConstraintLayout quavitroMessageLayout,
            @NonNull LinearLayout quavitroMessageQuickReplyChoicesParent,
            @NonNull AppCompatTextView quavitroMessageText) {
        this.rootView = rootView;
        this.quavitroAvatarBarrier = quavitroAvatarBarrier;
        this.quavitroMessageAvatar = quavitroMessageAvatar;
        this.quavitroMessageContentLayout = quavitroMessageContentLayout;
        this.quavitroMessageLayout = quavitroMessageLayout;
        this.quavitroMessageQuickReplyChoicesParent = quavitroMessageQuickReplyChoicesParent;
        this.quavitroMessageText = quavitroMessageText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuavitroMessageQuickReplyBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: nothing is attached and no parent layout params are made, so the caller adds
        // getRoot() later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuavitroMessageQuickReplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent gives layout params only. Attaching is done with addView so the new root is
        // returned, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.quavitro_message_quick_reply, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuavitroMessageQuickReplyBinding bind(@NonNull View rootView) {
        int id;
        // Each id assignment comes right before its lookup, so the order below also fixes which id
        // a failure reports.
        id = R.id.quavitro_avatar_barrier;
        Barrier quavitroAvatarBarrier = rootView.findViewById(id);
        if (quavitroAvatarBarrier != null) {
            id = R.id.quavitro_message_avatar;
            View quavitroMessageAvatar = rootView.findViewById(id);
            if (quavitroMessageAvatar != null) {
                // Created before the remaining lookups, so an exception from the avatar binding
                // propagates before any later missing view is found.
                QuavitroMessageAvatarBinding binding_quavitroMessageAvatar = QuavitroMessageAvatarBinding.bind(quavitroMessageAvatar);
                id = R.id.quavitro_message_content_layout;
                LinearLayout quavitroMessageContentLayout = rootView.findViewById(id);
                if (quavitroMessageContentLayout != null) {
                    id = R.id.quavitro_message_layout;
                    ConstraintLayout quavitroMessageLayout = rootView.findViewById(id);
                    if (quavitroMessageLayout != null) {
                        id = R.id.quavitro_message_quick_reply_choices_parent;
                        // findViewById returns null when absent; a view with this id of another
                        // class throws ClassCastException on assignment instead.
                        LinearLayout quavitroMessageQuickReplyChoicesParent = rootView.findViewById(id);
                        if (quavitroMessageQuickReplyChoicesParent != null) {
                            id = R.id.quavitro_message_text;
                            AppCompatTextView quavitroMessageText = rootView.findViewById(id);
                            if (quavitroMessageText != null) {
                                // The root must be a LinearLayout, or this cast throws
                                // ClassCastException.
                                return new QuavitroMessageQuickReplyBinding((LinearLayout) rootView,
                                        quavitroAvatarBarrier, binding_quavitroMessageAvatar, quavitroMessageContentLayout,
                                        quavitroMessageLayout, quavitroMessageQuickReplyChoicesParent,
                                        quavitroMessageText);
                            }
                        }
                    }
                }
            }
        }
        // id is the first id whose lookup returned null. For example, a missing text view leaves
        // it at R.id.quavitro_message_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
