/*
 * Binds a layout whose root is itself a GenericCardView and does no child lookups. bind checks for
 * a null root, casts it to GenericCardView and stores that one object as both the root and
 * quavitroGenericCardBundleItem. Both inflate overloads inflate the layout and then go through the
 * same bind.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;
import com.quavitro.conversation_ui.views.GenericCardView;

public final class QuavitroGenericCardBundleItemBinding implements ViewBinding {
  @NonNull
  private final GenericCardView rootView;

  @NonNull
  public final GenericCardView quavitroGenericCardBundleItem;

  private QuavitroGenericCardBundleItemBinding(@NonNull GenericCardView rootView,
      @NonNull GenericCardView quavitroGenericCardBundleItem) {
    this.rootView = rootView;
    this.quavitroGenericCardBundleItem = quavitroGenericCardBundleItem;
  }

  @Override
  @NonNull
  public GenericCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroGenericCardBundleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroGenericCardBundleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.quavitro_generic_card_bundle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroGenericCardBundleItemBinding bind(@NonNull View rootView) {
    // This check turns a null argument into a NullPointerException with the message "rootView"
    // before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    GenericCardView quavitroGenericCardBundleItem = (GenericCardView) rootView;

    return new QuavitroGenericCardBundleItemBinding((GenericCardView) rootView,
        quavitroGenericCardBundleItem);
  }
}
