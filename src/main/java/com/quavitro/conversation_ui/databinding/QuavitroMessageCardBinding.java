/*
 * Binds a message row that shows one card: inflate builds R.layout.quavitro_message_card and bind
 * resolves the avatar barrier, the GenericCardView, the avatar block, the content frame and the
 * message layout in that order. The avatar block becomes a nested QuavitroMessageAvatarBinding, so
 * its images are reached through that field rather than found here. The same barrier, avatar,
 * content and layout ids are used by QuavitroMessageBundleBinding; only the card view differs from
 * that row's pager. The first missing id throws a NullPointerException with its resource name.
 */
package com.quavitro.conversation_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;
import com.quavitro.conversation_ui.views.GenericCardView;

public final class QuavitroMessageCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Barrier quavitroAvatarBarrier;

  /**
   * The card view, typed as GenericCardView; a view with this id but another class would throw
   * ClassCastException at the lookup.
   */
  @NonNull
  public final GenericCardView quavitroGenericCard;

  @NonNull
  public final QuavitroMessageAvatarBinding quavitroMessageAvatar;

  @NonNull
  public final FrameLayout quavitroMessageContentLayout;

  @NonNull
  public final ConstraintLayout quavitroMessageLayout;

  private QuavitroMessageCardBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier quavitroAvatarBarrier, @NonNull GenericCardView quavitroGenericCard,
      @NonNull QuavitroMessageAvatarBinding quavitroMessageAvatar,
      @NonNull FrameLayout quavitroMessageContentLayout,
      @NonNull ConstraintLayout quavitroMessageLayout) {
    this.rootView = rootView;
    this.quavitroAvatarBarrier = quavitroAvatarBarrier;
    this.quavitroGenericCard = quavitroGenericCard;
    this.quavitroMessageAvatar = quavitroMessageAvatar;
    this.quavitroMessageContentLayout = quavitroMessageContentLayout;
    this.quavitroMessageLayout = quavitroMessageLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroMessageCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the returned tree is detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the LinearLayout root is what bind gets; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.quavitro_message_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageCardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.quavitro_avatar_barrier;
      Barrier quavitroAvatarBarrier = rootView.findViewById(id);
      if (quavitroAvatarBarrier == null) {
        break missingId;
      }

      id = R.id.quavitro_generic_card;
      GenericCardView quavitroGenericCard = rootView.findViewById(id);
      if (quavitroGenericCard == null) {
        break missingId;
      }

      id = R.id.quavitro_message_avatar;
      // Only existence is checked here; the nested bind below does the typing and child lookups.
      View quavitroMessageAvatar = rootView.findViewById(id);
      if (quavitroMessageAvatar == null) {
        break missingId;
      }
      // Missing children inside the avatar throw from the nested bind with the child's id, not
      // quavitro_message_avatar. Later lookups here are then skipped.
      QuavitroMessageAvatarBinding binding_quavitroMessageAvatar = QuavitroMessageAvatarBinding.bind(quavitroMessageAvatar);

      id = R.id.quavitro_message_content_layout;
      FrameLayout quavitroMessageContentLayout = rootView.findViewById(id);
      if (quavitroMessageContentLayout == null) {
        break missingId;
      }

      id = R.id.quavitro_message_layout;
      ConstraintLayout quavitroMessageLayout = rootView.findViewById(id);
      if (quavitroMessageLayout == null) {
        break missingId;
      }

      // The root is cast last, so missing ids are reported before a root of the wrong type.
      return new QuavitroMessageCardBinding((LinearLayout) rootView, quavitroAvatarBarrier,
          quavitroGenericCard, binding_quavitroMessageAvatar, quavitroMessageContentLayout,
          quavitroMessageLayout);
    }
    // id is the lookup that broke out; if the card view were absent, the message would end in
    // id/quavitro_generic_card.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
