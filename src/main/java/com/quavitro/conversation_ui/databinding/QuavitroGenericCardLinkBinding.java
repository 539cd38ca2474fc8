/*
 * Binds a layout made of a single TextView root, used by itself with no children to look up;
 * getRoot returns that TextView.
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

public final class QuavitroGenericCardLinkBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private QuavitroGenericCardLinkBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroGenericCardLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroGenericCardLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflate keeps the TextView as the returned view; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.quavitro_generic_card_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroGenericCardLinkBinding bind(@NonNull View rootView) {
    // A null root would otherwise pass the cast and build an instance holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TextView throws ClassCastException.
    return new QuavitroGenericCardLinkBinding((TextView) rootView);
  }
}
