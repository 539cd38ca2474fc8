/*
 * Gives typed access to the views of the sent-link message layout, where the content holder is a
 * LinearLayout and the link text is a plain TextView. Inflation always finishes in bind, which
 * checks the barrier, avatar, content layout, message layout and link text in that order. It
 * returns a binding only when all are present; the first absent view ends the chain with a
 * NullPointerException naming its id.
 */
package com.quavitro.conversation_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

public final class QuavitroMessageLinkSentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Barrier quavitroAvatarBarrier;

    /**
     * Binding made from the avatar view, not the view itself.
     */
    @NonNull
    public final QuavitroMessageAvatarBinding quavitroMessageAvatar;

    @NonNull
    public final LinearLayout quavitroMessageContentLayout;

    @NonNull
    public final ConstraintLayout quavitroMessageLayout;

    @NonNull
    public final TextView quavitroMessageLinkSent;

    private QuavitroMessageLinkSentBinding(@NonNull LinearLayout rootView, @NonNull Barrier quavitroAvatarBarrier,
            @NonNull QuavitroMessageAvatarBinding quavitroMessageAvatar,
            @NonNull LinearLayout quavitroMessageContentLayout,
            @NonNull ConstraintLayout quavitroMessageLayout, @NonNull TextView quavitroMessageLinkSent) {
        this.rootView = rootView;
        this.quavitroAvatarBarrier = quavitroAvatarBarrier;
        this.quavitroMessageAvatar = quavitroMessageAvatar;
        this.quavitroMessageContentLayout = quavitroMessageContentLayout;
        this.quavitroMessageLayout = quavitroMessageLayout;
        this.quavitroMessageLinkSent = quavitroMessageLinkSent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuavitroMessageLinkSentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so nothing is attached and the caller adds getRoot() to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuavitroMessageLinkSentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only. Attachment is a separate addView so the new root
        // is returned, and a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.quavitro_message_link_sent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuavitroMessageLinkSentBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress and is read after the nest to name what was missing.
        int id;
        id = R.id.quavitro_avatar_barrier;
        Barrier quavitroAvatarBarrier = rootView.findViewById(id);
        if (quavitroAvatarBarrier != null) {
            id = R.id.quavitro_message_avatar;
            View quavitroMessageAvatar = rootView.findViewById(id);
            if (quavitroMessageAvatar != null) {
                // The avatar binding is created before the later lookups, so its exceptions
                // propagate first.
                QuavitroMessageAvatarBinding binding_quavitroMessageAvatar = QuavitroMessageAvatarBinding.bind(quavitroMessageAvatar);
                id = R.id.quavitro_message_content_layout;
                LinearLayout quavitroMessageContentLayout = rootView.findViewById(id);
                if (quavitroMessageContentLayout != null) {
                    id = R.id.quavitro_message_layout;
                    ConstraintLayout quavitroMessageLayout = rootView.findViewById(id);
                    if (quavitroMessageLayout != null) {
                        id = R.id.quavitro_message_link_sent;
                        TextView quavitroMessageLinkSent = rootView.findViewById(id);
                        if (quavitroMessageLinkSent != null) {
                            // Casts the root to LinearLayout; any other root type throws
                            // ClassCastException.
                            return new QuavitroMessageLinkSentBinding((LinearLayout) rootView, quavitroAvatarBarrier, binding_quavitroMessageAvatar, quavitroMessageContentLayout, quavitroMessageLayout, quavitroMessageLinkSent);
                        }
                    }
                }
            }
        }
        // For example, a layout lacking the link TextView leaves id at
        // R.id.quavitro_message_link_sent, and getResourceName turns it into the full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
