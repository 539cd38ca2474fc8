package com.quavitro.conversation_ui.databinding;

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
 * Binding for quavitro_message_typing_indicator. The root LinearLayout is also exposed as
 * quavitroMessageTypingIndicator.
 */
public final class QuavitroMessageTypingIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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
    View root = inflater.inflate(R.layout.quavitro_message_typing_indicator, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageTypingIndicatorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type fails with
      // ClassCastException even when every child id is present. The root itself is the
      // quavitroMessageTypingIndicator view, so it is not searched by id.
      LinearLayout rootView_ = (LinearLayout) rootView;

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

      // The first two arguments are the same object, so getRoot() and
      // quavitroMessageTypingIndicator return the same view.
      return new QuavitroMessageTypingIndicatorBinding((LinearLayout) rootView, rootView_,
          quavitroTypeWriterView, quavitroWaitingDotsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
