/*
 * Binds a layout made of a single TextView that shows a message's state. inflate builds the view,
 * optionally attaches it, and then hands it to bind; QuavitroMessageTextBinding also calls bind
 * for its included state view.
 */
package com.quavitro.conversation_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

/**
 * Binding for a layout whose root is the message-state text view, so getRoot and
 * quavitroMessageState return the same object.
 */
public final class QuavitroMessageStateViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView quavitroMessageState;

  private QuavitroMessageStateViewBinding(@NonNull TextView rootView,
      @NonNull TextView quavitroMessageState) {
    this.rootView = rootView;
    this.quavitroMessageState = quavitroMessageState;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroMessageStateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessageStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false yields layout params for it without attaching. The addView
    // below then needs a non-null parent.
    View root = inflater.inflate(R.layout.quavitro_message_state_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageStateViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here; the null check above always runs
    // first.
    TextView quavitroMessageState = (TextView) rootView;

    return new QuavitroMessageStateViewBinding((TextView) rootView, quavitroMessageState);
  }
}
