/*
 * Binds the views of a quick-reply message layout: message text, a container for reply choices,
 * the content and message layouts, a barrier, and an avatar binding. Inflate builds the tree and
 * hands the root to bind. Bind performs six ordered lookups and builds the avatar binding after
 * the second one. Any missing view aborts with a NullPointerException naming it, so a constructed
 * binding always has all six fields.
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

/**
 * Holds the views of R.layout.quavitro_message_quick_reply, including the LinearLayout that parents
 * the reply choices. Only bind creates instances.
 */
public final class QuavitroMessageQuickReplyBinding implements ViewBinding {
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
   * A LinearLayout that bind only locates. Its children are not looked up or typed here, so their
   * content depends entirely on what other code adds.
   */
  @NonNull
  public final LinearLayout quavitroMessageQuickReplyChoicesParent;

  /**
   * The message text view. It is looked up last, so it is reported as missing only when every
   * earlier view exists.
   */
  @NonNull
  public final AppCompatTextView quavitroMessageText;

  private QuavitroMessageQuickReplyBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier quavitroAvatarBarrier, @NonNull QuavitroMessageAvatarBinding quavitroMessageAvatar,
      @NonNull LinearLayout quavitroMessageContentLayout,
      @NonNull ConstraintLayout quavitroMessageLayout,
      @NonNull LinearLayout quavitroMessageQuickReplyChoicesParent,
      @NonNull AppCompatTextView quavitroMessageText) {
    this.rootView = rootView;
    this.quavitroAvatarBarrier = quavitroAvatarBarrier;
    this.quavitroMessageAvatar = quavitroMessageAvatar;
    this.quavitroMessageContentLayout = quavitroMessageContentLayout;
    this.quavitroMessageLayout = quavitroMessageLayout;
    this.quavitroMessageQuickReplyChoicesParent = quavitroMessageQuickReplyChoicesParent;
    this.quavitroMessageText = quavitroMessageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroMessageQuickReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The caller then adds getRoot() wherever it is
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessageQuickReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the inflater generates layout params for the root without attaching it.
    // Attachment happens only through addView, which fails on a null parent.
    View root = inflater.inflate(R.layout.quavitro_message_quick_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageQuickReplyBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the error path below. The return at the end of this block is the
    // only way to produce an instance.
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
      // The nested avatar binding is built before the remaining four lookups, once its view is
      // known to exist.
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

      id = R.id.quavitro_message_quick_reply_choices_parent;
      // The generic cast expects a LinearLayout. A different class under this id throws
      // ClassCastException rather than breaking out.
      LinearLayout quavitroMessageQuickReplyChoicesParent = rootView.findViewById(id);
      if (quavitroMessageQuickReplyChoicesParent == null) {
        break missingId;
      }

      id = R.id.quavitro_message_text;
      AppCompatTextView quavitroMessageText = rootView.findViewById(id);
      if (quavitroMessageText == null) {
        break missingId;
      }

      // All six children are non-null here. The cast to LinearLayout still throws
      // ClassCastException for any other root type.
      return new QuavitroMessageQuickReplyBinding((LinearLayout) rootView, quavitroAvatarBarrier,
          binding_quavitroMessageAvatar, quavitroMessageContentLayout, quavitroMessageLayout,
          quavitroMessageQuickReplyChoicesParent, quavitroMessageText);
    }
    // For example, if both the choices parent and the text view are missing, only
    // quavitro_message_quick_reply_choices_parent is named, because its lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
