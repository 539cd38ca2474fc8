/*
 * Gives typed access to the views of the image message layout, with a ShapeableImageView for the
 * picture. inflate always reaches bind, which looks up the barrier, avatar, content FrameLayout,
 * image and message layout in that order and wraps the avatar in its own binding. It returns an
 * instance only once all five are found; the first lookup to return null stops the chain and the
 * method throws instead.
 */
package com.quavitro.conversation_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.quavitro.conversation.sdk.R;

public final class QuavitroMessageImageBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot(), typed as the layout's LinearLayout root.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Barrier quavitroAvatarBarrier;

    /**
     * Binding built from the avatar view found in bind, not the view itself.
     */
    @NonNull
    public final QuavitroMessageAvatarBinding quavitroMessageAvatar;

    @NonNull
    public final FrameLayout quavitroMessageContentLayout;

    @NonNull
    public final ShapeableImageView quavitroMessageImage;

    @NonNull
    public final ConstraintLayout quavitroMessageLayout;

    private QuavitroMessageImageBinding(@NonNull LinearLayout rootView,
                                       @NonNull Barrier quavitroAvatarBarrier,
                                       @NonNull QuavitroMessageAvatarBinding quavitroMessageAvatar,
                                       @NonNull FrameLayout quavitroMessageContentLayout,
                                       @NonNull ShapeableImageView quavitroMessageImage,
                                       @NonNull ConstraintLayout quavitroMessageLayout) {
        this.rootView = rootView;
        this.quavitroAvatarBarrier = quavitroAvatarBarrier;
        this.quavitroMessageAvatar = quavitroMessageAvatar;
        this.quavitroMessageContentLayout = quavitroMessageContentLayout;
        this.quavitroMessageImage = quavitroMessageImage;
        this.quavitroMessageLayout = quavitroMessageLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuavitroMessageImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the inflater creates no layout params for the root, and the caller must
        // attach getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuavitroMessageImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent goes to the inflater only for layout params; attaching is left to addView, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.quavitro_message_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuavitroMessageImageBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.quavitro_avatar_barrier;
        // findViewById searches the root and its descendants and returns null when no view has the
        // id. A found view of another class fails the cast on assignment with ClassCastException,
        // not a null.
        Barrier quavitroAvatarBarrier = rootView.findViewById(id);
        if (quavitroAvatarBarrier != null) {
            id = R.id.quavitro_message_avatar;
            View quavitroMessageAvatar = rootView.findViewById(id);
            if (quavitroMessageAvatar != null) {
                // Bound before the remaining lookups, so an exception from the avatar binding
                // surfaces before any later missing view is reported.
                QuavitroMessageAvatarBinding binding_quavitroMessageAvatar = QuavitroMessageAvatarBinding.bind(quavitroMessageAvatar);
                id = R.id.quavitro_message_content_layout;
                FrameLayout quavitroMessageContentLayout = rootView.findViewById(id);
                if (quavitroMessageContentLayout != null) {
                    id = R.id.quavitro_message_image;
                    ShapeableImageView quavitroMessageImage = rootView.findViewById(id);
                    if (quavitroMessageImage != null) {
                        id = R.id.quavitro_message_layout;
                        ConstraintLayout quavitroMessageLayout = rootView.findViewById(id);
                        if (quavitroMessageLayout != null) {
                            // The root is cast to LinearLayout; a different root type throws
                            // ClassCastException.
                            return new QuavitroMessageImageBinding((LinearLayout) rootView,
                                    quavitroAvatarBarrier,
                                    binding_quavitroMessageAvatar,
                                    quavitroMessageContentLayout,
                                    quavitroMessageImage,
                                    quavitroMessageLayout);
                        }
                    }
                }
            }
        }
        // id here is the first id whose lookup returned null. For example, a missing content
        // layout leaves id at R.id.quavitro_message_content_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
