/*
 * Gives typed access to the conversation-button layout: a RelativeLayout root, a badge view and a
 * background ImageView. The inflate methods build R.layout.quavitro_view_conversation_button and
 * pass the root to bind. bind looks up the badge and then the background by id, and throws a
 * NullPointerException naming the first one it cannot find. Only after both lookups pass does it
 * cast the root and use it as quavitroViewConversationButtonParent.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

/**
 * It is used to allow for direct reference to view objects defined in the layout file.
 *
 * Instances of this class should be obtained by calling {@link #inflate(LayoutInflater)} or
 * {@link #bind(android.view.View)}.
 */
public final class QuavitroViewConversationButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View quavitroViewConversationBadge;

  @NonNull
  public final ImageView quavitroViewConversationButtonBackground;

  /**
   * This is the same object as rootView, because bind casts the root once and passes it for both
   * fields.
   */
  @NonNull
  public final RelativeLayout quavitroViewConversationButtonParent;

  private QuavitroViewConversationButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull View quavitroViewConversationBadge,
      @NonNull ImageView quavitroViewConversationButtonBackground,
      @NonNull RelativeLayout quavitroViewConversationButtonParent) {
    this.rootView = rootView;
    this.quavitroViewConversationBadge = quavitroViewConversationBadge;
    this.quavitroViewConversationButtonBackground = quavitroViewConversationButtonBackground;
    this.quavitroViewConversationButtonParent = quavitroViewConversationButtonParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroViewConversationButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroViewConversationButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and attaching happens through addView. A non-null
    // parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.quavitro_view_conversation_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroViewConversationButtonBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // If the background image is missing, this badge lookup has already passed, and id holds
      // quavitro_view_conversation_button_background when the break happens.
      id = R.id.quavitro_view_conversation_badge;
      View quavitroViewConversationBadge = rootView.findViewById(id);
      if (quavitroViewConversationBadge == null) {
        break missingId;
      }

      id = R.id.quavitro_view_conversation_button_background;
      ImageView quavitroViewConversationButtonBackground = rootView.findViewById(id);
      if (quavitroViewConversationButtonBackground == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a missing child is reported before a wrong root
      // type could throw ClassCastException.
      RelativeLayout quavitroViewConversationButtonParent = (RelativeLayout) rootView;

      return new QuavitroViewConversationButtonBinding((RelativeLayout) rootView,
          quavitroViewConversationBadge, quavitroViewConversationButtonBackground,
          quavitroViewConversationButtonParent);
    }
    // This line is reached only by a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
