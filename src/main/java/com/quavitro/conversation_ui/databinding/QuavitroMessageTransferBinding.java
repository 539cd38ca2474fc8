/*
 * Binds the transfer message layout. Its LinearLayout root holds a barrier, an avatar held as its
 * own binding, two ConstraintLayouts, a logo image with a Space, and the transfer text. It also
 * holds a reason section made of a content TextView, a plain divider View and a ConstraintLayout
 * Group. inflate builds the root and passes it to bind, which checks the ten required ids in a
 * fixed order and stops at the first missing one. That failure becomes a NullPointerException
 * naming the id, while a view of the wrong class throws ClassCastException at its lookup.
 */
package com.quavitro.conversation_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

public final class QuavitroMessageTransferBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Barrier quavitroAvatarBarrier;

  @NonNull
  public final QuavitroMessageAvatarBinding quavitroMessageAvatar;

  @NonNull
  public final ConstraintLayout quavitroMessageContentLayout;

  @NonNull
  public final ConstraintLayout quavitroMessageLayout;

  @NonNull
  public final AppCompatImageView quavitroTransferLogo;

  @NonNull
  public final Space quavitroTransferLogoSpace;

  @NonNull
  public final TextView quavitroTransferMessage;

  @NonNull
  public final TextView quavitroTransferReasonContent;

  @NonNull
  public final View quavitroTransferReasonDivider;

  /**
   * A ConstraintLayout Group helper, held like any other required view; its lookup needs the view
   * under this id to be a Group.
   */
  @NonNull
  public final Group quavitroTransferReasonLayout;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private QuavitroMessageTransferBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier quavitroAvatarBarrier, @NonNull QuavitroMessageAvatarBinding quavitroMessageAvatar,
      @NonNull ConstraintLayout quavitroMessageContentLayout,
      @NonNull ConstraintLayout quavitroMessageLayout,
      @NonNull AppCompatImageView quavitroTransferLogo, @NonNull Space quavitroTransferLogoSpace,
      @NonNull TextView quavitroTransferMessage, @NonNull TextView quavitroTransferReasonContent,
      @NonNull View quavitroTransferReasonDivider, @NonNull Group quavitroTransferReasonLayout) {
    this.rootView = rootView;
    this.quavitroAvatarBarrier = quavitroAvatarBarrier;
    this.quavitroMessageAvatar = quavitroMessageAvatar;
    this.quavitroMessageContentLayout = quavitroMessageContentLayout;
    this.quavitroMessageLayout = quavitroMessageLayout;
    this.quavitroTransferLogo = quavitroTransferLogo;
    this.quavitroTransferLogoSpace = quavitroTransferLogoSpace;
    this.quavitroTransferMessage = quavitroTransferMessage;
    this.quavitroTransferReasonContent = quavitroTransferReasonContent;
    this.quavitroTransferReasonDivider = quavitroTransferReasonDivider;
    this.quavitroTransferReasonLayout = quavitroTransferReasonLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroMessageTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessageTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from the parent here, and the addView below does the attaching. So
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.quavitro_message_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageTransferBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // A break skips the constructor call and leaves id at the failed lookup. For example, if every
    // view up to the divider is found but the Group is not, id stays
    // R.id.quavitro_transfer_reason_layout and the error names it.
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
      // Built right after the avatar view is found, so any exception from this bind surfaces
      // before the remaining eight ids are checked.
      QuavitroMessageAvatarBinding binding_quavitroMessageAvatar = QuavitroMessageAvatarBinding.bind(quavitroMessageAvatar);

      id = R.id.quavitro_message_content_layout;
      ConstraintLayout quavitroMessageContentLayout = rootView.findViewById(id);
      if (quavitroMessageContentLayout == null) {
        break missingId;
      }

      id = R.id.quavitro_message_layout;
      ConstraintLayout quavitroMessageLayout = rootView.findViewById(id);
      if (quavitroMessageLayout == null) {
        break missingId;
      }

      id = R.id.quavitro_transfer_logo;
      AppCompatImageView quavitroTransferLogo = rootView.findViewById(id);
      if (quavitroTransferLogo == null) {
        break missingId;
      }

      id = R.id.quavitro_transfer_logo_space;
      Space quavitroTransferLogoSpace = rootView.findViewById(id);
      if (quavitroTransferLogoSpace == null) {
        break missingId;
      }

      id = R.id.quavitro_transfer_message;
      TextView quavitroTransferMessage = rootView.findViewById(id);
      if (quavitroTransferMessage == null) {
        break missingId;
      }

      id = R.id.quavitro_transfer_reason_content;
      TextView quavitroTransferReasonContent = rootView.findViewById(id);
      if (quavitroTransferReasonContent == null) {
        break missingId;
      }

      id = R.id.quavitro_transfer_reason_divider;
      // Declared as View, so a view of any class under this id is accepted; this lookup fails only
      // when the id is absent.
      View quavitroTransferReasonDivider = rootView.findViewById(id);
      if (quavitroTransferReasonDivider == null) {
        break missingId;
      }

      id = R.id.quavitro_transfer_reason_layout;
      Group quavitroTransferReasonLayout = rootView.findViewById(id);
      if (quavitroTransferReasonLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The LinearLayout cast needs the root to be one,
      // and the three reason views are passed last, in constructor order.
      return new QuavitroMessageTransferBinding((LinearLayout) rootView, quavitroAvatarBarrier,
          binding_quavitroMessageAvatar, quavitroMessageContentLayout, quavitroMessageLayout,
          quavitroTransferLogo, quavitroTransferLogoSpace, quavitroTransferMessage,
          quavitroTransferReasonContent, quavitroTransferReasonDivider, quavitroTransferReasonLayout);
    }
    // Builds a name like "<package>:id/quavitro_transfer_logo" so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
