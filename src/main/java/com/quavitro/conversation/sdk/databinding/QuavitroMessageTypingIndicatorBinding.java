/*
 * Gives typed access to the typing-indicator layout: its LinearLayout root, a TypewriterView and a
 * WaitingDotsView. The inflate methods build R.layout.quavitro_message_typing_indicator and pass
 * the root to bind. bind looks up the two child views by id and throws a NullPointerException
 * naming the first one it cannot find.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;
import com.quavitro.conversation_ui.views.TypewriterView;
import com.quavitro.conversation_ui.views.WaitingDotsView;

/**
 * It is used to allow for direct reference to view objects defined in the layout file.
 *
 * Instances of this class should be obtained by calling {@link #inflate(LayoutInflater)} or
 * {@link #bind(android.view.View)}.
 */
public final class QuavitroMessageTypingIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root and passes it for both
   * fields.
   */
  @NonNull
  public final LinearLayout quavitroMessageTypingIndicator;

  @NonNull
  public final TypewriterView quavitroTypeWriterView;

  @NonNull
  public final WaitingDotsView quavitroWaitingDotsView;

  private QuavitroMessageTypingIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout quavitroMessageTypingIndicator,
      @NonNull TypewriterView quavitroTypeWriterView,
      @NonNull WaitingDotsView quavitroWaitingDotsView) {
    this.rootView = rootView;
    this.quavitroMessageTypingIndicator = quavitroMessageTypingIndicator;
    this.quavitroTypeWriterView = quavitroTypeWriterView;
    this.quavitroWaitingDotsView = quavitroWaitingDotsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroMessageTypingIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessageTypingIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so attachment happens only through addView below.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.quavitro_message_typing_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageTypingIndicatorBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // The root itself needs no lookup, so this cast runs before any id is set. A root that is
      // not a LinearLayout throws ClassCastException before the child checks run.
      LinearLayout quavitroMessageTypingIndicator = (LinearLayout) rootView;

      // If the waiting-dots view is missing, this lookup has already passed and id holds
      // quavitro_waiting_dots_view when the break happens.
      id = R.id.quavitro_type_writer_view;
      TypewriterView quavitroTypeWriterView = rootView.findViewById(id);
      if (quavitroTypeWriterView == null) {
        break missingId;
      }

      id = R.id.quavitro_waiting_dots_view;
      WaitingDotsView quavitroWaitingDotsView = rootView.findViewById(id);
      if (quavitroWaitingDotsView == null) {
        break missingId;
      }

      return new QuavitroMessageTypingIndicatorBinding((LinearLayout) rootView,
          quavitroMessageTypingIndicator, quavitroTypeWriterView, quavitroWaitingDotsView);
    }
    // This line is reached only by a break, with id still set to the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
