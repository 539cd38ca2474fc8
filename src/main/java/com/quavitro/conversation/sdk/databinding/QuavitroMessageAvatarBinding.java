/*
 * Binds the avatar layout: a ConstraintLayout root that holds an avatar ImageView and a presence
 * ImageView. bind checks for the avatar first, then casts the root, then checks for presence, and
 * throws naming the first missing id. QuavitroMessageBundleBinding.bind and
 * QuavitroMessageCardBinding.bind pass their found view to this bind, so any failure here reaches
 * their callers unchanged.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

/**
 * Binding for the avatar layout. quavitroConversationItemAvatarLayout and the root are the same
 * ConstraintLayout. The message bundle and card bindings also bind it as a nested include.
 */
public final class QuavitroMessageAvatarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView quavitroConversationItemAvatar;

  @NonNull
  public final ConstraintLayout quavitroConversationItemAvatarLayout;

  @NonNull
  public final ImageView quavitroConversationItemPresence;

  /**
   * Private; bind is the only place that builds an instance, after both image views are found.
   */
  private QuavitroMessageAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView quavitroConversationItemAvatar,
      @NonNull ConstraintLayout quavitroConversationItemAvatarLayout,
      @NonNull ImageView quavitroConversationItemPresence) {
    this.rootView = rootView;
    this.quavitroConversationItemAvatar = quavitroConversationItemAvatar;
    this.quavitroConversationItemAvatarLayout = quavitroConversationItemAvatarLayout;
    this.quavitroConversationItemPresence = quavitroConversationItemPresence;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroMessageAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is left unattached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessageAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    View root = inflater.inflate(R.layout.quavitro_message_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageAvatarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // A view with this id that is not an ImageView throws ClassCastException rather than the
      // missing-view error.
      ImageView quavitroConversationItemAvatar = rootView.findViewById(R.id.quavitro_conversation_item_avatar);
      if (quavitroConversationItemAvatar == null) {
        id = R.id.quavitro_conversation_item_avatar;
        break missingId;
      }

      // The cast runs after the avatar check, so a root that is not a ConstraintLayout fails here
      // only when the avatar exists.
      ConstraintLayout quavitroConversationItemAvatarLayout = (ConstraintLayout) rootView;

      ImageView quavitroConversationItemPresence = rootView.findViewById(R.id.quavitro_conversation_item_presence);
      if (quavitroConversationItemPresence == null) {
        // id is assigned only on the two failure paths, which are the only ways to leave the
        // block.
        id = R.id.quavitro_conversation_item_presence;
        break missingId;
      }

      // The root is passed twice, as rootView and as quavitroConversationItemAvatarLayout, because
      // both come from the same cast.
      return new QuavitroMessageAvatarBinding((ConstraintLayout) rootView,
          quavitroConversationItemAvatar, quavitroConversationItemAvatarLayout,
          quavitroConversationItemPresence);
    }
    // Names only the first missing view, for example "Missing required view with ID:
    // <package>:id/quavitro_conversation_item_presence".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
