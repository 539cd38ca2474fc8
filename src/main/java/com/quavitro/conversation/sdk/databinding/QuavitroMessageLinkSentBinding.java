/*
 * Binds the views of a sent-link message layout. The inflate methods create the root view tree and
 * bind resolves each child by id, including a nested avatar binding. The private constructor
 * receives only views that were found. Lookups run in a fixed sequence, and the first missing view
 * aborts the whole binding with a NullPointerException.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

/**
 * Holds the views of R.layout.quavitro_message_link_sent. Its content layout is a LinearLayout, not
 * a FrameLayout.
 */
public final class QuavitroMessageLinkSentBinding implements ViewBinding {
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
   * The TextView that shows the sent link. It is typed as a plain TextView, unlike the
   * AppCompatTextView fields of the other message bindings.
   */
  @NonNull
  public final TextView quavitroMessageLinkSent;

  private QuavitroMessageLinkSentBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier quavitroAvatarBarrier, @NonNull QuavitroMessageAvatarBinding quavitroMessageAvatar,
      @NonNull LinearLayout quavitroMessageContentLayout,
      @NonNull ConstraintLayout quavitroMessageLayout, @NonNull TextView quavitroMessageLinkSent) {
    this.rootView = rootView;
    this.quavitroAvatarBarrier = quavitroAvatarBarrier;
    this.quavitroMessageAvatar = quavitroMessageAvatar;
    this.quavitroMessageContentLayout = quavitroMessageContentLayout;
    this.quavitroMessageLayout = quavitroMessageLayout;
    this.quavitroMessageLinkSent = quavitroMessageLinkSent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroMessageLinkSentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent. The resulting root has no attachment and no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessageLinkSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately below. The inflater only uses parent for layout params, and a
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.quavitro_message_link_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageLinkSentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order, so when several views are missing, only the first one in this
    // sequence is reported.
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
      // The avatar root is found first and then wrapped, so the field exposes the avatar's own
      // typed views.
      QuavitroMessageAvatarBinding binding_quavitroMessageAvatar = QuavitroMessageAvatarBinding.bind(quavitroMessageAvatar);

      id = R.id.quavitro_message_content_layout;
      // Typed as LinearLayout here. A layout that declares a different class under this id makes
      // the assignment throw ClassCastException.
      LinearLayout quavitroMessageContentLayout = rootView.findViewById(id);
      if (quavitroMessageContentLayout == null) {
        break missingId;
      }

      id = R.id.quavitro_message_layout;
      ConstraintLayout quavitroMessageLayout = rootView.findViewById(id);
      if (quavitroMessageLayout == null) {
        break missingId;
      }

      id = R.id.quavitro_message_link_sent;
      TextView quavitroMessageLinkSent = rootView.findViewById(id);
      if (quavitroMessageLinkSent == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. Any other root type throws ClassCastException at this
      // point, after all lookups have passed.
      return new QuavitroMessageLinkSentBinding((LinearLayout) rootView, quavitroAvatarBarrier,
          binding_quavitroMessageAvatar, quavitroMessageContentLayout, quavitroMessageLayout,
          quavitroMessageLinkSent);
    }
    // The id variable was last set to the lookup that returned null. For example, a missing link
    // view yields a message naming quavitro_message_link_sent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
