/*
 * Inflates or wraps the quavitro_message_translated layout and exposes six of its views as final
 * fields. Both inflate overloads end in bind. bind looks up each child by id under the given root.
 * It stops at the first id that returns null and throws a NullPointerException naming that id's
 * resource. The avatar child is not kept as a plain view: it is handed to
 * QuavitroMessageAvatarBinding.bind, so this binding holds a nested binding for that subtree. The
 * root is cast to LinearLayout only after every lookup has succeeded.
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

/**
 * Holds typed references to the views of the quavitro_message_translated layout. Each reference is
 * resolved once in bind and is non-null after construction.
 */
public final class QuavitroMessageTranslatedBinding implements ViewBinding {
  /**
   * Returned by getRoot; no public field of this class holds the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Barrier quavitroAvatarBarrier;

  /**
   * Holds the nested binding built from the view found under quavitro_message_avatar, not that
   * view itself.
   */
  @NonNull
  public final QuavitroMessageAvatarBinding quavitroMessageAvatar;

  @NonNull
  public final LinearLayout quavitroMessageContentLayout;

  @NonNull
  public final ConstraintLayout quavitroMessageLayout;

  @NonNull
  public final AppCompatTextView quavitroMessageText;

  @NonNull
  public final AppCompatTextView quavitroMessageTranslated;

  private QuavitroMessageTranslatedBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier quavitroAvatarBarrier, @NonNull QuavitroMessageAvatarBinding quavitroMessageAvatar,
      @NonNull LinearLayout quavitroMessageContentLayout,
      @NonNull ConstraintLayout quavitroMessageLayout, @NonNull AppCompatTextView quavitroMessageText,
      @NonNull AppCompatTextView quavitroMessageTranslated) {
    this.rootView = rootView;
    this.quavitroAvatarBarrier = quavitroAvatarBarrier;
    this.quavitroMessageAvatar = quavitroMessageAvatar;
    this.quavitroMessageContentLayout = quavitroMessageContentLayout;
    this.quavitroMessageLayout = quavitroMessageLayout;
    this.quavitroMessageText = quavitroMessageText;
    this.quavitroMessageTranslated = quavitroMessageTranslated;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroMessageTranslatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessageTranslatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can apply the root's layout attributes against it,
    // while attaching is left to the next step; with attachToParent false the inflater returns
    // this layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.quavitro_message_translated, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageTranslatedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so a break leaves it on the first missing view; if the
    // barrier and avatar resolve but the content layout does not, the message names
    // quavitro_message_content_layout.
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
      // The nested bind runs right after the avatar lookup, before the remaining ids are checked,
      // so anything it throws surfaces ahead of a later missing id.
      QuavitroMessageAvatarBinding binding_quavitroMessageAvatar = QuavitroMessageAvatarBinding.bind(quavitroMessageAvatar);

      id = R.id.quavitro_message_content_layout;
      LinearLayout quavitroMessageContentLayout = rootView.findViewById(id);
      if (quavitroMessageContentLayout == null) {
        break missingId;
      }

      id = R.id.quavitro_message_layout;
      ConstraintLayout quavitroMessageLayout = rootView.findViewById(id);
      if (quavitroMessageLayout == null) {
        break missingId;
      }

      id = R.id.quavitro_message_text;
      AppCompatTextView quavitroMessageText = rootView.findViewById(id);
      if (quavitroMessageText == null) {
        break missingId;
      }

      id = R.id.quavitro_message_translated;
      AppCompatTextView quavitroMessageTranslated = rootView.findViewById(id);
      if (quavitroMessageTranslated == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a root that is not a LinearLayout passes all id
      // checks and then fails with ClassCastException.
      return new QuavitroMessageTranslatedBinding((LinearLayout) rootView, quavitroAvatarBarrier,
          binding_quavitroMessageAvatar, quavitroMessageContentLayout, quavitroMessageLayout,
          quavitroMessageText, quavitroMessageTranslated);
    }
    // Reached only through a break; getResourceName turns the numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
