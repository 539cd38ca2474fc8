/*
 * Binds the compose bar: inflate builds R.layout.quavitro_compose_view, optionally attaches it to
 * a parent and passes the root to bind, which can also be called directly on a tree inflated
 * elsewhere. bind looks up the edit field, the inner zone and four image buttons by id in a fixed
 * order and stops at the first one not found, turning it into a NullPointerException that carries
 * the resource name. The root is cast rather than looked up, so getRoot and
 * quavitroComposeViewLayout return the same ConstraintLayout.
 */
package com.quavitro.conversation_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

/**
 * Holds the views of R.layout.quavitro_compose_view. bind builds an instance only when every view
 * is found, so each field is non-null once constructed.
 */
public final class QuavitroComposeViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText quavitroComposeEdit;

  /**
   * Same object as rootView; bind fills it from the cast root, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout quavitroComposeViewLayout;

  @NonNull
  public final ConstraintLayout quavitroComposeZone;

  @NonNull
  public final ImageButton quavitroFileButton;

  @NonNull
  public final ImageButton quavitroImageButton;

  @NonNull
  public final ImageButton quavitroSendButton;

  @NonNull
  public final ImageButton quavitroTranslateButton;

  private QuavitroComposeViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText quavitroComposeEdit, @NonNull ConstraintLayout quavitroComposeViewLayout,
      @NonNull ConstraintLayout quavitroComposeZone, @NonNull ImageButton quavitroFileButton,
      @NonNull ImageButton quavitroImageButton, @NonNull ImageButton quavitroSendButton,
      @NonNull ImageButton quavitroTranslateButton) {
    this.rootView = rootView;
    this.quavitroComposeEdit = quavitroComposeEdit;
    this.quavitroComposeViewLayout = quavitroComposeViewLayout;
    this.quavitroComposeZone = quavitroComposeZone;
    this.quavitroFileButton = quavitroFileButton;
    this.quavitroImageButton = quavitroImageButton;
    this.quavitroSendButton = quavitroSendButton;
    this.quavitroTranslateButton = quavitroTranslateButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroComposeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent yields a detached tree whose root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroComposeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so the inflater returns the layout root, which bind needs,
    // instead of the parent; the parent still provides layout params. addView follows only when
    // asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.quavitro_compose_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroComposeViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.quavitro_compose_edit;
      EditText quavitroComposeEdit = rootView.findViewById(id);
      if (quavitroComposeEdit == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after the edit
      // field was already found.
      ConstraintLayout quavitroComposeViewLayout = (ConstraintLayout) rootView;

      id = R.id.quavitro_compose_zone;
      ConstraintLayout quavitroComposeZone = rootView.findViewById(id);
      if (quavitroComposeZone == null) {
        break missingId;
      }

      id = R.id.quavitro_file_button;
      ImageButton quavitroFileButton = rootView.findViewById(id);
      if (quavitroFileButton == null) {
        break missingId;
      }

      id = R.id.quavitro_image_button;
      ImageButton quavitroImageButton = rootView.findViewById(id);
      if (quavitroImageButton == null) {
        break missingId;
      }

      id = R.id.quavitro_send_button;
      ImageButton quavitroSendButton = rootView.findViewById(id);
      if (quavitroSendButton == null) {
        break missingId;
      }

      id = R.id.quavitro_translate_button;
      ImageButton quavitroTranslateButton = rootView.findViewById(id);
      if (quavitroTranslateButton == null) {
        break missingId;
      }

      return new QuavitroComposeViewBinding((ConstraintLayout) rootView, quavitroComposeEdit,
          quavitroComposeViewLayout, quavitroComposeZone, quavitroFileButton, quavitroImageButton,
          quavitroSendButton, quavitroTranslateButton);
    }
    // Reached only by a break, so id holds the lookup that returned null; for a missing send
    // button the message ends with id/quavitro_send_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
