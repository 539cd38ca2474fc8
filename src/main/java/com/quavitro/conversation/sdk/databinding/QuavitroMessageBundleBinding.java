/*
 * Binds a message layout whose LinearLayout root holds a constraint Barrier, a
 * WrapContentViewPager, a FrameLayout, a ConstraintLayout and an included avatar layout. bind
 * looks them up in a fixed order. It hands the view found under quavitro_message_avatar to
 * QuavitroMessageAvatarBinding.bind and stores that nested binding, so callers reach the avatar
 * views through quavitroMessageAvatar. The first missing id stops the lookups with a
 * NullPointerException that names it. The inflate overloads inflate the layout and end in the same
 * bind.
 */
package com.quavitro.conversation.sdk.databinding;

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
import com.quavitro.conversation_ui.views.WrapContentViewPager;

public final class QuavitroMessageBundleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Barrier quavitroAvatarBarrier;

  @NonNull
  public final WrapContentViewPager quavitroBundleViewPager;

  /**
   * A nested binding, not a view. Its getRoot is the include's root, cast to ConstraintLayout by
   * the nested bind.
   */
  @NonNull
  public final QuavitroMessageAvatarBinding quavitroMessageAvatar;

  @NonNull
  public final FrameLayout quavitroMessageContentLayout;

  @NonNull
  public final ConstraintLayout quavitroMessageLayout;

  /**
   * Private; only bind calls it, after every lookup and the nested bind have succeeded.
   */
  private QuavitroMessageBundleBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier quavitroAvatarBarrier,
      @NonNull WrapContentViewPager quavitroBundleViewPager,
      @NonNull QuavitroMessageAvatarBinding quavitroMessageAvatar,
      @NonNull FrameLayout quavitroMessageContentLayout,
      @NonNull ConstraintLayout quavitroMessageLayout) {
    this.rootView = rootView;
    this.quavitroAvatarBarrier = quavitroAvatarBarrier;
    this.quavitroBundleViewPager = quavitroBundleViewPager;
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
  public static QuavitroMessageBundleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessageBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because addView is called on it without
    // a check.
    View root = inflater.inflate(R.layout.quavitro_message_bundle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageBundleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // findViewById covers the root and all of its descendants, so these ids may sit at any
      // depth. A view of the wrong type throws ClassCastException.
      Barrier quavitroAvatarBarrier = rootView.findViewById(R.id.quavitro_avatar_barrier);
      if (quavitroAvatarBarrier == null) {
        id = R.id.quavitro_avatar_barrier;
        break missingId;
      }

      WrapContentViewPager quavitroBundleViewPager = rootView.findViewById(R.id.quavitro_bundle_view_pager);
      if (quavitroBundleViewPager == null) {
        id = R.id.quavitro_bundle_view_pager;
        break missingId;
      }

      // Kept as a plain View because the nested bind checks its type by casting it to
      // ConstraintLayout.
      View quavitroMessageAvatar = rootView.findViewById(R.id.quavitro_message_avatar);
      if (quavitroMessageAvatar == null) {
        id = R.id.quavitro_message_avatar;
        break missingId;
      }
      // This call can throw on its own. A missing avatar or presence view raises the same
      // exception with the inner id, not quavitro_message_avatar.
      QuavitroMessageAvatarBinding binding_quavitroMessageAvatar = QuavitroMessageAvatarBinding.bind(quavitroMessageAvatar);

      // Looked up only after the nested bind succeeds, so an avatar error hides a missing content
      // layout.
      FrameLayout quavitroMessageContentLayout = rootView.findViewById(R.id.quavitro_message_content_layout);
      if (quavitroMessageContentLayout == null) {
        id = R.id.quavitro_message_content_layout;
        break missingId;
      }

      ConstraintLayout quavitroMessageLayout = rootView.findViewById(R.id.quavitro_message_layout);
      if (quavitroMessageLayout == null) {
        id = R.id.quavitro_message_layout;
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every lookup, so a root of another type
      // fails only once all children are present.
      return new QuavitroMessageBundleBinding((LinearLayout) rootView, quavitroAvatarBarrier,
          quavitroBundleViewPager, binding_quavitroMessageAvatar, quavitroMessageContentLayout,
          quavitroMessageLayout);
    }
    // For example, a missing view pager gives "Missing required view with ID:
    // <package>:id/quavitro_bundle_view_pager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
