/*
 * Binds the avatar block: inflate builds R.layout.quavitro_message_avatar and bind resolves the
 * avatar image and the presence image, keeping the root as the avatar layout. bind needs only a
 * view whose subtree holds both ids and whose own class is ConstraintLayout, which lets outer
 * bindings pass in an included view. The first id not found stops binding with a
 * NullPointerException naming it.
 */
package com.quavitro.conversation_ui.databinding;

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
 * Binds R.layout.quavitro_message_avatar. It is also bound as a nested binding by the message
 * bundle and card bindings for their quavitro_message_avatar view.
 */
public final class QuavitroMessageAvatarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView quavitroConversationItemAvatar;

  /**
   * Same object as rootView; assigned from the cast root.
   */
  @NonNull
  public final ConstraintLayout quavitroConversationItemAvatarLayout;

  @NonNull
  public final ImageView quavitroConversationItemPresence;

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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessageAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflate so the ConstraintLayout root, not the parent, reaches bind; parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.quavitro_message_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageAvatarBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.quavitro_conversation_item_avatar;
      // The search covers only rootView's subtree, so an outer layout's views with the same id are
      // not seen.
      ImageView quavitroConversationItemAvatar = rootView.findViewById(id);
      if (quavitroConversationItemAvatar == null) {
        break missingId;
      }

      // The layout field is the root itself. When bound from an outer binding, the view with id
      // quavitro_message_avatar must therefore be a ConstraintLayout.
      ConstraintLayout quavitroConversationItemAvatarLayout = (ConstraintLayout) rootView;

      id = R.id.quavitro_conversation_item_presence;
      // Looked up after the cast, so a root of the wrong type is reported before a missing
      // presence image.
      ImageView quavitroConversationItemPresence = rootView.findViewById(id);
      if (quavitroConversationItemPresence == null) {
        break missingId;
      }

      return new QuavitroMessageAvatarBinding((ConstraintLayout) rootView,
          quavitroConversationItemAvatar, quavitroConversationItemAvatarLayout,
          quavitroConversationItemPresence);
    }
    // id holds the failed lookup: a missing avatar gives id/quavitro_conversation_item_avatar, a
    // missing presence gives id/quavitro_conversation_item_presence.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
