/*
 * Binds a LinearLayout-rooted transfer-message layout with these parts: an avatar with its
 * barrier, content and message constraint layouts, a logo with a spacer, and the message text. It
 * also holds a reason section made of a text, a divider and a constraint Group. inflate builds the
 * tree and calls bind, which looks up ten ids in a fixed order and turns the avatar view into a
 * nested binding as soon as it is found. The instance is constructed only after all ten lookups
 * succeed. Otherwise the first missing id is named in a NullPointerException, so every field is
 * non-null for the life of the binding.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

public final class QuavitroMessageTransferBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A Barrier is a ConstraintLayout helper placed at the edge of the views it references; only
     * the helper object is kept here.
     */
    @NonNull
    public final Barrier quavitroAvatarBarrier;

    @NonNull
    public final QuavitroMessageAvatarBinding quavitroMessageAvatar;

    @NonNull
    public final ConstraintLayout quavitroMessageContentLayout;

    @NonNull
    public final ConstraintLayout quavitroMessageLayout;

    @NonNull
    public final AppCompatImageView quavitroTransferLogo;

    @NonNull
    public final Space quavitroTransferLogoSpace;

    @NonNull
    public final TextView quavitroTransferMessage;

    @NonNull
    public final TextView quavitroTransferReasonContent;

    /**
     * Typed as plain View, so any view class under this id satisfies bind without a cast.
     */
    @NonNull
    public final View quavitroTransferReasonDivider;

    /**
     * A Group applies visibility changes to all views it references, so toggling it shows or hides
     * them together without touching each field.
     */
    @NonNull
    public final Group quavitroTransferReasonLayout;

    /**
     * Private so every instance passes through bind's checks.
     */
    private QuavitroMessageTransferBinding(@NonNull LinearLayout rootView,
                                          @NonNull Barrier quavitroAvatarBarrier,
                                          @NonNull QuavitroMessageAvatarBinding quavitroMessageAvatar,
                                          @NonNull ConstraintLayout quavitroMessageContentLayout,
                                          @NonNull ConstraintLayout quavitroMessageLayout,
                                          @NonNull AppCompatImageView quavitroTransferLogo,
                                          @NonNull Space quavitroTransferLogoSpace,
                                          @NonNull TextView quavitroTransferMessage,
                                          @NonNull TextView quavitroTransferReasonContent,
                                          @NonNull View quavitroTransferReasonDivider,
                                          @NonNull Group quavitroTransferReasonLayout) {
        this.rootView = rootView;
        this.quavitroAvatarBarrier = quavitroAvatarBarrier;
        this.quavitroMessageAvatar = quavitroMessageAvatar;
        this.quavitroMessageContentLayout = quavitroMessageContentLayout;
        this.quavitroMessageLayout = quavitroMessageLayout;
        this.quavitroTransferLogo = quavitroTransferLogo;
        this.quavitroTransferLogoSpace = quavitroTransferLogoSpace;
        this.quavitroTransferMessage = quavitroTransferMessage;
        this.quavitroTransferReasonContent = quavitroTransferReasonContent;
        this.quavitroTransferReasonDivider = quavitroTransferReasonDivider;
        this.quavitroTransferReasonLayout = quavitroTransferReasonLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuavitroMessageTransferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuavitroMessageTransferBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, with parent supplying layout parameters; attachToParent true with a
        // null parent makes addView throw.
        View root = inflater.inflate(R.layout.quavitro_message_transfer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuavitroMessageTransferBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by name.
        int id;
        // Every break exits with id set to the lookup that failed, and the return inside runs only
        // if all ten views are found. If both the divider and the Group are absent, the divider is
        // checked first and is the one named.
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
            // Built immediately, so it has already run even if one of the eight later lookups
            // fails and the result is thrown away.
            QuavitroMessageAvatarBinding binding_quavitroMessageAvatar = QuavitroMessageAvatarBinding.bind(quavitroMessageAvatar);

            id = R.id.quavitro_message_content_layout;
            ConstraintLayout quavitroMessageContentLayout = rootView.findViewById(id);
            if (quavitroMessageContentLayout == null) {
                break missingId;
            }

            id = R.id.quavitro_message_layout;
            ConstraintLayout quavitroMessageLayout = rootView.findViewById(id);
            if (quavitroMessageLayout == null) {
                break missingId;
            }

            id = R.id.quavitro_transfer_logo;
            AppCompatImageView quavitroTransferLogo = rootView.findViewById(id);
            if (quavitroTransferLogo == null) {
                break missingId;
            }

            id = R.id.quavitro_transfer_logo_space;
            Space quavitroTransferLogoSpace = rootView.findViewById(id);
            if (quavitroTransferLogoSpace == null) {
                break missingId;
            }

            id = R.id.quavitro_transfer_message;
            TextView quavitroTransferMessage = rootView.findViewById(id);
            if (quavitroTransferMessage == null) {
                break missingId;
            }

            id = R.id.quavitro_transfer_reason_content;
            TextView quavitroTransferReasonContent = rootView.findViewById(id);
            if (quavitroTransferReasonContent == null) {
                break missingId;
            }

            id = R.id.quavitro_transfer_reason_divider;
            View quavitroTransferReasonDivider = rootView.findViewById(id);
            if (quavitroTransferReasonDivider == null) {
                break missingId;
            }

            id = R.id.quavitro_transfer_reason_layout;
            // The result is cast to Group at assignment, so a view of another type under this id
            // throws ClassCastException rather than breaking out.
            Group quavitroTransferReasonLayout = rootView.findViewById(id);
            if (quavitroTransferReasonLayout == null) {
                break missingId;
            }

            // The root cast to LinearLayout fails with ClassCastException for any other root type.
            return new QuavitroMessageTransferBinding((LinearLayout) rootView, quavitroAvatarBarrier,
                    binding_quavitroMessageAvatar, quavitroMessageContentLayout, quavitroMessageLayout,
                    quavitroTransferLogo, quavitroTransferLogoSpace, quavitroTransferMessage,
                    quavitroTransferReasonContent, quavitroTransferReasonDivider,
                    quavitroTransferReasonLayout);
        }
        // getResourceName turns the failing id into its package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
