/*
 * Gives typed access to the views of the preview-link message layout, holding both a
 * PreviewLinkView and the message text. bind runs six lookups in a fixed order (barrier, avatar,
 * content layout, message layout, preview view, text) and wraps the avatar view in its own
 * binding. It builds the instance only when every lookup returns a view. Both inflate overloads go
 * through bind, so a layout missing any of these views fails as soon as it is inflated.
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
import com.quavitro.conversation_ui.views.preview_link.PreviewLinkView;

public final class QuavitroMessagePreviewLinkBinding implements ViewBinding {
    /**
     * Private; callers reach it through getRoot().
     */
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
     * Custom view type; bind requires the view with this id to be a PreviewLinkView.
     */
    @NonNull
    public final PreviewLinkView quavitroMessagePreviewLink;

    @NonNull
    public final AppCompatTextView quavitroMessageText;

    private QuavitroMessagePreviewLinkBinding(@NonNull LinearLayout rootView,
                                             @NonNull Barrier quavitroAvatarBarrier,
                                             @NonNull QuavitroMessageAvatarBinding quavitroMessageAvatar,
        @NonNull LinearLayout quavitroMessageContentLayout,
        @NonNull ConstraintLayout quavitroMessageLayout,
        @NonNull PreviewLinkView quavitroMessagePreviewLink,
        @NonNull AppCompatTextView quavitroMessageText) {
        this.rootView = rootView;
        this.quavitroAvatarBarrier = quavitroAvatarBarrier;
        this.quavitroMessageAvatar = quavitroMessageAvatar;
        this.quavitroMessageContentLayout = quavitroMessageContentLayout;
        this.quavitroMessageLayout = quavitroMessageLayout;
        this.quavitroMessagePreviewLink = quavitroMessagePreviewLink;
        this.quavitroMessageText = quavitroMessageText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuavitroMessagePreviewLinkBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is neither attached nor given layout params from a parent, so the
        // caller must add it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuavitroMessagePreviewLinkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params. addView then attaches when asked, which needs
        // parent to be non-null, and bind runs either way.
        View root = inflater.inflate(R.layout.quavitro_message_preview_link, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuavitroMessagePreviewLinkBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.quavitro_avatar_barrier;
        Barrier quavitroAvatarBarrier = rootView.findViewById(id);
        if (quavitroAvatarBarrier != null) {
            id = R.id.quavitro_message_avatar;
            View quavitroMessageAvatar = rootView.findViewById(id);
            if (quavitroMessageAvatar != null) {
                // The avatar binding is created as soon as that view is found, so any exception
                // from it propagates before the preview and text lookups run.
                QuavitroMessageAvatarBinding binding_quavitroMessageAvatar = QuavitroMessageAvatarBinding.bind(quavitroMessageAvatar);
                id = R.id.quavitro_message_content_layout;
                LinearLayout quavitroMessageContentLayout = rootView.findViewById(id);
                if (quavitroMessageContentLayout != null) {
                    id = R.id.quavitro_message_layout;
                    ConstraintLayout quavitroMessageLayout = rootView.findViewById(id);
                    if (quavitroMessageLayout != null) {
                        id = R.id.quavitro_message_preview_link;
                        // A view with this id that is not a PreviewLinkView fails the implicit
                        // cast with ClassCastException rather than returning null.
                        PreviewLinkView quavitroMessagePreviewLink = rootView.findViewById(id);
                        if (quavitroMessagePreviewLink != null) {
                            id = R.id.quavitro_message_text;
                            AppCompatTextView quavitroMessageText = rootView.findViewById(id);
                            if (quavitroMessageText != null) {
                                // The root must be a LinearLayout, or this cast throws
                                // ClassCastException.
                                return new QuavitroMessagePreviewLinkBinding((LinearLayout) rootView, quavitroAvatarBarrier, binding_quavitroMessageAvatar, quavitroMessageContentLayout, quavitroMessageLayout, quavitroMessagePreviewLink, quavitroMessageText);
                            }
                        }
                    }
                }
            }
        }
        // id holds the id of the lookup that returned null. For example, a missing text view
        // leaves it at R.id.quavitro_message_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
