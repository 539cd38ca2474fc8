/*
 * Wraps a layout whose root is a single TextView. Both inflate overloads end in bind, which checks
 * the root and casts it.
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

public final class QuavitroMessageQuickReplyTextViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private QuavitroMessageQuickReplyTextViewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroMessageQuickReplyTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root layout attributes get no layout params, and the view is
    // left unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessageQuickReplyTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params for it without adding
    // the view. The addView below does the attaching, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.quavitro_message_quick_reply_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageQuickReplyTextViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than TextView throws ClassCastException here.
    return new QuavitroMessageQuickReplyTextViewBinding((TextView) rootView);
  }
}
