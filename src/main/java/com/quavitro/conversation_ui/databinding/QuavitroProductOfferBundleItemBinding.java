/*
 * Wraps the quavitro_product_offer_bundle_item layout, whose root is itself a ProductOfferView
 * with no child ids to resolve. bind rejects a null root, casts the root once and stores it in
 * both fields.
 */
package com.quavitro.conversation_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;
import com.quavitro.conversation_ui.views.ProductOfferView;

/**
 * getRoot and quavitroProductOfferBundleItem return one and the same ProductOfferView.
 */
public final class QuavitroProductOfferBundleItemBinding implements ViewBinding {
  @NonNull
  private final ProductOfferView rootView;

  @NonNull
  public final ProductOfferView quavitroProductOfferBundleItem;

  private QuavitroProductOfferBundleItemBinding(@NonNull ProductOfferView rootView,
      @NonNull ProductOfferView quavitroProductOfferBundleItem) {
    this.rootView = rootView;
    this.quavitroProductOfferBundleItem = quavitroProductOfferBundleItem;
  }

  @Override
  @NonNull
  public ProductOfferView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroProductOfferBundleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroProductOfferBundleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here, so the returned view is the ProductOfferView root that bind casts.
    View root = inflater.inflate(R.layout.quavitro_product_offer_bundle_item, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroProductOfferBundleItemBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would yield a binding whose
    // two non-null fields hold null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here; with no id lookups, no
    // missing-view error can occur.
    ProductOfferView quavitroProductOfferBundleItem = (ProductOfferView) rootView;

    return new QuavitroProductOfferBundleItemBinding((ProductOfferView) rootView,
        quavitroProductOfferBundleItem);
  }
}
