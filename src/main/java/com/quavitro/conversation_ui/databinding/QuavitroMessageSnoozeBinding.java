/*
 * Binds the snooze message layout: a LinearLayout root holding a barrier, an avatar held as its
 * own binding, two ConstraintLayouts, a logo image with a Space, and the snooze text. inflate
 * produces the root and passes it to bind. bind looks up each required view by id in a fixed order
 * and stops at the first one not found. A missing view becomes a NullPointerException naming that
 * id, while a view of the wrong class throws ClassCastException at its lookup.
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
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

public final class QuavitroMessageSnoozeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Barrier quavitroAvatarBarrier;

  /**
   * Binding for the included avatar layout, built from the view found under
   * quavitro_message_avatar.
   */
  @NonNull
  public final QuavitroMessageAvatarBinding quavitroMessageAvatar;

  @NonNull
  public final ConstraintLayout quavitroMessageContentLayout;

  @NonNull
  public final ConstraintLayout quavitroMessageLayout;

  @NonNull
  public final AppCompatImageView quavitroSnoozeLogo;

  @NonNull
  public final Space quavitroSnoozeLogoSpace;

  @NonNull
  public final TextView quavitroSnoozeMessage;

  private QuavitroMessageSnoozeBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier quavitroAvatarBarrier, @NonNull QuavitroMessageAvatarBinding quavitroMessageAvatar,
      @NonNull ConstraintLayout quavitroMessageContentLayout,
      @NonNull ConstraintLayout quavitroMessageLayout, @NonNull AppCompatImageView quavitroSnoozeLogo,
      @NonNull Space quavitroSnoozeLogoSpace, @NonNull TextView quavitroSnoozeMessage) {
    this.rootView = rootView;
    this.quavitroAvatarBarrier = quavitroAvatarBarrier;
    this.quavitroMessageAvatar = quavitroMessageAvatar;
    this.quavitroMessageContentLayout = quavitroMessageContentLayout;
    this.quavitroMessageLayout = quavitroMessageLayout;
    this.quavitroSnoozeLogo = quavitroSnoozeLogo;
    this.quavitroSnoozeLogoSpace = quavitroSnoozeLogoSpace;
    this.quavitroSnoozeMessage = quavitroSnoozeMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroMessageSnoozeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessageSnoozeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the view is added by hand below, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.quavitro_message_snooze, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageSnoozeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Any break out of this labeled block skips the return and falls through to the error below.
    // For example, if the barrier and avatar are found but the content layout is not, id is left
    // at R.id.quavitro_message_content_layout.
    missingId: {
      id = R.id.quavitro_avatar_barrier;
      // findViewById checks rootView itself and then its descendants. The result is cast to the
      // variable's type, so a view of another class under this id throws ClassCastException.
      Barrier quavitroAvatarBarrier = rootView.findViewById(id);
      if (quavitroAvatarBarrier == null) {
        break missingId;
      }

      id = R.id.quavitro_message_avatar;
      View quavitroMessageAvatar = rootView.findViewById(id);
      if (quavitroMessageAvatar == null) {
        break missingId;
      }
      // The avatar binding is created only after its view is found, so it is never given null.
      // Anything it throws propagates out of this method.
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

      id = R.id.quavitro_snooze_logo;
      AppCompatImageView quavitroSnoozeLogo = rootView.findViewById(id);
      if (quavitroSnoozeLogo == null) {
        break missingId;
      }

      id = R.id.quavitro_snooze_logo_space;
      Space quavitroSnoozeLogoSpace = rootView.findViewById(id);
      if (quavitroSnoozeLogoSpace == null) {
        break missingId;
      }

      id = R.id.quavitro_snooze_message;
      TextView quavitroSnoozeMessage = rootView.findViewById(id);
      if (quavitroSnoozeMessage == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout root; every other argument has been checked non-null
      // above.
      return new QuavitroMessageSnoozeBinding((LinearLayout) rootView, quavitroAvatarBarrier,
          binding_quavitroMessageAvatar, quavitroMessageContentLayout, quavitroMessageLayout,
          quavitroSnoozeLogo, quavitroSnoozeLogoSpace, quavitroSnoozeMessage);
    }
    // Turns the numeric id into its full resource name, such as
    // "<package>:id/quavitro_snooze_logo", so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
