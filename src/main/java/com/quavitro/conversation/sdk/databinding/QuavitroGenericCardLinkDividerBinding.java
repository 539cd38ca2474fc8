/*
 * Binds a layout made of a single view of any type, exposed only through getRoot. Unlike the other
 * bindings here it does no cast and no id lookup, so bind accepts any non-null View.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;

public final class QuavitroGenericCardLinkDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Keeps the plain View type, so getRoot returns View rather than a subclass.
   */
  private QuavitroGenericCardLinkDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroGenericCardLinkDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroGenericCardLinkDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the layout params; adding is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.quavitro_generic_card_link_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroGenericCardLinkDividerBinding bind(@NonNull View rootView) {
    // The only check in bind: a null root throws NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new QuavitroGenericCardLinkDividerBinding(rootView);
  }
}
