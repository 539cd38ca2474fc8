/*
 * Wraps a layout whose root is itself a TextView, so bind does no child lookups. It only rejects a
 * null root and casts it.
 */
package com.quavitro.conversation.sdk.databinding;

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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessageQuickReplyTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is that single TextView. Attaching adds just that view to parent, which
    // must be non-null.
    View root = inflater.inflate(R.layout.quavitro_message_quick_reply_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageQuickReplyTextViewBinding bind(@NonNull View rootView) {
    // Without this check, the cast below would accept null and yield a binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView.
    return new QuavitroMessageQuickReplyTextViewBinding((TextView) rootView);
  }
}
