/*
 * Gives typed access to the views of the product-offer message layout, whose content holder is a
 * FrameLayout alongside a ProductOfferView. Both inflate overloads inflate the layout and pass the
 * root to bind. bind finds the barrier, avatar, content layout, message layout and offer view in
 * order, binds the avatar view through its own binding, and returns a new instance only when all
 * five are found. Otherwise it throws NullPointerException with the missing id's resource name.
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

import com.quavitro.conversation.sdk.R;
import com.quavitro.conversation_ui.views.ProductOfferView;

public final class QuavitroMessageProductOfferBinding implements ViewBinding {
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
    public final FrameLayout quavitroMessageContentLayout;

    @NonNull
    public final ConstraintLayout quavitroMessageLayout;

    /**
     * bind requires the view with id quavitro_product_offer to be a ProductOfferView.
     */
    @NonNull
    public final ProductOfferView quavitroProductOffer;

    private QuavitroMessageProductOfferBinding(@NonNull LinearLayout rootView, @NonNull Barrier quavitroAvatarBarrier,
            @NonNull QuavitroMessageAvatarBinding quavitroMessageAvatar,
            @NonNull FrameLayout quavitroMessageContentLayout,
            @NonNull ConstraintLayout quavitroMessageLayout,
            @NonNull ProductOfferView quavitroProductOffer) {
        this.rootView = rootView;
        this.quavitroAvatarBarrier = quavitroAvatarBarrier;
        this.quavitroMessageAvatar = quavitroMessageAvatar;
        this.quavitroMessageContentLayout = quavitroMessageContentLayout;
        this.quavitroMessageLayout = quavitroMessageLayout;
        this.quavitroProductOffer = quavitroProductOffer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuavitroMessageProductOfferBinding inflate(@NonNull LayoutInflater inflater) {
        // Nothing is attached and no parent supplies layout params; the caller adds getRoot()
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuavitroMessageProductOfferBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        // parent feeds only the layout params. Attachment is a separate addView so the new root is
        // returned, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.quavitro_message_product_offer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuavitroMessageProductOfferBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.quavitro_avatar_barrier;
        Barrier quavitroAvatarBarrier = rootView.findViewById(id);
        if (quavitroAvatarBarrier != null) {
            id = R.id.quavitro_message_avatar;
            View quavitroMessageAvatar = rootView.findViewById(id);
            if (quavitroMessageAvatar != null) {
                // Bound before the later lookups, so an exception here propagates first.
                QuavitroMessageAvatarBinding binding_quavitroMessageAvatar = QuavitroMessageAvatarBinding.bind(quavitroMessageAvatar);
                id = R.id.quavitro_message_content_layout;
                FrameLayout quavitroMessageContentLayout = rootView.findViewById(id);
                if (quavitroMessageContentLayout != null) {
                    id = R.id.quavitro_message_layout;
                    ConstraintLayout quavitroMessageLayout = rootView.findViewById(id);
                    if (quavitroMessageLayout != null) {
                        id = R.id.quavitro_product_offer;
                        ProductOfferView quavitroProductOffer = rootView.findViewById(id);
                        if (quavitroProductOffer != null) {
                            // The cast assumes a LinearLayout root and throws ClassCastException
                            // for any other.
                            return new QuavitroMessageProductOfferBinding((LinearLayout) rootView,
                                    quavitroAvatarBarrier, binding_quavitroMessageAvatar, quavitroMessageContentLayout,
                                    quavitroMessageLayout, quavitroProductOffer);
                        }
                    }
                }
            }
        }
        // id still holds the lookup that failed: if only the offer view is missing, the message
        // ends with the resource name of R.id.quavitro_product_offer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
