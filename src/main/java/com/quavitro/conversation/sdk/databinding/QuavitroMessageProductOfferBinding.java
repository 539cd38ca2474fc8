/*
 * Resolves the views of a product-offer message layout into final typed fields. Inflate loads the
 * layout and delegates to bind. Bind finds the barrier, the avatar (wrapped in its own binding),
 * the content and message layouts, and the ProductOfferView, in that order. Any missing view ends
 * bind with a NullPointerException that carries the id's resource name.
 */
package com.quavitro.conversation.sdk.databinding;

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

/**
 * Holds the views of R.layout.quavitro_message_product_offer. Bind creates every instance, so no
 * field is ever null.
 */
public final class QuavitroMessageProductOfferBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Barrier quavitroAvatarBarrier;

  @NonNull
  public final QuavitroMessageAvatarBinding quavitroMessageAvatar;

  /**
   * Content container typed as FrameLayout here. The link and quick-reply layouts use a
   * LinearLayout under the same id.
   */
  @NonNull
  public final FrameLayout quavitroMessageContentLayout;

  @NonNull
  public final ConstraintLayout quavitroMessageLayout;

  /**
   * Custom offer view from the conversation_ui package. It is instantiated during inflation, and
   * bind only finds it.
   */
  @NonNull
  public final ProductOfferView quavitroProductOffer;

  private QuavitroMessageProductOfferBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier quavitroAvatarBarrier, @NonNull QuavitroMessageAvatarBinding quavitroMessageAvatar,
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
    // No parent is given, so the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessageProductOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only supplies layout params to the inflater. addView below
    // attaches the root only if asked, and throws a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.quavitro_message_product_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageProductOfferBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Leaving this block by break is the only route to the error code below it. The return inside
    // is reached only when all five lookups succeed.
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
      // Wraps the avatar view right after it is found. A missing avatar view therefore breaks out
      // before this call runs.
      QuavitroMessageAvatarBinding binding_quavitroMessageAvatar = QuavitroMessageAvatarBinding.bind(quavitroMessageAvatar);

      id = R.id.quavitro_message_content_layout;
      FrameLayout quavitroMessageContentLayout = rootView.findViewById(id);
      if (quavitroMessageContentLayout == null) {
        break missingId;
      }

      id = R.id.quavitro_message_layout;
      ConstraintLayout quavitroMessageLayout = rootView.findViewById(id);
      if (quavitroMessageLayout == null) {
        break missingId;
      }

      id = R.id.quavitro_product_offer;
      // The generic lookup casts to ProductOfferView. A view of another class with this id throws
      // ClassCastException here.
      ProductOfferView quavitroProductOffer = rootView.findViewById(id);
      if (quavitroProductOffer == null) {
        break missingId;
      }

      // Root cast to LinearLayout. A differently typed root throws ClassCastException even after
      // every child was found.
      return new QuavitroMessageProductOfferBinding((LinearLayout) rootView, quavitroAvatarBarrier,
          binding_quavitroMessageAvatar, quavitroMessageContentLayout, quavitroMessageLayout,
          quavitroProductOffer);
    }
    // For example, if quavitro_product_offer is the only missing view, id was last set to it, and
    // the exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
