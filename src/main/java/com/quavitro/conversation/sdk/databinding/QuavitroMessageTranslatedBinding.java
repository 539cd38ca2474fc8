/*
 * Holds typed references to the views of the translated-message layout, so callers can reach them
 * without repeated lookups. Either inflate method builds R.layout.quavitro_message_translated and
 * passes the root to bind. bind resolves each required child by id, wraps the included avatar
 * layout in its own QuavitroMessageAvatarBinding, and builds an instance whose fields are final.
 * When a child is absent, bind throws a NullPointerException that names the missing id, so a
 * layout edit that drops or renames a view fails when bind runs, not at some later use.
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
 * It is used to allow for direct reference to view objects defined in the layout file.
 *
 * Instances of this class should be obtained by calling {@link #inflate(LayoutInflater)} or
 * {@link #bind(android.view.View)}.
 */
public final class QuavitroMessageTranslatedBinding implements ViewBinding {
  /**
   * The layout's top view: bind casts the view it is given to LinearLayout and stores it here, and
   * getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Barrier quavitroAvatarBarrier;

  /**
   * This field is a nested binding for an included layout, not a view.
   * QuavitroMessageAvatarBinding.bind resolves the children inside it.
   */
  @NonNull
  public final QuavitroMessageAvatarBinding quavitroMessageAvatar;

  @NonNull
  public final LinearLayout quavitroMessageContentLayout;

  @NonNull
  public final ConstraintLayout quavitroMessageLayout;

  @NonNull
  public final AppCompatTextView quavitroMessageText;

  @NonNull
  public final AppCompatTextView quavitroMessageTranslated;

  private QuavitroMessageTranslatedBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier quavitroAvatarBarrier, @NonNull QuavitroMessageAvatarBinding quavitroMessageAvatar,
      @NonNull LinearLayout quavitroMessageContentLayout,
      @NonNull ConstraintLayout quavitroMessageLayout, @NonNull AppCompatTextView quavitroMessageText,
      @NonNull AppCompatTextView quavitroMessageTranslated) {
    this.rootView = rootView;
    this.quavitroAvatarBarrier = quavitroAvatarBarrier;
    this.quavitroMessageAvatar = quavitroMessageAvatar;
    this.quavitroMessageContentLayout = quavitroMessageContentLayout;
    this.quavitroMessageLayout = quavitroMessageLayout;
    this.quavitroMessageText = quavitroMessageText;
    this.quavitroMessageTranslated = quavitroMessageTranslated;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroMessageTranslatedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessageTranslatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, and parent, when given, only
    // shapes the root's layout params. Attaching happens only through the addView below, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.quavitro_message_translated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageTranslatedBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its id can be reported.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path while id still
    // holds the id that was not found. For example, if the text view is absent, the barrier,
    // avatar, content layout and message layout lookups pass, and id equals quavitro_message_text
    // when the break happens.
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
      // The field stores this nested binding rather than the raw included view, so callers reach
      // the avatar's children through it.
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

      id = R.id.quavitro_message_text;
      AppCompatTextView quavitroMessageText = rootView.findViewById(id);
      if (quavitroMessageText == null) {
        break missingId;
      }

      id = R.id.quavitro_message_translated;
      AppCompatTextView quavitroMessageTranslated = rootView.findViewById(id);
      if (quavitroMessageTranslated == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. Any other root type throws ClassCastException
      // here, after every child lookup has already passed.
      return new QuavitroMessageTranslatedBinding((LinearLayout) rootView, quavitroAvatarBarrier,
          binding_quavitroMessageAvatar, quavitroMessageContentLayout, quavitroMessageLayout,
          quavitroMessageText, quavitroMessageTranslated);
    }
    // This line is reached only by a break. It converts the numeric id to its resource name so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
