/*
 * Binds the card message layout: a LinearLayout root with a constraint Barrier, a GenericCardView,
 * a FrameLayout, a ConstraintLayout and an included avatar layout bound through
 * QuavitroMessageAvatarBinding.bind. Lookups run in the order barrier, card, avatar include,
 * nested avatar bind, content layout, message layout. The first failure ends bind with a
 * NullPointerException. The root is cast only when the binding is built, so a successful bind
 * needs every lookup, the nested bind and that cast to pass. Both inflate overloads end in bind.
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
import com.quavitro.conversation_ui.views.GenericCardView;

/**
 * Same shape as the message bundle binding, with a GenericCardView in place of the view pager.
 * Both layouts use the ids quavitro_avatar_barrier, quavitro_message_avatar,
 * quavitro_message_content_layout and quavitro_message_layout.
 */
public final class QuavitroMessageCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Barrier quavitroAvatarBarrier;

  /**
   * Found by id under the root, not the root itself as in QuavitroGenericCardBundleItemBinding.
   */
  @NonNull
  public final GenericCardView quavitroGenericCard;

  /**
   * Holds the nested binding built from the include, whose fields give direct access to the avatar
   * and presence ImageViews.
   */
  @NonNull
  public final QuavitroMessageAvatarBinding quavitroMessageAvatar;

  @NonNull
  public final FrameLayout quavitroMessageContentLayout;

  @NonNull
  public final ConstraintLayout quavitroMessageLayout;

  /**
   * Private; bind is its only caller, so every field is non-null in any instance.
   */
  private QuavitroMessageCardBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier quavitroAvatarBarrier, @NonNull GenericCardView quavitroGenericCard,
      @NonNull QuavitroMessageAvatarBinding quavitroMessageAvatar,
      @NonNull FrameLayout quavitroMessageContentLayout,
      @NonNull ConstraintLayout quavitroMessageLayout) {
    this.rootView = rootView;
    this.quavitroAvatarBarrier = quavitroAvatarBarrier;
    this.quavitroGenericCard = quavitroGenericCard;
    this.quavitroMessageAvatar = quavitroMessageAvatar;
    this.quavitroMessageContentLayout = quavitroMessageContentLayout;
    this.quavitroMessageLayout = quavitroMessageLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroMessageCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for it without adding the
    // view. addView then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.quavitro_message_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      Barrier quavitroAvatarBarrier = rootView.findViewById(R.id.quavitro_avatar_barrier);
      if (quavitroAvatarBarrier == null) {
        id = R.id.quavitro_avatar_barrier;
        break missingId;
      }

      // A view with this id that is not a GenericCardView throws ClassCastException, not the
      // missing-view error.
      GenericCardView quavitroGenericCard = rootView.findViewById(R.id.quavitro_generic_card);
      if (quavitroGenericCard == null) {
        id = R.id.quavitro_generic_card;
        break missingId;
      }

      // Type left as View; the nested bind casts it to ConstraintLayout.
      View quavitroMessageAvatar = rootView.findViewById(R.id.quavitro_message_avatar);
      if (quavitroMessageAvatar == null) {
        id = R.id.quavitro_message_avatar;
        break missingId;
      }
      // Runs before the last two lookups, so when the include lacks an image view, that inner id
      // is reported even if the content or message layout is also missing.
      QuavitroMessageAvatarBinding binding_quavitroMessageAvatar = QuavitroMessageAvatarBinding.bind(quavitroMessageAvatar);

      FrameLayout quavitroMessageContentLayout = rootView.findViewById(R.id.quavitro_message_content_layout);
      if (quavitroMessageContentLayout == null) {
        id = R.id.quavitro_message_content_layout;
        break missingId;
      }

      ConstraintLayout quavitroMessageLayout = rootView.findViewById(R.id.quavitro_message_layout);
      if (quavitroMessageLayout == null) {
        id = R.id.quavitro_message_layout;
        break missingId;
      }

      // The LinearLayout cast comes last, so a wrong root type shows up only when all children
      // exist.
      return new QuavitroMessageCardBinding((LinearLayout) rootView, quavitroAvatarBarrier,
          quavitroGenericCard, binding_quavitroMessageAvatar, quavitroMessageContentLayout,
          quavitroMessageLayout);
    }
    // Only the first missing id is reported, for example "Missing required view with ID:
    // <package>:id/quavitro_generic_card".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
