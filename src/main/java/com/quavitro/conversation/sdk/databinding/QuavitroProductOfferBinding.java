/*
 * Holds typed references to the product-offer layout: name, description, availability, two price
 * texts, an image with a divider, and a link container. Either inflate method builds
 * R.layout.quavitro_product_offer and hands the root to bind. bind casts the root to
 * ConstraintLayout, using it as quavitroProductOffer, then resolves eight children by id in a
 * fixed order. The first child it cannot find stops the lookups, and bind throws a
 * NullPointerException naming that id. If all are present, it builds an instance whose view fields
 * are final.
 */
package com.quavitro.conversation.sdk.databinding;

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
 * It is used to allow for direct reference to view objects defined in the layout file.
 *
 * Instances of this class should be obtained by calling {@link #inflate(LayoutInflater)} or
 * {@link #bind(android.view.View)}.
 */
public final class QuavitroProductOfferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind does not look this up by id. It is the root after the cast, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout quavitroProductOffer;

  @NonNull
  public final TextView quavitroProductOfferAvailability;

  @NonNull
  public final TextView quavitroProductOfferDescription;

  @NonNull
  public final ShapeableImageView quavitroProductOfferImage;

  /**
   * The divider is typed only as View, so the field gives access to nothing beyond the base View
   * API.
   */
  @NonNull
  public final View quavitroProductOfferImageDivider;

  @NonNull
  public final LinearLayout quavitroProductOfferLinkLayout;

  @NonNull
  public final TextView quavitroProductOfferName;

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
    // Inflates without a parent, so no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroProductOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here, and any attaching is done by addView. When
    // attachToParent is true, parent must be non-null or that call fails.
    View root = inflater.inflate(R.layout.quavitro_product_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuavitroProductOfferBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // This cast runs first, so a root that is not a ConstraintLayout throws ClassCastException
      // before any child is checked.
      ConstraintLayout quavitroProductOffer = (ConstraintLayout) rootView;

      // Each lookup sets id before searching so the error path can name the failed view. For
      // example, if the name text is missing, the availability, description, image, divider and
      // link-layout lookups pass, and id holds quavitro_product_offer_name at the break.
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

      id = R.id.quavitro_product_offer_price;
      TextView quavitroProductOfferPrice = rootView.findViewById(id);
      if (quavitroProductOfferPrice == null) {
        break missingId;
      }

      // rootView and quavitroProductOffer are passed as the same object.
      return new QuavitroProductOfferBinding((ConstraintLayout) rootView, quavitroProductOffer,
          quavitroProductOfferAvailability, quavitroProductOfferDescription,
          quavitroProductOfferImage, quavitroProductOfferImageDivider, quavitroProductOfferLinkLayout,
          quavitroProductOfferName, quavitroProductOfferOriginPrice, quavitroProductOfferPrice);
    }
    // This line is reached only through a break. It resolves id to a resource name so the
    // exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
