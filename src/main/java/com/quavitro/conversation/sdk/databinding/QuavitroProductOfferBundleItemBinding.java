/*
 * Wraps the quavitro_product_offer_bundle_item layout, whose root is itself a ProductOfferView, so
 * this binding has no children to look up. bind checks for null and casts, then stores the same
 * view as both the root and quavitroProductOfferBundleItem.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;
import com.quavitro.conversation_ui.views.ProductOfferView;

/**
 * It is used to allow for direct reference to view objects defined in the layout file.
 *
 * Instances of this class should be obtained by calling {@link #inflate(LayoutInflater)} or
 * {@link #bind(android.view.View)}.
 */
public final class QuavitroProductOfferBundleItemBinding implements ViewBinding {
  @NonNull
  private final ProductOfferView rootView;

  /**
   * This is the same object as rootView, because bind passes the one cast view for both fields.
   */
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
    // parent only shapes layout params because the inflater does not attach the view. addView
    // attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.quavitro_product_offer_bundle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroProductOfferBundleItemBinding bind(@NonNull View rootView) {
    // With no child lookups, this check takes the place of the missing-view error. A null root
    // throws a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    ProductOfferView quavitroProductOfferBundleItem = (ProductOfferView) rootView;

    return new QuavitroProductOfferBundleItemBinding((ProductOfferView) rootView,
        quavitroProductOfferBundleItem);
  }
}
