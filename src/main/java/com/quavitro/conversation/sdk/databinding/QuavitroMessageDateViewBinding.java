/*
 * Binds a layout made of one TextView. bind rejects a null root and casts it to TextView without
 * any child lookup, so a root of another type throws ClassCastException. The inflate overloads
 * send their result through the same bind.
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

/**
 * Binding for a layout whose only view is a TextView. quavitroMessageDate and the root are the same
 * instance.
 */
public final class QuavitroMessageDateViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView quavitroMessageDate;

  private QuavitroMessageDateViewBinding(@NonNull TextView rootView,
      @NonNull TextView quavitroMessageDate) {
    this.rootView = rootView;
    this.quavitroMessageDate = quavitroMessageDate;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroMessageDateViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroMessageDateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.quavitro_message_date_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroMessageDateViewBinding bind(@NonNull View rootView) {
    // An explicit check, so a null argument fails with the message "rootView" before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById call is made, because the root itself is the date view; its id is never
    // checked.
    TextView quavitroMessageDate = (TextView) rootView;

    return new QuavitroMessageDateViewBinding((TextView) rootView, quavitroMessageDate);
  }
}
