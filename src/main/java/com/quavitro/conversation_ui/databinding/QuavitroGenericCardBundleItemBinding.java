/*
 * Binds a layout whose root is itself a GenericCardView; bind performs no child lookups and only
 * casts the root, so both fields and getRoot refer to the same view.
 */
package com.quavitro.conversation_ui.databinding;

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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroGenericCardBundleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the card is returned rather than the parent; addView requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.quavitro_generic_card_bundle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroGenericCardBundleItemBinding bind(@NonNull View rootView) {
    // Without this, a null root would pass the cast below and produce an instance with null
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another class throws ClassCastException here.
    GenericCardView quavitroGenericCardBundleItem = (GenericCardView) rootView;

    return new QuavitroGenericCardBundleItemBinding((GenericCardView) rootView,
        quavitroGenericCardBundleItem);
  }
}
