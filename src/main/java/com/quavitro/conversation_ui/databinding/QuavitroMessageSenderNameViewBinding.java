/*
 * Binds a layout made of one TextView for a sender's name. inflate builds the view, optionally
 * attaches it to a parent, and then hands it to bind, which checks the root for null before
 * casting it.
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
 * Binding for a layout whose root is the sender-name text view, so getRoot and quavitroSenderName
 * return the same object.
 */
public final class QuavitroMessageSenderNameViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView quavitroSenderName;

  private QuavitroMessageSenderNameViewBinding(@NonNull TextView rootView,
      @NonNull TextView quavitroSenderName) {
    this.rootView = rootView;
    this.quavitroSenderName = quavitroSenderName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroMessageSenderNameViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessageSenderNameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done by hand below. So
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.quavitro_message_sender_name_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageSenderNameViewBinding bind(@NonNull View rootView) {
    // A null root is reported as a NullPointerException with the message "rootView" before any
    // cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here, before the binding is built.
    TextView quavitroSenderName = (TextView) rootView;

    return new QuavitroMessageSenderNameViewBinding((TextView) rootView, quavitroSenderName);
  }
}
