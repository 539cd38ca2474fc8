/*
 * Binds a layout consisting of one view with no children or ids to resolve; the root is kept as a
 * plain View, so bind accepts a view of any class.
 */
package com.quavitro.conversation_ui.databinding;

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
    // Inflated unattached so the divider itself is returned; addView needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.quavitro_generic_card_link_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroGenericCardLinkDividerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No cast, so unlike the other single-view bindings this cannot fail on the root's type.
    return new QuavitroGenericCardLinkDividerBinding(rootView);
  }
}
