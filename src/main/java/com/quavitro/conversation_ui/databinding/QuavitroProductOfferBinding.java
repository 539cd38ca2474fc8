/*
 * Wraps the quavitro_product_offer layout, whose ConstraintLayout root holds availability,
 * description, name, original price and price texts, an image with a divider and a link layout.
 * inflate builds the view tree, attaches it only if asked, and hands the root to bind. bind first
 * narrows the root to ConstraintLayout, then resolves the eight children one by one in a fixed
 * order. The first id that returns null stops the search and throws a NullPointerException naming
 * that resource. A successful bind therefore yields a binding in which every field is set, and the
 * root appears twice.
 */
package com.quavitro.conversation_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.quavitro.conversation.sdk.R;

/**
 * Binding for quavitro_product_offer. The root ConstraintLayout doubles as quavitroProductOffer, and
 * eight children are looked up by id beneath it.
 */
public final class QuavitroProductOfferBinding implements ViewBinding {
  /**
   * Returned by getRoot and the same object as quavitroProductOffer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout quavitroProductOffer;

  @NonNull
  public final TextView quavitroProductOfferAvailability;

  @NonNull
  public final TextView quavitroProductOfferDescription;

  @NonNull
  public final ShapeableImageView quavitroProductOfferImage;

  /**
   * Typed as plain View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View quavitroProductOfferImageDivider;

  /**
   * A LinearLayout container; the lookup only checks that it exists, not what it contains.
   */
  @NonNull
  public final LinearLayout quavitroProductOfferLinkLayout;

  @NonNull
  public final TextView quavitroProductOfferName;

  /**
   * The original and current prices are separate TextViews with separate ids; both are looked up
   * independently.
   */
  @NonNull
  public final TextView quavitroProductOfferOriginPrice;

  @NonNull
  public final TextView quavitroProductOfferPrice;

  private QuavitroProductOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout quavitroProductOffer,
      @NonNull TextView quavitroProductOfferAvailability,
      @NonNull TextView quavitroProductOfferDescription,
      @NonNull ShapeableImageView quavitroProductOfferImage,
      @NonNull View quavitroProductOfferImageDivider,
      @NonNull LinearLayout quavitroProductOfferLinkLayout,
      @NonNull TextView quavitroProductOfferName,
      @NonNull TextView quavitroProductOfferOriginPrice,
      @NonNull TextView quavitroProductOfferPrice) {
    this.rootView = rootView;
    this.quavitroProductOffer = quavitroProductOffer;
    this.quavitroProductOfferAvailability = quavitroProductOfferAvailability;
    this.quavitroProductOfferDescription = quavitroProductOfferDescription;
    this.quavitroProductOfferImage = quavitroProductOfferImage;
    this.quavitroProductOfferImageDivider = quavitroProductOfferImageDivider;
    this.quavitroProductOfferLinkLayout = quavitroProductOfferLinkLayout;
    this.quavitroProductOfferName = quavitroProductOfferName;
    this.quavitroProductOfferOriginPrice = quavitroProductOfferOriginPrice;
    this.quavitroProductOfferPrice = quavitroProductOfferPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroProductOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent drops the root's layout attributes that depend on a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroProductOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as this layout's root, which is
    // what bind casts.
    View root = inflater.inflate(R.layout.quavitro_product_offer, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroProductOfferBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Narrowed before any lookup, so a root of the wrong class throws ClassCastException even if
      // all eight children exist.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      // Children are checked in this order with id reassigned each time; if both the name and the
      // price are missing, the message names quavitro_product_offer_name, because that lookup
      // comes first.
      id = R.id.quavitro_product_offer_availability;
      TextView quavitroProductOfferAvailability = rootView.findViewById(id);
      if (quavitroProductOfferAvailability == null) {
        break missingId;
      }

      id = R.id.quavitro_product_offer_description;
      TextView quavitroProductOfferDescription = rootView.findViewById(id);
      if (quavitroProductOfferDescription == null) {
        break missingId;
      }

      id = R.id.quavitro_product_offer_image;
      ShapeableImageView quavitroProductOfferImage = rootView.findViewById(id);
      if (quavitroProductOfferImage == null) {
        break missingId;
      }

      id = R.id.quavitro_product_offer_image_divider;
      View quavitroProductOfferImageDivider = rootView.findViewById(id);
      if (quavitroProductOfferImageDivider == null) {
        break missingId;
      }

      id = R.id.quavitro_product_offer_link_layout;
      LinearLayout quavitroProductOfferLinkLayout = rootView.findViewById(id);
      if (quavitroProductOfferLinkLayout == null) {
        break missingId;
      }

      id = R.id.quavitro_product_offer_name;
      TextView quavitroProductOfferName = rootView.findViewById(id);
      if (quavitroProductOfferName == null) {
        break missingId;
      }

      id = R.id.quavitro_product_offer_origin_price;
      TextView quavitroProductOfferOriginPrice = rootView.findViewById(id);
      if (quavitroProductOfferOriginPrice == null) {
        break missingId;
      }

      // Since both price views are TextViews, a layout that swaps their ids still binds, with each
      // field pointing at the other view.
      id = R.id.quavitro_product_offer_price;
      TextView quavitroProductOfferPrice = rootView.findViewById(id);
      if (quavitroProductOfferPrice == null) {
        break missingId;
      }

      // rootView_ and the cast root are one object, so getRoot() and quavitroProductOffer return
      // the same view.
      return new QuavitroProductOfferBinding((ConstraintLayout) rootView, rootView_,
          quavitroProductOfferAvailability, quavitroProductOfferDescription, quavitroProductOfferImage,
          quavitroProductOfferImageDivider, quavitroProductOfferLinkLayout, quavitroProductOfferName,
          quavitroProductOfferOriginPrice, quavitroProductOfferPrice);
    }
    // Reached only through a break from the block; getResourceName turns the stored id into its
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
