/*
 * Maps a link-preview message layout to typed fields: an avatar binding, two layouts, a barrier, a
 * PreviewLinkView and a text view. Inflate builds the view tree, which also constructs the custom
 * PreviewLinkView, and then passes the root to bind. Bind checks six ids in a fixed order and
 * throws a NullPointerException naming the first missing one. Only after every check passes does
 * it call the private constructor.
 */
package com.quavitro.conversation.sdk.databinding;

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

/**
 * Holds the views of R.layout.quavitro_message_preview_link, including a PreviewLinkView and a text
 * view. Instances come only from bind, after all six lookups succeed.
 */
public final class QuavitroMessagePreviewLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Barrier quavitroAvatarBarrier;

  @NonNull
  public final QuavitroMessageAvatarBinding quavitroMessageAvatar;

  @NonNull
  public final LinearLayout quavitroMessageContentLayout;

  @NonNull
  public final ConstraintLayout quavitroMessageLayout;

  /**
   * A custom view type from the conversation_ui package. It is created during inflation, so bind
   * only finds it and does not configure it.
   */
  @NonNull
  public final PreviewLinkView quavitroMessagePreviewLink;

  /**
   * Plain text shown alongside the preview. The quick-reply layout also looks it up by the same id
   * name.
   */
  @NonNull
  public final AppCompatTextView quavitroMessageText;

  private QuavitroMessagePreviewLinkBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier quavitroAvatarBarrier, @NonNull QuavitroMessageAvatarBinding quavitroMessageAvatar,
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
    // Inflates detached and with no parent layout params, which leaves placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessagePreviewLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. Attachment happens only through addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.quavitro_message_preview_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessagePreviewLinkBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Any null lookup jumps past the return to the error path after this block. Falling through
    // normally is impossible, because the block ends in a return.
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
      // The nested binding is created here, in the middle of the sequence. Its own checks
      // therefore run before the content-layout, layout, preview and text lookups.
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

      id = R.id.quavitro_message_preview_link;
      // The generic findViewById casts to PreviewLinkView. A different view class under this id
      // throws ClassCastException rather than being reported as missing.
      PreviewLinkView quavitroMessagePreviewLink = rootView.findViewById(id);
      if (quavitroMessagePreviewLink == null) {
        break missingId;
      }

      id = R.id.quavitro_message_text;
      AppCompatTextView quavitroMessageText = rootView.findViewById(id);
      if (quavitroMessageText == null) {
        break missingId;
      }

      // All six views are known to be non-null here. The only remaining failure is the
      // LinearLayout cast of the root.
      return new QuavitroMessagePreviewLinkBinding((LinearLayout) rootView, quavitroAvatarBarrier,
          binding_quavitroMessageAvatar, quavitroMessageContentLayout, quavitroMessageLayout,
          quavitroMessagePreviewLink, quavitroMessageText);
    }
    // id holds the lookup that failed. For example, if quavitro_message_text is missing after the
    // other five succeed, the message names quavitro_message_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
