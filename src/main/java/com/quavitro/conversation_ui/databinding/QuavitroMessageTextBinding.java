/*
 * Binds the text message layout. Its LinearLayout root holds a barrier, a ConstraintLayout, a
 * FrameLayout, the message text as an AppCompatTextView, and four included views, each held as its
 * own binding: avatar, date, state and sender name. inflate creates the root and passes it to
 * bind, which looks up the views by id in a fixed order. Each nested binding is built as soon as
 * its view is found. The first missing id ends the lookups with a NullPointerException naming it;
 * a view of the wrong class throws ClassCastException instead.
 */
package com.quavitro.conversation_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

public final class QuavitroMessageTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Barrier quavitroAvatarBarrier;

  @NonNull
  public final QuavitroMessageAvatarBinding quavitroMessageAvatar;

  @NonNull
  public final FrameLayout quavitroMessageContentLayout;

  @NonNull
  public final QuavitroMessageDateViewBinding quavitroMessageDate;

  @NonNull
  public final ConstraintLayout quavitroMessageLayout;

  @NonNull
  public final QuavitroMessageStateViewBinding quavitroMessageState;

  @NonNull
  public final AppCompatTextView quavitroMessageText;

  @NonNull
  public final QuavitroMessageSenderNameViewBinding quavitroSenderName;

  private QuavitroMessageTextBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier quavitroAvatarBarrier, @NonNull QuavitroMessageAvatarBinding quavitroMessageAvatar,
      @NonNull FrameLayout quavitroMessageContentLayout,
      @NonNull QuavitroMessageDateViewBinding quavitroMessageDate,
      @NonNull ConstraintLayout quavitroMessageLayout,
      @NonNull QuavitroMessageStateViewBinding quavitroMessageState,
      @NonNull AppCompatTextView quavitroMessageText,
      @NonNull QuavitroMessageSenderNameViewBinding quavitroSenderName) {
    this.rootView = rootView;
    this.quavitroAvatarBarrier = quavitroAvatarBarrier;
    this.quavitroMessageAvatar = quavitroMessageAvatar;
    this.quavitroMessageContentLayout = quavitroMessageContentLayout;
    this.quavitroMessageDate = quavitroMessageDate;
    this.quavitroMessageLayout = quavitroMessageLayout;
    this.quavitroMessageState = quavitroMessageState;
    this.quavitroMessageText = quavitroMessageText;
    this.quavitroSenderName = quavitroSenderName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroMessageTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching happens through addView below. That
    // call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.quavitro_message_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageTextBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Breaking out skips the return and leaves id on the lookup that failed. For example, with the
    // avatar, content layout and date present but quavitro_message_layout absent, the date binding
    // has already been built and id stays R.id.quavitro_message_layout.
    missingId: {
      id = R.id.quavitro_avatar_barrier;
      // findViewById checks rootView and then its descendants, and the result is cast to the
      // declared type. So a non-Barrier view under this id throws ClassCastException.
      Barrier quavitroAvatarBarrier = rootView.findViewById(id);
      if (quavitroAvatarBarrier == null) {
        break missingId;
      }

      id = R.id.quavitro_message_avatar;
      View quavitroMessageAvatar = rootView.findViewById(id);
      if (quavitroMessageAvatar == null) {
        break missingId;
      }
      // Each nested bind runs right after its own view is found, so its exceptions surface before
      // any later ids are checked.
      QuavitroMessageAvatarBinding binding_quavitroMessageAvatar = QuavitroMessageAvatarBinding.bind(quavitroMessageAvatar);

      id = R.id.quavitro_message_content_layout;
      FrameLayout quavitroMessageContentLayout = rootView.findViewById(id);
      if (quavitroMessageContentLayout == null) {
        break missingId;
      }

      id = R.id.quavitro_message_date;
      View quavitroMessageDate = rootView.findViewById(id);
      if (quavitroMessageDate == null) {
        break missingId;
      }
      QuavitroMessageDateViewBinding binding_quavitroMessageDate = QuavitroMessageDateViewBinding.bind(quavitroMessageDate);

      id = R.id.quavitro_message_layout;
      ConstraintLayout quavitroMessageLayout = rootView.findViewById(id);
      if (quavitroMessageLayout == null) {
        break missingId;
      }

      id = R.id.quavitro_message_state;
      View quavitroMessageState = rootView.findViewById(id);
      if (quavitroMessageState == null) {
        break missingId;
      }
      // QuavitroMessageStateViewBinding.bind casts its root to TextView, so the view under this id
      // must itself be a TextView.
      QuavitroMessageStateViewBinding binding_quavitroMessageState = QuavitroMessageStateViewBinding.bind(quavitroMessageState);

      id = R.id.quavitro_message_text;
      AppCompatTextView quavitroMessageText = rootView.findViewById(id);
      if (quavitroMessageText == null) {
        break missingId;
      }

      id = R.id.quavitro_sender_name;
      View quavitroSenderName = rootView.findViewById(id);
      if (quavitroSenderName == null) {
        break missingId;
      }
      // The sender-name binding casts this view to TextView. A found view of another class
      // therefore throws ClassCastException rather than the missing-view error.
      QuavitroMessageSenderNameViewBinding binding_quavitroSenderName = QuavitroMessageSenderNameViewBinding.bind(quavitroSenderName);

      // Reached only when all eight lookups succeed; the LinearLayout cast needs the root to be
      // one.
      return new QuavitroMessageTextBinding((LinearLayout) rootView, quavitroAvatarBarrier,
          binding_quavitroMessageAvatar, quavitroMessageContentLayout, binding_quavitroMessageDate,
          quavitroMessageLayout, binding_quavitroMessageState, quavitroMessageText,
          binding_quavitroSenderName);
    }
    // Turns the numeric id into a name like "<package>:id/quavitro_message_text" so the failure
    // names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
