/*
 * Binds a message row that shows a pager of cards: inflate builds R.layout.quavitro_message_bundle
 * and bind finds the avatar barrier, the WrapContentViewPager, the avatar block, the content frame
 * and the message layout, in that order. The avatar block is not kept as a view but wrapped in a
 * nested QuavitroMessageAvatarBinding, so its image and presence views are reached through that
 * field. Any absent id, here or inside the avatar, ends binding with a NullPointerException naming
 * it, and the LinearLayout root is cast only once every lookup has succeeded.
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
import com.quavitro.conversation_ui.views.WrapContentViewPager;

public final class QuavitroMessageBundleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Barrier quavitroAvatarBarrier;

  @NonNull
  public final WrapContentViewPager quavitroBundleViewPager;

  /**
   * Nested binding whose getRoot is the view with id quavitro_message_avatar inside this row.
   */
  @NonNull
  public final QuavitroMessageAvatarBinding quavitroMessageAvatar;

  @NonNull
  public final FrameLayout quavitroMessageContentLayout;

  @NonNull
  public final ConstraintLayout quavitroMessageLayout;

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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessageBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the LinearLayout root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.quavitro_message_bundle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageBundleBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.quavitro_avatar_barrier;
      Barrier quavitroAvatarBarrier = rootView.findViewById(id);
      if (quavitroAvatarBarrier == null) {
        break missingId;
      }

      id = R.id.quavitro_bundle_view_pager;
      WrapContentViewPager quavitroBundleViewPager = rootView.findViewById(id);
      if (quavitroBundleViewPager == null) {
        break missingId;
      }

      id = R.id.quavitro_message_avatar;
      // Found as a plain View because the nested bind does its own casting and child lookups.
      View quavitroMessageAvatar = rootView.findViewById(id);
      if (quavitroMessageAvatar == null) {
        break missingId;
      }
      // A failure in this nested bind propagates directly, and the content frame and message
      // layout lookups below are then never made.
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

      // A root that is not a LinearLayout throws ClassCastException only here, after all ids are
      // resolved.
      return new QuavitroMessageBundleBinding((LinearLayout) rootView, quavitroAvatarBarrier,
          quavitroBundleViewPager, binding_quavitroMessageAvatar, quavitroMessageContentLayout,
          quavitroMessageLayout);
    }
    // The message carries the resource name of the id that broke out, for example one ending in
    // id/quavitro_bundle_view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
