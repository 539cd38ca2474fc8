/*
 * Gives typed access to the views of the file message layout. Both inflate overloads inflate the
 * layout and pass its root to bind. bind finds each required child by id, wraps the avatar view in
 * its own binding and builds the instance only when every lookup succeeds. Otherwise it throws a
 * NullPointerException naming the first missing id, so a layout without one of these views fails
 * at bind time rather than at first field use.
 */
package com.quavitro.conversation_ui.databinding;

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

public final class QuavitroMessageFileBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Barrier quavitroAvatarBarrier;

    /**
     * Holds the binding built from the avatar view, not the view itself.
     */
    @NonNull
    public final QuavitroMessageAvatarBinding quavitroMessageAvatar;

    @NonNull
    public final FrameLayout quavitroMessageContentLayout;

    @NonNull
    public final AppCompatTextView quavitroMessageFile;

    @NonNull
    public final ConstraintLayout quavitroMessageLayout;

    private QuavitroMessageFileBinding(@NonNull LinearLayout rootView,
                                      @NonNull Barrier quavitroAvatarBarrier,
                                      @NonNull QuavitroMessageAvatarBinding quavitroMessageAvatar,
                                      @NonNull FrameLayout quavitroMessageContentLayout,
                                      @NonNull AppCompatTextView quavitroMessageFile,
                                      @NonNull ConstraintLayout quavitroMessageLayout) {
        this.rootView = rootView;
        this.quavitroAvatarBarrier = quavitroAvatarBarrier;
        this.quavitroMessageAvatar = quavitroMessageAvatar;
        this.quavitroMessageContentLayout = quavitroMessageContentLayout;
        this.quavitroMessageFile = quavitroMessageFile;
        this.quavitroMessageLayout = quavitroMessageLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuavitroMessageFileBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and never attaches, so the caller must add getRoot() to a
        // hierarchy; without a parent the inflater makes no layout params for the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuavitroMessageFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lets the inflater build matching layout params. Attaching is done by
        // addView so the new root, not the parent, is returned; attachToParent true with a null
        // parent throws there.
        View root = inflater.inflate(R.layout.quavitro_message_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuavitroMessageFileBinding bind(@NonNull View rootView) {
        // id is set before each lookup and read after the nest, so lookup order decides the
        // reported id: if the barrier is found but the avatar is not, the message names
        // R.id.quavitro_message_avatar.
        int id;
        id = R.id.quavitro_avatar_barrier;
        Barrier quavitroAvatarBarrier = rootView.findViewById(id);
        if (quavitroAvatarBarrier != null) {
            id = R.id.quavitro_message_avatar;
            View quavitroMessageAvatar = rootView.findViewById(id);
            if (quavitroMessageAvatar != null) {
                // The avatar is bound as soon as it is found, so any exception from this call
                // propagates before the later lookups run.
                QuavitroMessageAvatarBinding binding_quavitroMessageAvatar = QuavitroMessageAvatarBinding.bind(quavitroMessageAvatar);
                id = R.id.quavitro_message_content_layout;
                FrameLayout quavitroMessageContentLayout = rootView.findViewById(id);
                if (quavitroMessageContentLayout != null) {
                    id = R.id.quavitro_message_file;
                    AppCompatTextView quavitroMessageFile = rootView.findViewById(id);
                    if (quavitroMessageFile != null) {
                        id = R.id.quavitro_message_layout;
                        ConstraintLayout quavitroMessageLayout = rootView.findViewById(id);
                        if (quavitroMessageLayout != null) {
                            // The root must be a LinearLayout; any other type throws
                            // ClassCastException here.
                            return new QuavitroMessageFileBinding((LinearLayout) rootView, quavitroAvatarBarrier, binding_quavitroMessageAvatar, quavitroMessageContentLayout, quavitroMessageFile, quavitroMessageLayout);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
