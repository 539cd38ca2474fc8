/*
 * Binds the views of an image-message layout to typed fields. Inflate produces the root and passes
 * it to bind. Bind runs five lookups in a fixed order and wraps the avatar view in its own
 * binding. After that it constructs the holder, or throws a NullPointerException naming the first
 * id it could not find.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.quavitro.conversation.sdk.R;

/**
 * Holds the views of R.layout.quavitro_message_image. The constructor is private, so every instance
 * comes from bind after all five lookups have succeeded.
 */
public final class QuavitroMessageImageBinding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot. It is the same view object passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Barrier quavitroAvatarBarrier;

  @NonNull
  public final QuavitroMessageAvatarBinding quavitroMessageAvatar;

  @NonNull
  public final FrameLayout quavitroMessageContentLayout;

  /**
   * A ShapeableImageView from the Material library rather than a plain ImageView, so callers can
   * use its shape styling.
   */
  @NonNull
  public final ShapeableImageView quavitroMessageImage;

  @NonNull
  public final ConstraintLayout quavitroMessageLayout;

  private QuavitroMessageImageBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier quavitroAvatarBarrier, @NonNull QuavitroMessageAvatarBinding quavitroMessageAvatar,
      @NonNull FrameLayout quavitroMessageContentLayout,
      @NonNull ShapeableImageView quavitroMessageImage,
      @NonNull ConstraintLayout quavitroMessageLayout) {
    this.rootView = rootView;
    this.quavitroAvatarBarrier = quavitroAvatarBarrier;
    this.quavitroMessageAvatar = quavitroMessageAvatar;
    this.quavitroMessageContentLayout = quavitroMessageContentLayout;
    this.quavitroMessageImage = quavitroMessageImage;
    this.quavitroMessageLayout = quavitroMessageLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroMessageImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment. The caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessageImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent and attachToParent false, the view is inflated using the parent's
    // layout params but is left detached.
    View root = inflater.inflate(R.layout.quavitro_message_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageImageBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.quavitro_avatar_barrier;
      // The typed findViewById casts its result. A view with this id but another class throws
      // ClassCastException here instead of breaking out of the block.
      Barrier quavitroAvatarBarrier = rootView.findViewById(id);
      if (quavitroAvatarBarrier == null) {
        break missingId;
      }

      id = R.id.quavitro_message_avatar;
      View quavitroMessageAvatar = rootView.findViewById(id);
      if (quavitroMessageAvatar == null) {
        break missingId;
      }
      // Built before the content, image and layout lookups, so any failure inside the avatar
      // binding surfaces ahead of those checks.
      QuavitroMessageAvatarBinding binding_quavitroMessageAvatar = QuavitroMessageAvatarBinding.bind(quavitroMessageAvatar);

      id = R.id.quavitro_message_content_layout;
      FrameLayout quavitroMessageContentLayout = rootView.findViewById(id);
      if (quavitroMessageContentLayout == null) {
        break missingId;
      }

      id = R.id.quavitro_message_image;
      ShapeableImageView quavitroMessageImage = rootView.findViewById(id);
      if (quavitroMessageImage == null) {
        break missingId;
      }

      id = R.id.quavitro_message_layout;
      ConstraintLayout quavitroMessageLayout = rootView.findViewById(id);
      if (quavitroMessageLayout == null) {
        break missingId;
      }

      // Reached only after all five views are non-null, which keeps the @NonNull promise on every
      // field.
      return new QuavitroMessageImageBinding((LinearLayout) rootView, quavitroAvatarBarrier,
          binding_quavitroMessageAvatar, quavitroMessageContentLayout, quavitroMessageImage,
          quavitroMessageLayout);
    }
    // The id that failed is turned into a readable name. If R.id.quavitro_message_image is
    // missing, the exception message names quavitro_message_image in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
